package functional;

import java.util.Objects;

/**
 * Supplier that caches the first value returned by its delegate and then drops the delegate.
 *
 * <p>When the underlying delegate throws an exception then this memoizing supplier will keep
 * delegating calls until it returns valid data.
 */
public final class LazyMemoizedSupplier<T> implements Supplier<T> {

  @Override
  public T get() {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          T t = ((Supplier<T>)Objects.requireNonNull(delegate)).get();
          value = t;
          // Set before the delegate is dropped, so a thread that still sees false under the lock
          // always finds a delegate.
          initialized = true;
          // The delegate is no longer needed once the value is cached.
          delegate = null;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public String toString() {
    Object delegate = this.delegate;
    // Read once, so the check and the use agree. A null delegate means the value is already
    // cached.
    Object value =
        delegate == null ? "<supplier that returned " + this.value + ">" : delegate;
    return "Suppliers.memoize(" + value + ")";
  }

  /**
   * Volatile, so toString, which reads without the lock, sees the delegate being dropped.
   */
  public volatile Supplier<T> delegate;

  public volatile boolean initialized;

  public T value;
}
