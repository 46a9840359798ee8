package live.value19.bobox.data.api

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import live.value19.bobox.ui.viewmodel.BoboxLicenseState
import live.value19.bobox.ui.viewmodel.IptvViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.LicenceServer
import stubs.UpdateServer

@RunWith(RobolectricTestRunner::class)
class BoboxBackendTest {
    /** The build points the app at a closed loopback port (pom.xml); tests put that back. */
    private val buildServer = System.getProperty(BoboxApiService.SERVER_PROPERTY)


    private val app: Application = ApplicationProvider.getApplicationContext()
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
        System.setProperty(BoboxApiService.SERVER_PROPERTY, buildServer)
    }

    private fun pointAt(port: Int) = System.setProperty(BoboxApiService.SERVER_PROPERTY, "http://127.0.0.1:$port")

    private fun cacheLicence(validUntil: Long) {
        app.getSharedPreferences("bobox_prefs", Context.MODE_PRIVATE).edit()
            .putLong("license_cache_time", System.currentTimeMillis())
            .putLong("license_valid_until", validUntil)
            .putString("license_cache_plan", "Premium")
            .commit()
    }

    /** Runs a fresh view model's login as the app starts it and waits until it has settled. */
    private fun login(vm: IptvViewModel): BoboxLicenseState {
        vm.runBoboxLogin(true)
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            val state = vm.boboxLicenseState.value
            if (!state.isLoading && (state.success || state.error != null)) return state
            Thread.sleep(50)
        }
        throw AssertionError("login did not finish: ${vm.boboxLicenseState.value}")
    }

    @Test
    fun refusingLicenceServerEndsUnlicensedWithItsMessageAndNoBackendPlaylist() {
        server = LicenceServer.start(0)
        pointAt(server!!.address.port)
        // A still-valid cache is only for an unreachable server: a refusal wins over it.
        cacheLicence(System.currentTimeMillis() + 5 * 86_400_000L)
        val vm = IptvViewModel(app)
        val state = login(vm)
        assertFalse(state.success)
        assertTrue(state.error!!, state.error!!.startsWith("This device is not activated"))
        assertTrue(runBlocking { vm.repository.getPlaylistsOnce() }.none { it.isFromBackend })
    }

    @Test
    fun unreachableServerUsesAValidCacheAndReportsAnExpiredOne() {
        pointAt(ServerSocket(0).use { it.localPort })
        cacheLicence(System.currentTimeMillis() + 5 * 86_400_000L)
        val cached = login(IptvViewModel(app))
        assertTrue(cached.success)
        assertEquals("Premium", cached.planType)

        cacheLicence(System.currentTimeMillis() - 1)
        val expired = login(IptvViewModel(app))
        assertFalse(expired.success)
        assertEquals("Can't reach the server. Check your connection and try again.", expired.error)
    }

    @Test
    fun autoLoadXtreamPlaylistAddsOneBackendPlaylistPerCredentials() {
        val vm = IptvViewModel(app)
        // Called as runBoboxLogin calls it for a backend Xtream entry after a successful login.
        val first = runBlocking { vm.autoLoadXtreamPlaylist("http://127.0.0.1:9/", "user", "pass", "Backend TV", null) }
        val second = runBlocking { vm.autoLoadXtreamPlaylist("http://127.0.0.1:9/", "user", "pass", "Backend TV", null) }
        val playlists = runBlocking { vm.repository.getPlaylistsOnce() }
        assertEquals(1, playlists.size)
        assertEquals(first, second)
        with(playlists.single()) {
            assertTrue(isFromBackend)
            assertEquals("BOB OX PLAY", providerName)
            assertEquals("Backend TV", name)
            assertEquals("XTREAM", type)
        }
    }

    @Test
    fun updateManifestOffersOnlyANewerVersionAndSnoozeHidesIt() {
        val manifest = File.createTempFile("update", ".json")
        fun writeManifest(code: Int) = manifest.writeText(
            """{"versionCode":$code,"versionName":"9.$code","apkUrl":"http://127.0.0.1/app.apk","changelog":"c","mandatory":false}"""
        )
        server = UpdateServer.start(0, manifest.toPath())
        pointAt(server!!.address.port)
        val vm = IptvViewModel(app)

        writeManifest(4)
        vm.checkForUpdateNow(false, app)
        assertEquals(4, vm.updateInfo.value?.versionCode)
        assertEquals("http://127.0.0.1/app.apk", vm.updateInfo.value?.apkUrl)

        vm.snoozeUpdate()
        assertNull(vm.updateInfo.value)
        vm.checkForUpdateNow(false, app)
        assertNull(vm.updateInfo.value)

        writeManifest(3) // the running version
        vm.checkForUpdateNow(true, app)
        assertNull(vm.updateInfo.value)
        writeManifest(5)
        vm.checkForUpdateNow(true, app)
        assertNotNull(vm.updateInfo.value)
        manifest.delete()
    }
}
