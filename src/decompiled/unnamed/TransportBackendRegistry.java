/*
 * Creates transport backends by name on first request and caches them in a HashMap guarded by the
 * instance lock. Factories are looked up through a FactoryRegistry built from the Context. Each
 * new backend gets a CreationContext holding the stored context, both clocks and the requested
 * name.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class TransportBackendRegistry {
    public final HashMap backendCache;
    public final FactoryRegistry factoryRegistry;
    public final BackendParams backendParams;

    public TransportBackendRegistry(Context context, BackendParams backendParams) {
        FactoryRegistry registry = new FactoryRegistry(context, 1);
        backendCache = new HashMap<>();
        factoryRegistry = registry;
        this.backendParams = backendParams;
    }

    public final TransportBackend getBackend(String name) {
        TransportBackend backend;
        synchronized (this) {
            // Checking containsKey rather than testing get for null means a name stored with a
            // null backend is returned as null without being created again.
            if (!backendCache.containsKey(name)) {
                CctBackendFactory factory = factoryRegistry.getFactory(name);
                if (factory == null) {
                    // An unknown name returns null without caching anything, so the next call for
                    // it looks the factory up again.
                    return null;
                }
                BackendParams params = this.backendParams;
                Context context = (Context) params.context;
                Clock wallClock = (Clock) params.wallClock;
                Clock monotonicClock = (Clock) params.monotonicClock;
                TransportBackend created = factory.create(new CreationContext(context, wallClock, monotonicClock, name));
                backendCache.put(name, created);
                return created;
            }
            backend = (TransportBackend) backendCache.get(name);
        }
        return backend;
    }
}
