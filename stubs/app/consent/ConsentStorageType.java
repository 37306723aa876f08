// Stand-in for the Google measurement library's consent storage types that ConsentType lists.
package app.consent;

public enum ConsentStorageType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA
}
