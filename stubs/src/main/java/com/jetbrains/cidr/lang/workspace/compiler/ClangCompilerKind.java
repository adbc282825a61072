// Stand-in for the C/C++ language engine's Clang compiler kind.
package com.jetbrains.cidr.lang.workspace.compiler;

public class ClangCompilerKind implements OCCompilerKind {
  public static final ClangCompilerKind INSTANCE = new ClangCompilerKind();

  @Override public String getDisplayName() { return "Clang"; }
  @Override public String toString() { return getDisplayName(); }
}
