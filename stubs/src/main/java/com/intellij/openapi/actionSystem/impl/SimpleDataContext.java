// Stand-in for the platform's SimpleDataContext: a data context of given values over an optional parent.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;

import java.util.HashMap;
import java.util.Map;

public final class SimpleDataContext implements DataContext {
  private final Map<String, Object> values;
  private final DataContext parent;

  private SimpleDataContext(Map<String, Object> values, DataContext parent) {
    this.values = values;
    this.parent = parent;
  }

  @Override public Object getData(String dataId) {
    Object v = values.get(dataId);
    return v != null || parent == null ? v : parent.getData(dataId);
  }

  public static Builder builder() { return new Builder(); }

  public static DataContext getProjectContext(com.intellij.openapi.project.Project project) {
    return new SimpleDataContext(new HashMap<>(Map.of(com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT.getName(), project)), null);
  }

  public static final class Builder {
    private final Map<String, Object> values = new HashMap<>();
    private DataContext parent;

    public Builder setParent(DataContext parent) {
      this.parent = parent;
      return this;
    }

    public <T> Builder add(DataKey<? super T> key, T value) {
      if (value != null) values.put(key.getName(), value);
      return this;
    }

    public DataContext build() { return new SimpleDataContext(new HashMap<>(values), parent); }
  }
}
