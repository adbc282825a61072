// Stand-in for the platform's Registry: keys declared by <registryKey> in the descriptors, with their defaults;
// a system property of the same name, or a value set at run time, overrides the default.
package com.intellij.openapi.util.registry;

import com.intellij.idea.Descriptors;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
  private static final Map<String, RegistryValue> ourValues = new ConcurrentHashMap<>();

  private Registry() { }

  public static RegistryValue get(String key) {
    return ourValues.computeIfAbsent(key, k -> new RegistryValue(k, Descriptors.registryDefaults.get(k)));
  }

  public static boolean is(String key) { return get(key).asBoolean(); }

  public static boolean is(String key, boolean defaultValue) {
    try {
      return get(key).asBoolean();
    }
    catch (java.util.MissingResourceException e) {
      return defaultValue;
    }
  }

  public static int intValue(String key) { return get(key).asInteger(); }

  public static int intValue(String key, int defaultValue) {
    try {
      return get(key).asInteger();
    }
    catch (java.util.MissingResourceException | NumberFormatException e) {
      return defaultValue;
    }
  }

  public static String stringValue(String key) { return get(key).asString(); }

  public static double doubleValue(String key) { return get(key).asDouble(); }
}
