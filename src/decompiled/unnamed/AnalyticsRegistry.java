/*
 * Wraps the app measurement SDK and hands out at most one listener bridge per analytics origin,
 * keeping each created bridge in a concurrent map keyed by origin.
 */
package unnamed;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.concurrent.ConcurrentHashMap;

public final class AnalyticsRegistry implements AnalyticsListenerRegistry {
    public static volatile AnalyticsRegistry instance;
    public final AppMeasurementSdk sdk;
    /**
     * Maps an origin string to its bridge object; only getOrCreateDelegate fills it.
     */
    public final ConcurrentHashMap cache;

    public AnalyticsRegistry(AppMeasurementSdk appMeasurementSdk) {
        Checks.notNull(appMeasurementSdk);
        this.sdk = appMeasurementSdk;
        this.cache = new ConcurrentHashMap();
    }

    /**
     * Returns null for a blocked origin, for an origin that already has a non-null bridge, and for
     * an origin matching neither literal. Otherwise it caches a new bridge and returns a handle.
     */
    public final ListenerHandle getOrCreateDelegate(String str, EventListener listener) {
        if (!OriginRules.blocked.contains(str)) {
            boolean empty = str.isEmpty();
            ConcurrentHashMap cache = this.cache;
            // An empty origin skips the existing-entry check and always goes on to bridge
            // selection.
            if (empty || !cache.containsKey(str) || cache.get(str) == null) {
                Object obj;
                if ("fiam".equals(str)) {
                    obj = new ServiceBridge(this.sdk, listener);
                } else if ("".equals(str)) {
                    obj = new OriginListenerBridge(this.sdk, listener);
                } else {
                    obj = null;
                }
                if (obj != null) {
                    cache.put(str, obj);
                    return new ListenerHandle(18);
                }
            }
        }
        return null;
    }
}
