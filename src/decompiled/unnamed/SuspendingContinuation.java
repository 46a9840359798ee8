/*
 * Holds resumption state for a suspend call into target. invokeSuspend stores the resumed value,
 * sets the sign bit of labelBits while keeping its lower bits, and re-enters target.execute with
 * null and itself.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationArg {
	public final SuspendTarget target;
	public Object result;
	public int labelBits;
	public SuspendTarget owner;
	public ContextHandle context;

	public SuspendingContinuation(SuspendTarget target, ContinuationArg completion) {
		super(completion);
		this.target = target;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.labelBits |= Integer.MIN_VALUE;
		return this.target.execute(null, this);
	}
}
