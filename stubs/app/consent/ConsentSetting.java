// Stand-in for the Google measurement library's consent settings: four, as ConsentTypeSwitchMap maps
// ordinals 0 to 3.
package app.consent;

public enum ConsentSetting {
    UNSET,
    DEFAULT,
    DENIED,
    GRANTED
}
