// Stand-in for the platform's UserDataHolderBase: user data kept in a map.
package com.intellij.openapi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolder {
  private final Map<Key<?>, Object> userData = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  @Override public <T> T getUserData(Key<T> key) { return (T)userData.get(key); }

  @Override public <T> void putUserData(Key<T> key, T value) {
    if (value == null) userData.remove(key); else userData.put(key, value);
  }

  public void copyUserDataTo(UserDataHolderBase other) { other.userData.putAll(userData); }

  public void clearUserData() { userData.clear(); }

  /** Copies the data marked copyable; none is kept apart from the rest here. */
  public void copyCopyableDataTo(UserDataHolderBase other) { }
}
