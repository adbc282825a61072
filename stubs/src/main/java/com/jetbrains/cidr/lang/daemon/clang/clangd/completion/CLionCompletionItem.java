// Stand-in for the clangd bridge's completion item.
package com.jetbrains.cidr.lang.daemon.clang.clangd.completion;

public class CLionCompletionItem {
}
