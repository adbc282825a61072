// Stand-in for the C/C++ language engine's compiler kinds.
package com.jetbrains.cidr.lang.workspace.compiler;

public interface OCCompilerKind {
  String getDisplayName();

  /** The switches of this compiler family (GCC-style by default). */
  default CompilerSpecificSwitchBuilder getSwitchBuilder(com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder<?> builder) {
    return new GCCSwitchBuilder(builder);
  }

  /** Precompiled-header switches as the language engine wants them; unchanged here. */
  default java.util.List<String> fixPchSwitches(java.util.List<String> switches) { return switches; }
}
