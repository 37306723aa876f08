package functional;

import java.io.Serializable;

/**
 * Supplier that caches the first value returned by its delegate.
 *
 * <p>When the underlying delegate throws an exception then this memoizing supplier will keep
 * delegating calls until it returns valid data.
 */
public final class MemoizedSupplier<T> implements Supplier<T>, Serializable {

  public MemoizedSupplier(Supplier<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public T get() {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      // Only one thread runs the delegate. Others block, then see initialized set and return the
      // cached value.
      synchronized (this) {
        if (!initialized) {
          T t = delegate.get();
          value = t;
          // Set after value, so a reader that sees true also sees the stored value.
          initialized = true;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public String toString() {
    Object value =
        initialized ? "<supplier that returned " + this.value + ">" : this.delegate;
    return "Suppliers.memoize(" + value + ")";
  }

  public final Supplier<T> delegate;

  /**
   * Transient, so a deserialized copy starts uninitialized and calls the delegate again.
   */
  public transient volatile boolean initialized;
  // "value" does not need to be volatile; visibility piggy-backs
  // on volatile read of "initialized".
  public transient T value;
}
