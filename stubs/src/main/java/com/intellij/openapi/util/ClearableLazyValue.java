// Stand-in for the platform's ClearableLazyValue: a value computed on first use, which can be dropped to be computed
// again.
package com.intellij.openapi.util;

public abstract class ClearableLazyValue<T> {
  private T myValue;

  protected abstract T compute();

  public static <T> ClearableLazyValue<T> create(java.util.function.Supplier<? extends T> computable) {
    return new ClearableLazyValue<>() {
      @Override
      protected T compute() { return computable.get(); }
    };
  }

  public synchronized T getValue() {
    if (myValue == null) myValue = compute();
    return myValue;
  }

  public synchronized void drop() { myValue = null; }
}
