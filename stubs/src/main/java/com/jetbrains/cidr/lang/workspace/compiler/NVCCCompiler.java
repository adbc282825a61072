// Stand-in for the C/C++ language engine's NVCC helpers: the host-compiler (-ccbin) switch of nvcc.
package com.jetbrains.cidr.lang.workspace.compiler;

import java.util.List;

public final class NVCCCompiler {
  private NVCCCompiler() { }

  /** The value of -ccbin / --compiler-bindir in the switches, or null. */
  public static String getCCBinOption(List<String> switches) {
    for (int i = 0; i < switches.size(); i++) {
      String s = switches.get(i);
      if ((s.equals("-ccbin") || s.equals("--compiler-bindir")) && i + 1 < switches.size()) return switches.get(i + 1);
      if (s.startsWith("-ccbin=")) return s.substring("-ccbin=".length());
      if (s.startsWith("--compiler-bindir=")) return s.substring("--compiler-bindir=".length());
    }
    return null;
  }

  public static String getHostCompilerFlag(String hostCompiler) { return "-ccbin=" + hostCompiler; }
}
