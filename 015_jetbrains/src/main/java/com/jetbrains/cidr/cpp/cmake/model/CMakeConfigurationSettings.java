/*
 * Holds how one language's sources in a target are compiled, in fields the constructor sets once.
 * The lists are stored as passed and the getters return them unchanged, so anyone holding them
 * shares them with this object.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.List;

/** How the sources of one language in a target are compiled: compiler, its executable, flags and defines. */
public final class CMakeConfigurationSettings {
  private final @NotNull CMakeCompiler myCompiler;
  /**
   * May be null, so callers must check it before running or resolving the compiler.
   */
  private final @Nullable File myCompilerExecutable;
  private final @NotNull List<String> myFlags;
  private final @NotNull List<String> myDefines;

  public CMakeConfigurationSettings(@NotNull CMakeCompiler compiler, @Nullable File compilerExecutable,
                                    @NotNull List<String> flags, @NotNull List<String> defines) {
    myCompiler = compiler;
    myCompilerExecutable = compilerExecutable;
    myFlags = flags;
    myDefines = defines;
  }

  public @NotNull CMakeCompiler getCompiler() { return myCompiler; }

  public @Nullable File getCompilerExecutable() { return myCompilerExecutable; }

  public @NotNull List<String> getFlags() { return myFlags; }

  public @NotNull List<String> getDefines() { return myDefines; }
}
