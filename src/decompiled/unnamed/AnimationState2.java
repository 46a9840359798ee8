/*
 * Holds the state of one animation: the current value sits in an observable state made with the
 * default policy, while velocity, frame timestamps and the running flag are public mutable fields.
 * A TypeConverter maps between values and Vector form. It is used to build a starting velocity
 * when none is given, and in toString to print the velocity as a value.
 */
package unnamed;

public final class AnimationState2 implements ColorState {
    public final TypeConverter typeConverter;
    public final MutableState valueState;
    public Vector velocity;
    public long lastFrameTimeNanos;
    public long finishedTimeNanos;
    public boolean isRunning;

    public AnimationState2(TypeConverter typeConverter, Object initialValue, Vector initialVelocity, long lastFrameTimeNanos, long finishedTimeNanos, boolean isRunning) {
        this.typeConverter = typeConverter;
        valueState = HomeScreenFactory.createState(initialValue, Singletons.DEFAULT_POLICY);
        Vector vector;
        // A supplied velocity goes through Vectors.copy. Without one, a vector is derived from the
        // initial value through the converter and then reset, so its shape follows the value type.
        if (initialVelocity != null) {
            vector = Vectors.copy(initialVelocity);
        } else {
            vector = (Vector) typeConverter.toVector.invoke(initialValue);
            vector.reset();
        }
        velocity = vector;
        this.lastFrameTimeNanos = lastFrameTimeNanos;
        this.finishedTimeNanos = finishedTimeNanos;
        this.isRunning = isRunning;
    }

    @Override
    public final Object getValue() {
        return valueState.getValue();
    }

    @Override
    public final String toString() {
        return "AnimationState(value=" + valueState.getValue() + ", velocity=" + typeConverter.fromVector.invoke(velocity) + ", isRunning=" + isRunning
                + ", lastFrameTimeNanos=" + lastFrameTimeNanos + ", finishedTimeNanos=" + finishedTimeNanos + ")";
    }

    /**
     * In the short form, the 4 bit of mask discards initialVelocity so one is derived from
     * initialValue. Both timestamps start at Long.MIN_VALUE and the state starts not running.
     */
    public AnimationState2(TypeConverter typeConverter, Object initialValue, Vector initialVelocity, int mask) {
        this(typeConverter, initialValue, (mask & 4) != 0 ? null : initialVelocity, Long.MIN_VALUE, Long.MIN_VALUE, false);
    }
}
