// Stand-in for the C/C++ language engine's CLionCompletionKind: the kind bits of a completion request to clangd.
package com.jetbrains.cidr.lang.daemon.clang.clangd.completion;

public enum CLionCompletionKind {
  Default(0), Smart(1), NestedNamespaces(2), DisableIndex(4);

  private final int value;

  CLionCompletionKind(int value) { this.value = value; }

  public int getValue() { return value; }
}
