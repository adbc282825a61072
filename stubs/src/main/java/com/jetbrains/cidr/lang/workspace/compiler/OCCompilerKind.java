// Stand-in for the C/C++ language engine's compiler kinds.
package com.jetbrains.cidr.lang.workspace.compiler;

public interface OCCompilerKind {
  String getDisplayName();

  /** The switches of this compiler family (GCC-style by default). */
  default CompilerSpecificSwitchBuilder getSwitchBuilder(com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder<?> builder) {
    return new GCCSwitchBuilder(builder);
  }

  /** The compiler of this family that tells what it predefines and searches; none: the engine probes it GCC-style. */
  default OCCompiler createCompiler(java.io.File executable, java.io.File workingDirectory,
                                    com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment environment, TempFilesPool tempFilesPool) {
    return null;
  }

  /** Precompiled-header switches as the language engine wants them; unchanged here. */
  default java.util.List<String> fixPchSwitches(java.util.List<String> switches) { return switches; }
}
