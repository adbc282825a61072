// Stand-in for the toolchains subsystem's DevEnvironmentChecker: tells which build tool and compilers a toolchain's
// environment gives (registered under com.intellij.cidr.cpp.devEnvironmentChecker).
package com.jetbrains.cidr.cpp.toolchains;

public interface DevEnvironmentChecker {
  DevEnvironment checkDevEnvironment(CPPEnvironment environment);
}
