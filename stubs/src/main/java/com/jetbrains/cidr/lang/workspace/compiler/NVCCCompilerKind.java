// Stand-in for the C/C++ language engine's NVIDIA CUDA compiler kind.
package com.jetbrains.cidr.lang.workspace.compiler;

public final class NVCCCompilerKind implements OCCompilerKind {
  public static final NVCCCompilerKind INSTANCE = new NVCCCompilerKind();

  @Override public String getDisplayName() { return "NVCC"; }
}
