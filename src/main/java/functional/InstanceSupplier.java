/*
 * Supplies the instance given at construction on every call to get. equals, hashCode and toString
 * all follow that held instance, so two suppliers of equal instances compare equal.
 */
package functional;

import java.io.Serializable;
import java.util.Arrays;

import app.util.Checks;

public final class InstanceSupplier<T> implements Supplier<T>, Serializable {

  public InstanceSupplier(T instance) {
    this.instance = instance;
  }

  @Override
  public T get() {
    return instance;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof InstanceSupplier) {
      InstanceSupplier<?> that = (InstanceSupplier<?>) obj;
      // Equality is whatever Checks.areEqual reports for the two instances. Objects of any other
      // type are unequal.
      return Checks.areEqual(this.instance, that.instance);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For one element, Arrays.hashCode gives 31 plus the instance's hash, or 31 for null.
    return Arrays.hashCode(new Object[]{instance});
  }

  @Override
  public String toString() {
    return "Suppliers.ofInstance(" + instance + ")";
  }

  public final T instance;

}
