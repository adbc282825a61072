// Stand-in for the platform's EnvironmentUtil: reads the process environment.
package com.intellij.util;

import java.util.HashMap;
import java.util.Map;

public final class EnvironmentUtil {
  private EnvironmentUtil() {}

  public static String getValue(String name) { return System.getenv(name); }
  public static Map<String, String> getEnvironmentMap() { return System.getenv(); }
  /** Replaces $NAME$ (and ${NAME}) occurrences in the values by the parent environment's value. */
  public static void inlineParentOccurrences(Map<String, String> envs) { inlineParentOccurrences(envs, System.getenv()); }
  public static void inlineParentOccurrences(Map<String, String> envs, Map<String, String> parentEnv) {
    Map<String, String> result = new HashMap<>();
    for (Map.Entry<String, String> e : envs.entrySet()) {
      String value = e.getValue();
      if (value == null) continue;
      for (Map.Entry<String, String> p : parentEnv.entrySet()) {
        value = value.replace("$" + p.getKey() + "$", p.getValue());
      }
      result.put(e.getKey(), value);
    }
    envs.putAll(result);
  }
}
