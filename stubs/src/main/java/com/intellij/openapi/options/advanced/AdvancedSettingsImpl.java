// Stand-in for the platform's AdvancedSettingsImpl: the settings instance, with test-scoped changes.
package com.intellij.openapi.options.advanced;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

public class AdvancedSettingsImpl extends AdvancedSettings {
  /** Sets the value until the disposable is disposed, then restores the previous one. */
  public void setSetting(String id, Object value, Disposable parentDisposable) {
    AdvancedSettingType type = value instanceof Boolean ? AdvancedSettingType.Bool : value instanceof Integer ? AdvancedSettingType.Int
                               : value instanceof Enum ? AdvancedSettingType.Enum : AdvancedSettingType.String;
    Object old = getSetting(id, type);
    setSetting(id, value, type);
    Disposer.register(parentDisposable, () -> setSetting(id, type == AdvancedSettingType.Enum ? value : old, type));
  }
}
