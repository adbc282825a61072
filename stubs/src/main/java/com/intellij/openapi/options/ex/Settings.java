// Stand-in for the platform's Settings: the open settings dialog, which finds and selects its pages.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;

import java.util.List;

public class Settings {
  public static final DataKey<Settings> KEY = DataKey.create("SettingsEditor");

  private final List<Configurable> myConfigurables;
  private Configurable mySelected;

  public Settings(List<Configurable> configurables) { myConfigurables = configurables; }

  public <T extends Configurable> T find(Class<T> type) {
    for (Configurable each : myConfigurables) if (type.isInstance(each)) return type.cast(each);
    return null;
  }

  public Configurable find(String id) {
    for (Configurable each : myConfigurables) if (each instanceof SearchableConfigurable s && id.equals(s.getId())) return each;
    return null;
  }

  /** Selects the page; the callback is done once it is shown. */
  public com.intellij.openapi.util.ActionCallback select(Configurable configurable) {
    mySelected = configurable;
    return com.intellij.openapi.util.ActionCallback.done();
  }

  public Configurable getSelected() { return mySelected; }
}
