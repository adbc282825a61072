// Stand-in for the clangd bridge's result message from the C/C++ language server (the bridge is absent).
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params;

public class CLionClangPreprocessResult {
}
