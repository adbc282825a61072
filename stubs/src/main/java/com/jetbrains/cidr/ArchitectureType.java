// Stand-in for the C/C++ tooling's ArchitectureType: the target CPU architectures.
package com.jetbrains.cidr;

public enum ArchitectureType {
  I386("i386"), X86_64("x86_64"), ARM64("arm64");

  private final String myId;

  ArchitectureType(String id) { myId = id; }

  /** The architecture's name, as debuggers and compilers take it. */
  public String getId() { return myId; }

  /** The architecture of a name as vcvarsall or a compiler gives it; null for an unknown one. */
  public static ArchitectureType forArchitecture(String name) {
    return switch (name.toLowerCase(java.util.Locale.ROOT)) {
      case "x86", "i386", "i686" -> I386;
      case "amd64", "x64", "x86_64" -> X86_64;
      case "arm64", "aarch64" -> ARM64;
      default -> null;
    };
  }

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
