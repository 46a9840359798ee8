/*
 * A cancel handler that, when invoked with any cause, disposes the handle of each child in its
 * array, in array order.
 */
package unnamed;

public final class DisposeHandlersOnCancel implements CancelHandler {
    public final ChildHandle[] handlers;

    public DisposeHandlersOnCancel(ChildHandle[] handlers) {
        this.handlers = handlers;
    }

    public final void disposeAll() {
        Disposable disposable;
        for (ChildHandle childHandle : this.handlers) {
            disposable = childHandle.handle;
            // A child whose handle was never set throws an uninitialized-property error here, so
            // the handles after it in the array are left undisposed.
            if (disposable == null) {
                RuntimeChecks.throwUninitializedPropertyAccessException("handle");
                throw null;
            }
            disposable.dispose();
        }
    }

    @Override
    public final void invoke(Throwable cause) {
        disposeAll();
    }

    @Override
    public final String toString() {
        // The array is concatenated as is, so the text shows the array's type-and-hash form, not
        // its elements.
        return "DisposeHandlersOnCancel[" + this.handlers + ']';
    }
}
