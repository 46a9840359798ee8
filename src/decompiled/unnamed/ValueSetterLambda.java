/*
 * One lambda class serves three slider callbacks, chosen by caseIndex. Case 0 stores a width taken
 * from a packed size into trackSize. Case 1 clamps a new value into the slider range and applies
 * it. Any other index resets the raw value to 0 and calls onFinished. invoke returns the unit
 * result in every case but 1, which returns whether the value changed.
 */
package unnamed;

public final class ValueSetterLambda extends SuspendLambdaBase implements UnaryFunction {
    public final int caseIndex;
    public final SliderStateHolder sliderState;

    public ValueSetterLambda(SliderStateHolder sliderState, int caseIndex) {
        super(1);
        this.caseIndex = caseIndex;
        this.sliderState = sliderState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.caseIndex;
        Object unit = VoidResult.INSTANCE;
        SliderStateHolder sliderState = this.sliderState;
        switch (i) {
            // The shifted long is cast to int and then widened to float, so a value of 100 × 2^32
            // + 50 gives a width of 100.0.
            case 0:
                // upper 32 bits of the packed size hold the width
                float width = (int) (((FloatProvider) obj).value >> 32);
                sliderState.trackSize.setValue(width);
                break;
            case 1:
                // The input is clamped into the range; e.g. with range 0..10 an input of 12
                // becomes 10. If that equals the current value, invoke returns false and no
                // callback runs.
                float coerceIn = PaddingModifiers.coerceIn(((Number) obj).floatValue(), sliderState.range.start, sliderState.range.endInclusive);
                if (coerceIn == sliderState.valueState.getFloatValue()) {
                    unit = false;
                    break;
                } else {
                    if (coerceIn != sliderState.valueState.getFloatValue()) {
                        // When an onValueChange callback is set, the new value goes only to that
                        // callback and the state is not updated here; otherwise updateValue stores
                        // it directly.
                        UnaryFunction onValueChange = sliderState.onValueChange;
                        if (onValueChange != null) {
                            onValueChange.invoke(Float.valueOf(coerceIn));
                        } else {
                            sliderState.updateValue(coerceIn);
                        }
                    }
                    unit = true;
                    break;
                }
            default:
                long packed = ((PackedOffset) obj).packedValue;
                // The raw value is reset before onFinished runs, so the listener already sees 0.
                sliderState.setRaw(0.0f);
                sliderState.onFinished.invoke();
                break;
        }
        return unit;
    }
}
