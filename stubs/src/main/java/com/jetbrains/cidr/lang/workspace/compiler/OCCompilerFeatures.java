// Stand-in for the C/C++ language engine's compiler features: typed keys of what a compiler reports about itself.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.OCLanguageStandard;

public final class OCCompilerFeatures {
  private OCCompilerFeatures() { }

  /** A feature key whose value has type T. */
  public static class Type<T> {
    private final String name;

    public Type(String name) { this.name = name; }

    @Override public String toString() { return name; }
  }

  public static final Type<OCLanguageStandard> LANGUAGE_STANDARD = new Type<>("LANGUAGE_STANDARD");
  public static final Type<CUDAToolkitInfo> CUDA_TOOLKIT = new Type<>("CUDA_TOOLKIT");

  public static final class HostCompilerFlags {
    public static final Type<Object> HOST_COMPILER_FLAGS = new Type<>("HOST_COMPILER_FLAGS");
  }

  public static final class HostCompilerKind {
    public static final Type<OCCompilerKind> HOST_COMPILER_KIND = new Type<>("HOST_COMPILER_KIND");
  }

  public static final class Feature {
    public static final Type<Object> DATA_PLACEMENT_OPERATOR = new Type<>("DATA_PLACEMENT_OPERATOR");
    public static final Type<Object> HAS_HAS_INCLUDE_NEXT = new Type<>("HAS_HAS_INCLUDE_NEXT");
  }

  /** Sizes in bytes of the basic types, as the compilers' __NAME_SIZE__ macros give them. */
  public enum TypeSize { CHAR, SHORT, INT, LONG, LONG_LONG, FLOAT, DOUBLE, LONG_DOUBLE, POINTER, WCHAR_T, SIZE_T, PTRDIFF_T }
}
