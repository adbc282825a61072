// Stand-in for the platform's CommonProcessors: ready-made processors.
package com.intellij.util;

public final class CommonProcessors {
  private CommonProcessors() { }

  /** Keeps the first item it accepts and stops there. */
  public static class FindFirstProcessor<T> implements Processor<T> {
    private T myValue;

    public boolean isFound() { return myValue != null; }

    public T getFoundValue() { return myValue; }

    @Override public boolean process(T t) {
      if (accept(t)) {
        myValue = t;
        return false;
      }
      return true;
    }

    protected boolean accept(T t) { return true; }
  }

  /** Keeps every item it is given. */
  public static class CollectProcessor<T> implements Processor<T> {
    private final java.util.List<T> myResults = new java.util.ArrayList<>();

    @Override public boolean process(T t) {
      synchronized (myResults) { myResults.add(t); }
      return true;
    }

    public java.util.Collection<T> getResults() {
      synchronized (myResults) { return new java.util.ArrayList<>(myResults); }
    }
  }
}
