/*
 * A checked exception that wraps a throwable raised by a task dispatcher. Its message names the
 * dispatcher and the execution context, and getCause returns the stored cause.
 */
package unnamed;

public final class CoroutineDispatcherException extends Exception {
    public final Throwable cause;

    @Override
    public final Throwable getCause() {
        return this.cause;
    }

    public CoroutineDispatcherException(Throwable cause, TaskDispatcher coroutineDispatcher, ExecutionContext coroutineContext) {
        super("Coroutine dispatcher " + ((Object) coroutineDispatcher) + " threw an exception, context = " + coroutineContext, cause);
        this.cause = cause;
    }
}
