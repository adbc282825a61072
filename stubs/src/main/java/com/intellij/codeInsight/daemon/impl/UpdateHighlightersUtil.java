// Stand-in for the platform's UpdateHighlightersUtil: the kinds of highlighting results; this host's results are ranges
// of a file's text, none shown at file level or in the gutter.
package com.intellij.codeInsight.daemon.impl;

public final class UpdateHighlightersUtil {
  private UpdateHighlightersUtil() { }

  public static boolean isFileLevelOrGutterAnnotation(HighlightInfo info) { return false; }

  /** Puts [infos] in place of the highlighters that pass [group] left in [start, end) of the editor; printed, as this
   *  host's editor shows nothing. */
  public static void setHighlightersToSingleEditor(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor,
                                                   int start, int end, java.util.Collection<HighlightInfo> infos,
                                                   com.intellij.openapi.editor.colors.EditorColorsScheme scheme, int group) {
    System.out.println("[host] editor highlighters of pass " + group + " in " + start + "-" + end + ": " + infos.size());
    for (HighlightInfo info : infos) System.out.println("[host]   " + info.getType() + " " + info.getStartOffset() + "-" + info.getEndOffset());
  }
}
