// Stand-in for the platform's SimplePersistentStateComponent: keeps a BaseState object.
package com.intellij.openapi.components;

public abstract class SimplePersistentStateComponent<T extends BaseState> implements PersistentStateComponent<T> {
  private T state;

  protected SimplePersistentStateComponent(T state) { this.state = state; }

  @Override public T getState() { return state; }
  @Override public void loadState(T state) { this.state = state; }
}
