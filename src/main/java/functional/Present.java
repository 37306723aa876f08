/*
 * Holds one reference, and isPresent is always true. Equality and hash are based on that
 * reference.
 */
package functional;

/** Implementation of an {@link Optional} containing a reference. */
public final class Present<T> extends Optional<T> {
  public final T reference;

  public Present(T reference) {
    this.reference = reference;
  }

  @Override
  public final T get() {
    return reference;
  }

  @Override
  public final boolean isPresent() {
    return true;
  }

  @Override
  public final boolean equals(Object object) {
    if (object instanceof Present) {
      Present<?> other = (Present<?>) object;
      // The reference is dereferenced here and in hashCode, so these calls need it non-null.
      return reference.equals(other.reference);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Adding a constant makes a Present's hash differ from the bare reference's hash.
    return 0x598df91c + reference.hashCode();
  }

  @Override
  public final String toString() {
    return "Optional.of(" + reference + ")";
  }
}
