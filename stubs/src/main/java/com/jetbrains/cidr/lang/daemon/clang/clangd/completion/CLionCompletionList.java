// Stand-in for the clangd bridge's completion list.
package com.jetbrains.cidr.lang.daemon.clang.clangd.completion;

public class CLionCompletionList {
}
