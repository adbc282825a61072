// Stand-in for the platform's AdvancedSettings: settings declared by <advancedSetting id default> in the descriptors;
// a change is published on the application's message bus.
package com.intellij.openapi.options.advanced;

import com.intellij.idea.Descriptors;
import com.intellij.openapi.application.ApplicationManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values live only in this map for the run, falling back to the descriptor's default, whereas the
 * platform's advanced settings are saved with the application's settings.
 */
public abstract class AdvancedSettings {
  private static final Map<String, String> ourValues = new ConcurrentHashMap<>();

  private static String raw(String id) {
    String v = ourValues.get(id);
    if (v != null) return v;
    Descriptors.Entry e = Descriptors.advancedSettings.get(id);
    if (e == null) throw new IllegalArgumentException("Cannot find advanced setting " + id);
    return e.attr("default");
  }

  private static void set(String id, String value, Object oldValue, Object newValue) {
    ourValues.put(id, value);
    if (!java.util.Objects.equals(oldValue, newValue) && ApplicationManager.getApplication() != null) {
      ApplicationManager.getApplication().getMessageBus().syncPublisher(AdvancedSettingsChangeListener.TOPIC)
        .advancedSettingChanged(id, oldValue, newValue);
    }
  }

  private static final AdvancedSettings ourInstance = new AdvancedSettingsImpl();

  public static AdvancedSettings getInstance() { return ourInstance; }

  public void setSetting(String id, Object value, AdvancedSettingType type) {
    set(id, type == AdvancedSettingType.Enum ? ((Enum<?>)value).name() : String.valueOf(value), getSetting(id, type), value);
  }

  public Object getSetting(String id, AdvancedSettingType type) {
    return switch (type) {
      case Bool -> getBoolean(id);
      case Int -> getInt(id);
      case String, Enum -> raw(id);
    };
  }

  public static boolean getBoolean(String id) { return Boolean.parseBoolean(raw(id)); }

  public static int getInt(String id) { return Integer.parseInt(raw(id)); }

  public static String getString(String id) { return raw(id); }

  public static <T extends Enum<T>> T getEnum(String id, Class<T> enumClass) { return Enum.valueOf(enumClass, raw(id)); }

  public static boolean getDefaultBoolean(String id) { return Boolean.parseBoolean(Descriptors.advancedSettings.get(id).attr("default")); }

  public static void setBoolean(String id, boolean value) { set(id, Boolean.toString(value), getBoolean(id), value); }

  public static void setInt(String id, int value) { set(id, Integer.toString(value), getInt(id), value); }

  public static void setString(String id, String value) { set(id, value, getString(id), value); }

  public static <T extends Enum<T>> void setEnum(String id, T value) { set(id, value.name(), raw(id), value.name()); }
}
