/*
 * Value object holding an enabled flag, a touch slop and a timeout, which creates FlowImpl nodes
 * for a given FlowContext. equals and hashCode both cover all three fields.
 */
package unnamed;

public final class FlowFactory
    implements FlowFactoryContract
{
    public final boolean enabled;
    public final float touchSlop;
    public final long timeout;

    public FlowFactory(boolean enabled, float touchSlop, long timeout)
    {
        this.enabled = enabled;
        this.touchSlop = touchSlop;
        this.timeout = timeout;
    }

    @Override
    public final FlowNode createFlow(FlowContext context)
    {
        // The config is built from the whole factory, while enabled and touchSlop are also passed
        // to the node directly.
        FlowConfig config = new FlowConfig(this);
        return new FlowImpl(context, enabled, touchSlop, config);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj instanceof FlowFactory)
        {
            FlowFactory other = (FlowFactory)obj;
            boolean otherEnabled = other.enabled;
            // The float and long are compared through helper equality functions rather than with
            // ==.
            if(enabled == otherEnabled && DimensionValue.areEqual(touchSlop, other.touchSlop))
                return ColorValue.areEqual(timeout, other.timeout);
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        // The hash is enabled times 31, folded with touchSlop through hashFloat using 961, then
        // timeout's hash is added.
        int i = Boolean.hashCode(enabled) * 31;
        int e = HashMath.hashFloat(touchSlop, i, 961);
        int j = ColorValue.classMarker;
        return Long.hashCode(timeout) + e;
    }
}
