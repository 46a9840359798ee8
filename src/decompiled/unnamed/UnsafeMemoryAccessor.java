/*
 * Reads and writes primitive fields at raw object offsets through sun.misc.Unsafe. Floats and
 * doubles travel as their int and long bit patterns through the Unsafe int and long accessors.
 * Byte and boolean access goes to MemoryHelper, which chooses a direct or alternative writer by
 * its hasUnsafeAccess flag.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessor {
    @Override
    public final float getFloat(long offset, Object parentObj) {
        // The getters here take (offset, object), the reverse of Unsafe's own order, and callers
        // must pass them that way.
        return Float.intBitsToFloat(((Unsafe) unsafe).getInt(parentObj, offset));
    }

    @Override
    public final void putFloat(Object parentObj, long offset, float f) {
        // floatToIntBits turns every NaN into one canonical bit pattern, so a stored NaN reads
        // back as that pattern; the same holds for doubles below.
        int b = Float.floatToIntBits(f);
        ((Unsafe) unsafe).putInt(parentObj, offset, b);
    }

    @Override
    public final double getDouble(long offset, Object parentObj) {
        return Double.longBitsToDouble(((Unsafe) unsafe).getLong(parentObj, offset));
    }

    @Override
    public final void putDouble(Object parentObj, long offset, double d) {
        long l = Double.doubleToLongBits(d);
        ((Unsafe) unsafe).putLong(parentObj, offset, l);
    }

    @Override
    public final void putByte(Object parentObj, long offset, byte b) {
        if (MemoryHelper.hasUnsafeAccess) {
            MemoryHelper.putByteDirect(parentObj, offset, b);
        } else {
            MemoryHelper.putByteSafe(parentObj, offset, b);
        }
    }

    @Override
    public final boolean getBoolean(long offset, Object parentObj) {
        if (MemoryHelper.hasUnsafeAccess) {
            return MemoryHelper.getBooleanDirect(offset, parentObj);
        }
        return MemoryHelper.getBooleanSafe(offset, parentObj);
    }

    @Override
    public final void putBoolean(Object parentObj, long offset, boolean value) {
        if (MemoryHelper.hasUnsafeAccess) {
            // A boolean is stored as one byte, 1 for true and 0 for false, through the same byte
            // writers that putByte uses.
            MemoryHelper.putByteDirect(parentObj, offset, value ? (byte) 1 : (byte) 0);
        } else {
            MemoryHelper.putByteSafe(parentObj, offset, value ? (byte) 1 : (byte) 0);
        }
    }

    public UnsafeMemoryAccessor(Object unsafe) {
        super(unsafe);
    }
}
