/*
 * Sorts consent storage types into two groups: STORAGE holds ad and analytics storage, and DMA
 * holds ad user data, each exposed through storageTypes.
 */
package app.consent;

public enum ConsentType {
    STORAGE(new ConsentStorageType[]{
            ConsentStorageType.AD_STORAGE,
            ConsentStorageType.ANALYTICS_STORAGE
    }),
    DMA(new ConsentStorageType[]{
            ConsentStorageType.AD_USER_DATA
    });

    public final ConsentStorageType[] storageTypes;

    private ConsentType(ConsentStorageType[] storageTypeIds) {
        storageTypes = storageTypeIds;
    }
}
