// Stand-in for the C/C++ language engine's obfuscator of what is sent in clangd reports.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import java.util.List;

public interface Obfuscator {
  String obfuscate(String cppText);

  String obfuscatePath(String path);

  List<String> obfuscateCommandLine(List<String> commandLine);
}
