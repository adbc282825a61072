/*
 * Implements the interface as a pass-through, returning text, paths and command lines unchanged.
 */
package com.jetbrains.cidr.radler.clangd;

import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Obfuscator;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RadMockObfuscator implements Obfuscator {

  @Override
  @NotNull
  public String obfuscate(@NotNull String cppText) {
    return cppText;
  }

  @Override
  @NotNull
  public String obfuscatePath(@NotNull String path) {
    return path;
  }

  @Override
  @NotNull
  public List<String> obfuscateCommandLine(@NotNull List<String> commandLine) {
    // Returns the caller's own list, not a copy, so later edits to it show through.
    return commandLine;
  }
}
