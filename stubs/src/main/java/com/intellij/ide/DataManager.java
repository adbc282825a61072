// Stand-in for the platform's DataManager: the data context of a UI component, answered by the UiDataProvider
// components that hold it, innermost first.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.UiDataProvider;

import java.awt.Component;

public class DataManager {
  private static final DataManager ourInstance = new DataManager();

  public static DataManager getInstance() { return ourInstance; }

  /** The data context of the component that has the keyboard focus. */
  public org.jetbrains.concurrency.Promise<DataContext> getDataContextFromFocusAsync() {
    org.jetbrains.concurrency.AsyncPromise<DataContext> result = new org.jetbrains.concurrency.AsyncPromise<>();
    result.setResult(getDataContext(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
    return result;
  }

  public DataContext getDataContext(Component component) {
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        if (!(c instanceof UiDataProvider provider)) continue;
        Object[] found = {null};
        provider.uiDataSnapshot(new DataSink() {
          @Override public <T> void set(DataKey<T> key, T data) { if (found[0] == null && key.is(dataId)) found[0] = data; }
        });
        if (found[0] != null) return found[0];
      }
      return null;
    };
  }

  /** Keeps [value] under [key] in [dataContext], when it holds user data. */
  public <T> void saveInDataContext(DataContext dataContext, com.intellij.openapi.util.Key<T> key, T value) {
    if (dataContext instanceof com.intellij.openapi.util.UserDataHolder holder) holder.putUserData(key, value);
  }
}
