package live.value19.bobox.ui.player

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

/* ── Shared OkHttp client for streams ─────────────────────────────────── */
/**
 * - followRedirects / followSslRedirects: follows redirects, also between HTTP and HTTPS
 * - connectTimeout 8s / readTimeout 8s
 * - ConnectionPool: keeps up to 10 idle connections alive for 5 minutes
 */
object PlayerHttpClient {
    /**
     * Built once on first access to the object; every stream shares this connection pool.
     */
    val instance: okhttp3.OkHttpClient = okhttp3.OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .connectionPool(
            ConnectionPool(
                maxIdleConnections = 10,
                keepAliveDuration  = 5,
                timeUnit           = TimeUnit.MINUTES
            )
        )
        .build()
}
