package functional;

import java.io.Serializable;

/**
 * Serializable base; a subclass reports presence and returns the held reference.
 */
public abstract class Optional<T> implements Serializable {

  /** Returns {@code true} if the instance contains a {@link #get reference}. */
  public abstract boolean isPresent();

  /** Returns the contained reference. */
  public abstract T get();
}
