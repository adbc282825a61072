// Stand-in for the C/C++ language engine's compile command of a file for clangd, with its macros and trust.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionCompileCommandParams;

public final class ClangdCompilationCommand {
  private final ClionCompileCommandParams params;
  private final String macroDefinitions;
  private final Trustworthiness trustworthiness;

  public ClangdCompilationCommand(ClionCompileCommandParams params, String macroDefinitions, Trustworthiness trustworthiness) {
    this.params = params;
    this.macroDefinitions = macroDefinitions;
    this.trustworthiness = trustworthiness;
  }

  public ClionCompileCommandParams getParams() { return params; }
  public String getMacroDefinitions() { return macroDefinitions; }
  public Trustworthiness getTrustworthiness() { return trustworthiness; }
}
