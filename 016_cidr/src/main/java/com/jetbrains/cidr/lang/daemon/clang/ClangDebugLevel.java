package com.jetbrains.cidr.lang.daemon.clang;

import com.intellij.openapi.util.registry.Registry;

/**
 * How much the clangd integration logs, from the registry key {@code clion.clang.clangd.debug.level}
 * (OFF, WARN, INFO or TRACE; WARN when unset or unknown).
 */
public enum ClangDebugLevel {
  OFF, WARN, INFO, TRACE;

  public static ClangDebugLevel current() {
    try {
      return valueOf(Registry.stringValue("clion.clang.clangd.debug.level").trim().toUpperCase(java.util.Locale.ROOT));
    }
    catch (IllegalArgumentException | java.util.MissingResourceException e) {
      return WARN;
    }
  }

  public static boolean isWarnOrMore() { return current().compareTo(WARN) >= 0; }

  public static boolean isInfoOrMore() { return current().compareTo(INFO) >= 0; }

  public static boolean isTraceOrMore() { return current().compareTo(TRACE) >= 0; }
}
