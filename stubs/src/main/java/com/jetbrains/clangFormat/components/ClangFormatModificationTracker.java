// Stand-in for the ClangFormat plug-in's tracker: counts changes of the .clang-format configuration.
package com.jetbrains.clangFormat.components;

import com.intellij.openapi.util.SimpleModificationTracker;

public final class ClangFormatModificationTracker extends SimpleModificationTracker {
  private static final ClangFormatModificationTracker INSTANCE = new ClangFormatModificationTracker();

  public static ClangFormatModificationTracker getInstance() { return INSTANCE; }
}
