// Stand-in for the C/C++ language engine's Apple Clang compiler kind.
package com.jetbrains.cidr.lang.workspace.compiler;

public final class AppleClangCompilerKind implements OCCompilerKind {
  public static final AppleClangCompilerKind INSTANCE = new AppleClangCompilerKind();
  @Override public String getDisplayName() { return "AppleClang"; }
}
