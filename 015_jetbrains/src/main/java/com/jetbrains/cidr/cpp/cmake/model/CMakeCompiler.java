package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import org.jetbrains.annotations.NotNull;

/** A compiler cmake found for a language: its kind and the CMAKE_<LANG>_COMPILER_ID cmake reported. */
public final class CMakeCompiler {
  private final @NotNull OCCompilerKind myCompilerKind;
  private final @NotNull String myId;

  public CMakeCompiler(@NotNull OCCompilerKind compilerKind, @NotNull String id) {
    myCompilerKind = compilerKind;
    myId = id;
  }

  public @NotNull OCCompilerKind getCompilerKind() { return myCompilerKind; }

  public @NotNull String getId() { return myId; }

  @Override
  public String toString() { return myId + " (" + myCompilerKind.getDisplayName() + ")"; }
}
