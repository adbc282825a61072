// Stand-in for the clangd bridge's light-index symbol answer.
package com.jetbrains.cidr.lang.daemon.clang.clangd.navigationLight;

public class ClangLightSymbolInfoResponse {
}
