// Stand-in for the C/C++ language engine's CLionCompletionSnippetFlags: how a clangd snippet item is inserted.
package com.jetbrains.cidr.lang.daemon.clang.clangd.completion;

public final class CLionCompletionSnippetFlags {
  public static final int INSERT_PLACEHOLDERS = 1, DONT_COMPLETE_NAME = 1 << 1, DONT_INSERT_NAME = 1 << 2;

  private CLionCompletionSnippetFlags() { }

  public static boolean needInsertPlaceholders(int flags) { return (flags & INSERT_PLACEHOLDERS) != 0; }
  public static boolean dontCompleteName(int flags) { return (flags & DONT_COMPLETE_NAME) != 0; }
  public static boolean dontInsertName(int flags) { return (flags & DONT_INSERT_NAME) != 0; }
}
