// Stand-in for the C/C++ language engine's MSVC compiler kind.
package com.jetbrains.cidr.lang.workspace.compiler;

public final class MSVCCompilerKind implements OCCompilerKind {
  public static final MSVCCompilerKind INSTANCE = new MSVCCompilerKind();
  @Override public String getDisplayName() { return "MSVC"; }
  @Override public String toString() { return getDisplayName(); }
}
