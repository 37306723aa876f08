/*
 * Mutable holder of a string key, an int value and an untyped extras map that no constructor sets.
 */
package app.consent;

import java.util.HashMap;

public final class ParamHolder {

    public HashMap extras;
    public String key;
    public int value;

    public ParamHolder(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public ParamHolder() {}
}
