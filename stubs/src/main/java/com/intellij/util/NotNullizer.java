// Stand-in for the platform's NotNullizer: stores null as a named sentinel where null can't be stored, and reads it back.
package com.intellij.util;

public final class NotNullizer {
  private final Object myNull;

  public NotNullizer(String name) {
    myNull = new Object() {
      @Override public String toString() { return name; }
    };
  }

  @SuppressWarnings("unchecked")
  public <T> T notNullize(T value) { return value == null ? (T)myNull : value; }

  public <T> T nullize(T value) { return value == myNull ? null : value; }
}
