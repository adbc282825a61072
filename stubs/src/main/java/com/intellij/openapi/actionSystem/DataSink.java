// Stand-in for the platform's DataSink: where a UI component puts its data under keys.
package com.intellij.openapi.actionSystem;

public interface DataSink {
  <T> void set(DataKey<T> key, T data);
}
