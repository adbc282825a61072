// Stand-in for the C/C++ language engine's CUDA language kind.
package com.jetbrains.cidr.lang;

public enum CUDALanguageKind implements OCLanguageKind {
  CUDA;

  @Override public boolean isCpp() { return true; }

  @Override public boolean isCuda() { return true; }

  @Override public String getDefaultSourceExtension() { return "cu"; }
}
