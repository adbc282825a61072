// Stand-in for the platform's DataContextWrapper: a data context that answers from the one it wraps and holds user data.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataContextWrapper implements DataContext, UserDataHolder {
  private final DataContext myDelegate;
  private final Map<Key<?>, Object> myUserData = new ConcurrentHashMap<>();

  public DataContextWrapper(DataContext delegate) { myDelegate = delegate; }

  @Override public Object getData(String dataId) { return myDelegate.getData(dataId); }

  @SuppressWarnings("unchecked")
  @Override public <T> T getUserData(Key<T> key) { return (T)myUserData.get(key); }

  @Override public <T> void putUserData(Key<T> key, T value) {
    if (value == null) myUserData.remove(key); else myUserData.put(key, value);
  }
}
