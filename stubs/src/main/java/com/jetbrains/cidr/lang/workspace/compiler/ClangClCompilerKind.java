// Stand-in for the C/C++ language engine's clang-cl compiler kind.
package com.jetbrains.cidr.lang.workspace.compiler;

public final class ClangClCompilerKind implements OCCompilerKind {
  public static final ClangClCompilerKind INSTANCE = new ClangClCompilerKind();

  @Override public String getDisplayName() { return "clang-cl"; }
}
