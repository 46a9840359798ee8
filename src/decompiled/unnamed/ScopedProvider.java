/*
 * Computes a value from a delegate provider at most once per instance, under the instance lock,
 * and returns the cached value on every later get. of returns a delegate that is already a
 * ScopedProvider as is, so providers are never wrapped twice.
 */
package unnamed;

public final class ScopedProvider implements ValueProvider {
    public volatile DelegateProvider delegate;
    public volatile Object value;
    /**
     * This sentinel is compared by identity, so a delegate that returns null still has its null
     * cached as a real value.
     */
    public static final Object UNINITIALIZED = new Object();

    public static ValueProvider of(DelegateProvider delegate) {
        if ((Object) delegate instanceof ScopedProvider) {
            return (ValueProvider) delegate;
        }
        ScopedProvider provider = new ScopedProvider();
        provider.value = UNINITIALIZED;
        provider.delegate = delegate;
        return provider;
    }

    @Override
    public final Object get() {
        Object result;
        Object current = this.value;
        Object uninitialized = UNINITIALIZED;
        // Once a value is cached, this volatile read returns it without taking the lock.
        if (current == uninitialized) {
            // double-checked initialization; the delegate is released once the value is cached
            synchronized (this) {
                result = this.value;
                if (result == uninitialized) {
                    result = this.delegate.get();
                    // The delegate may call get again on this same provider and store a value. If
                    // that value differs by reference from this result, the dependency is circular
                    // and get throws; the same object is accepted.
                    Object latest = this.value;
                    if (latest != uninitialized && latest != result) {
                        throw new IllegalStateException(("Scoped provider was invoked recursively returning different results: " + latest + " & " + result + ". This is likely due to a circular dependency.").toString());
                    }
                    this.value = result;
                    // After caching, the delegate is dropped so it can be collected; later calls
                    // never reach it because value is no longer the sentinel.
                    this.delegate = null;
                }
            }
            return result;
        }
        return current;
    }
}
