/*
 * Fills a static int table sized to the number of ConsentSetting constants, mapping indexes 1, 3,
 * 2 and 0 to the values 1 through 4; every other index stays 0.
 */
package app.consent;

public abstract class ConsentTypeSwitchMap {
    public static final int[] storageMap;

    static {
        storageMap = new int[ConsentSetting.values().length];
        try {
            storageMap[1] = 1;
        } catch(NoSuchFieldError e) {}
        try {
            storageMap[3] = 2;
        } catch(NoSuchFieldError e) {}
        try {
            storageMap[2] = 3;
        } catch(NoSuchFieldError e) {}
        try {
            storageMap[0] = 4;
        } catch(NoSuchFieldError e) {}
    }
}
