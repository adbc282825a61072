// Stand-in for the platform's SystemProperties.
package com.intellij.util;

/**
 * Values come straight from JVM properties.
 */
public final class SystemProperties {
  private SystemProperties() { }

  public static String getUserHome() { return System.getProperty("user.home"); }

  public static boolean getBooleanProperty(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
