// Stand-in for the platform's PersistentStateComponent: a component whose state the host keeps.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);

  default void noStateLoaded() { }

  default void initializeComponent() { }
}
