// Stand-in for the clangd bridge's request parameters sent to the C/C++ language server (the bridge is absent).
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params;

public class ClionCancelParseParams {
}
