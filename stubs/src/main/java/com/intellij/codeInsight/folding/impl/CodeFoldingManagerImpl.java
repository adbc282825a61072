// Stand-in for the platform's code folding manager: no editor of this host has its foldings computed asynchronously.
package com.intellij.codeInsight.folding.impl;

import com.intellij.openapi.editor.Editor;

public final class CodeFoldingManagerImpl {
  private CodeFoldingManagerImpl() { }

  public static boolean isAsyncFoldingUpdater(Editor editor) { return false; }
}
