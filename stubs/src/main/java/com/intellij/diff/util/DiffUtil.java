// Stand-in for the platform's DiffUtil: the diff viewers' editor set-up.
package com.intellij.diff.util;

import com.intellij.openapi.editor.ex.EditorEx;

public final class DiffUtil {
  private DiffUtil() { }

  /** Lets the editor show fold regions: the folding outline is turned on. */
  public static void setFoldingModelSupport(EditorEx editor) { editor.getSettings().setFoldingOutlineShown(true); }
}
