/*
 * A source of values through a single get method, which the classes in this package implement.
 */
package functional;

public interface Supplier<T> {
  T get();
}
