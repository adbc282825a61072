// Stand-in for the C/C++ language engine's GCC compiler kind.
package com.jetbrains.cidr.lang.workspace.compiler;

public final class GCCCompilerKind implements OCCompilerKind {
  public static final GCCCompilerKind INSTANCE = new GCCCompilerKind();

  @Override public String getDisplayName() { return "GCC"; }
  @Override public String toString() { return getDisplayName(); }
}
