// Stand-in for the C/C++ tooling's ArchitectureType: the target CPU architectures.
package com.jetbrains.cidr;

public enum ArchitectureType {
  I386, X86_64, ARM64;

  /** The architecture a JVM runs on; null for one of another family. */
  public static ArchitectureType forVmCpuArch(com.intellij.util.system.CpuArch arch) {
    return switch (arch.getArch()) {
      case "amd64", "x86_64" -> X86_64;
      case "x86", "i386", "i686" -> I386;
      case "aarch64", "arm64" -> ARM64;
      default -> null;
    };
  }
}
