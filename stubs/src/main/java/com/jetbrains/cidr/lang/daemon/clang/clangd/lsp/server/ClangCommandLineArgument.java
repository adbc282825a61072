// Stand-in for the clangd bridge's parsed compiler command-line argument.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

public class ClangCommandLineArgument {
}
