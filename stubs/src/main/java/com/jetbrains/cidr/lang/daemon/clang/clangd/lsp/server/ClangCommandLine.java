// Stand-in for the clangd bridge's compiler command line sent to the language server to be parsed.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

public class ClangCommandLine {
}
