// Stand-in for the platform's RegistryValue: one registry key, its default from the descriptors and a set value.
package com.intellij.openapi.util.registry;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

public final class RegistryValue {
  private final String key;
  private final String defaultValue;
  private volatile String value;

  RegistryValue(String key, String defaultValue) {
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public String getKey() { return key; }

  public String asString() {
    String v = value != null ? value : System.getProperty(key, defaultValue);
    if (v == null) throw new java.util.MissingResourceException("Registry key " + key + " is not defined", "Registry", key);
    return v;
  }

  public boolean asBoolean() { return Boolean.parseBoolean(asString().trim()); }

  public int asInteger() { return Integer.parseInt(asString().trim()); }

  public double asDouble() { return Double.parseDouble(asString().trim()); }

  public boolean isChangedFromDefault() { return value != null && !value.equals(defaultValue); }

  /**
   * setValue tells no listeners about a change in this stub, unlike the platform's RegistryValue,
   * which notifies its listeners before and after.
   */
  public void setValue(String value) { this.value = value; }

  public void setValue(boolean value) { setValue(Boolean.toString(value)); }

  public void setValue(int value) { setValue(Integer.toString(value)); }

  /** Sets the value until the disposable is disposed, then the previous value is back. */
  public void setValue(String value, Disposable parentDisposable) {
    String previous = this.value;
    this.value = value;
    Disposer.register(parentDisposable, () -> this.value = previous);
  }

  public void setValue(boolean value, Disposable parentDisposable) { setValue(Boolean.toString(value), parentDisposable); }

  public void resetToDefault() { value = null; }

  @Override public String toString() { return key + "=" + (value != null ? value : defaultValue); }
}
