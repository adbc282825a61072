// Stands in for the platform's CPU architecture of this JVM.
package com.intellij.util.system;

public final class CpuArch {
  public static boolean isArm64() {
    String arch = System.getProperty("os.arch");
    return "aarch64".equals(arch) || "arm64".equals(arch);
  }

  /** Whether this JVM runs translated on a CPU of another architecture; a plain JVM cannot tell, so no. */
  public static boolean isEmulated() { return false; }
}
