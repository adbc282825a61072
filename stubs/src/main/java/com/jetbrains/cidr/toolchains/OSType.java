// Stands in for the C/C++ tooling's operating-system kinds.
package com.jetbrains.cidr.toolchains;

import com.intellij.util.system.OS;

public enum OSType {
  WIN, MAC, LINUX, ANY;

  public static OSType getCurrent() {
    return switch (OS.CURRENT) {
      case Windows -> WIN;
      case macOS -> MAC;
      case Linux -> LINUX;
      default -> ANY;
    };
  }
}
