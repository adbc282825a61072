// Stand-in for the platform's FastUtilHashingStrategies: fastutil hashing strategies for the platform's collections.
package com.intellij.util.containers;

import it.unimi.dsi.fastutil.Hash;

public final class FastUtilHashingStrategies {
  private FastUtilHashingStrategies() { }

  private static final Hash.Strategy<String> CASE_INSENSITIVE = new Hash.Strategy<>() {
    @Override
    public int hashCode(String s) {
      return s == null ? 0 : s.toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    @Override
    public boolean equals(String a, String b) {
      return a == null ? b == null : a.equalsIgnoreCase(b);
    }
  };

  /** Strings equal whatever their case. */
  public static Hash.Strategy<String> getCaseInsensitiveStringStrategy() {
    return CASE_INSENSITIVE;
  }
}
