package com.jetbrains.cidr.cpp.cmake.console;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the output of cmake line by line.
 */
public final class CMakeOutputFilter {
  private CMakeOutputFilter() {
  }

  /**
   * "CMake Error..." lines are errors, "CMake Warning..." and "CMake Deprecation Warning..." lines warnings, the rest
   * plain messages.
   */
  public static @NotNull CMakeConsoleMessageType getMessageType(@NotNull String line) {
    String text = line.stripLeading();
    if (text.startsWith("CMake Error")) return CMakeConsoleMessageType.ERROR;
    if (text.startsWith("CMake Warning") || text.startsWith("CMake Deprecation Warning")) return CMakeConsoleMessageType.WARNING;
    return CMakeConsoleMessageType.MESSAGE;
  }
}
