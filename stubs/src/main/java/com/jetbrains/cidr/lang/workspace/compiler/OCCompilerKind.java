// Stand-in for the C/C++ language engine's compiler kinds.
package com.jetbrains.cidr.lang.workspace.compiler;

public interface OCCompilerKind {
  String getDisplayName();
}
