// Stand-in for the clangd bridge's hover answer.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

public class ClionHoverInfo {
}
