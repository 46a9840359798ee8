/*
 * Computes a value once from an initializer and caches it in the volatile field q, which starts at
 * the UNINITIALIZED marker. Several threads may run the initializer at the same time, but
 * compareAndSet lets only the first result be published. The initializer is cleared afterwards,
 * and every caller then gets the published value.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazy implements Lazy, Serializable {
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class,
            "q");
    public volatile Function0 initializer;
    // Looked up by name through VALUE_UPDATER
    public volatile Object q = Singletons.UNINITIALIZED;

    @Override
    public final Object getValue() {
        Object current = this.q;
        Singletons unset = Singletons.UNINITIALIZED;
        if (current != unset) {
            return current;
        }
        Function0 initializer = this.initializer;
        if (initializer != null) {
            Object created = initializer.invoke();
            AtomicReferenceFieldUpdater updater = SafeLazy.VALUE_UPDATER;
            do {
                // A thread that loses the race stops looping once q is no longer unset, then
                // returns the winner's value read from q instead of its own result.
                if (updater.compareAndSet(this, unset, created)) {
                    this.initializer = null;
                    return created;
                }
            } while (updater.get(this) == unset);
        }
        return this.q;
    }

    @Override
    public final String toString() {
        // toString never triggers initialization: an unset value prints a fixed message.
        if (q != Singletons.UNINITIALIZED) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
