// Stands in for the platform's CPU architecture of this JVM.
package com.intellij.util.system;

public final class CpuArch {
  /** The architecture of this JVM, as its os.arch names it. */
  public static final CpuArch CURRENT = new CpuArch(System.getProperty("os.arch"));

  private final String myArch;

  private CpuArch(String arch) { myArch = arch; }

  /** The JVM's name of the architecture (amd64, aarch64...). */
  public String getArch() { return myArch; }

  public static boolean isArm64() {
    String arch = System.getProperty("os.arch");
    return "aarch64".equals(arch) || "arm64".equals(arch);
  }

  /** Whether this JVM is a 32-bit one (x86 or 32-bit ARM). */
  public static boolean is32Bit() {
    String arch = System.getProperty("os.arch");
    return "x86".equals(arch) || "i386".equals(arch) || "i686".equals(arch) || "arm".equals(arch);
  }

  /** Whether this JVM runs translated on a CPU of another architecture; a plain JVM cannot tell, so no. */
  public static boolean isEmulated() { return false; }
}
