// Stand-in for the C/C++ tooling's ArchitectureType: the target CPU architectures.
package com.jetbrains.cidr;

public enum ArchitectureType {
  I386, X86_64, ARM64
}
