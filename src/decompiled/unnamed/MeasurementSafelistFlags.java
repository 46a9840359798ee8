/*
 * Declares two flags, each created from the shared measurement flag factory with a default of true
 * when the class is initialized.
 */
package unnamed;

public final class MeasurementSafelistFlags {
    public static final Flag STORE_NULL_SAFELIST;
    public static final Flag STORE_SAFELIST;

    static {
        FlagFactory measurementFlags = MeasurementFlags.factory;
        STORE_NULL_SAFELIST = measurementFlags.flag("measurement.service.store_null_safelist", true);
        STORE_SAFELIST = measurementFlags.flag("measurement.service.store_safelist", true);
    }
}
