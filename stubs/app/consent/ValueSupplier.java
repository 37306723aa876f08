// Stand-in for the Google measurement library's value supplier (ConfigFlagSupplier, MeasurementFlagSupplier).
package app.consent;

public interface ValueSupplier {
    Object get();
}
