// Stand-in for the platform's EmptyConsumer: a consumer that does nothing with what it is given.
package com.intellij.util;

public final class EmptyConsumer<T> implements Consumer<T> {
  private static final EmptyConsumer<Object> INSTANCE = new EmptyConsumer<>();

  @SuppressWarnings("unchecked")
  public static <T> Consumer<T> getInstance() { return (Consumer<T>)INSTANCE; }

  @Override
  public void consume(T t) { }
}
