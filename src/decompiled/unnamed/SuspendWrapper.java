/*
 * A continuation step that passes the incoming result to throwOnFailure and then returns that same
 * result unchanged.
 */
package unnamed;

public final class SuspendWrapper extends ContinuationArg {
    @Override
    public final Object invokeSuspend(Object result) {
        RuntimeUtils.throwOnFailure(result);
        return result;
    }

    public SuspendWrapper(SuspendContinuation completion, ExecutionContext context) {
        super(completion, context);
    }
}
