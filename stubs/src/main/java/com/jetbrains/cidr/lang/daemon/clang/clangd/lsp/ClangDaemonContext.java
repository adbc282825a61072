// Stand-in for the C/C++ language engine's clangd daemon context: the compile commands a user set per file.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.Map;

public final class ClangDaemonContext {
  private ClangDaemonContext() { }

  public static final Key<Map<String, List<String>>> USER_DEFINED_COMPILATION_COMMANDS = Key.create("USER_DEFINED_COMPILATION_COMMANDS");
}
