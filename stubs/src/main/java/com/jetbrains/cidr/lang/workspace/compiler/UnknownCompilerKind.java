// Stand-in for the C/C++ language engine's kind of a compiler it does not know.
package com.jetbrains.cidr.lang.workspace.compiler;

public final class UnknownCompilerKind implements OCCompilerKind {
  public static final UnknownCompilerKind INSTANCE = new UnknownCompilerKind();

  @Override public String getDisplayName() { return "Unknown"; }
}
