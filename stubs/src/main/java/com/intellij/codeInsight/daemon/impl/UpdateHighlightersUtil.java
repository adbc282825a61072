// Stand-in for the platform's UpdateHighlightersUtil: the kinds of highlighting results; this host's results are ranges
// of a file's text, none shown at file level or in the gutter.
package com.intellij.codeInsight.daemon.impl;

public final class UpdateHighlightersUtil {
  private UpdateHighlightersUtil() { }

  public static boolean isFileLevelOrGutterAnnotation(HighlightInfo info) { return false; }
}
