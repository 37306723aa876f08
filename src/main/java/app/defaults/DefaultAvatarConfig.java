/*
 * A field-less value object shared through INSTANCE. equals rejects anything that is not a
 * DefaultAvatarConfig and otherwise returns the result of fixed Checks.areEqual(null, null) calls.
 * hashCode hashes a fixed nine-slot array, so every instance gets the same hash.
 */
package app.defaults;

import app.model.ValueObject;

import app.util.Checks;

import java.util.Arrays;

public final class DefaultAvatarConfig implements ValueObject {

  public static final DefaultAvatarConfig INSTANCE = new DefaultAvatarConfig();

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof DefaultAvatarConfig)) {
      return false;
    }
    return Checks.areEqual(null, null)
        && Checks.areEqual(null, null)
        && Checks.areEqual(null, null)
        && Checks.areEqual(null, null)
        && Checks.areEqual(null, null);
  }

  @Override
  public final int hashCode() {
    Object[] values = new Object[9];
    Boolean unset = Boolean.FALSE;
    values[0] = unset;
    values[1] = unset;
    values[2] = null;
    values[3] = unset;
    values[4] = unset;
    values[5] = null;
    values[6] = null;
    values[7] = null;
    values[8] = null;
    return Arrays.hashCode(values);
  }
}
