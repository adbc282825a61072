// Stand-in for the platform's SelfManagingCommenterUtil: block comments found, put around and taken off a text range.
package com.intellij.codeInsight.generation;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;

public final class SelfManagingCommenterUtil {
  private SelfManagingCommenterUtil() {
  }

  /** The selection with its blanks trimmed, when it starts with the prefix and ends with the suffix; else null. */
  public static TextRange getBlockCommentRange(int selectionStart, int selectionEnd, Document document, String prefix, String suffix) {
    CharSequence text = document.getCharsSequence();
    int start = selectionStart;
    int end = selectionEnd;
    while (start < end && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    if (end - start < prefix.length() + suffix.length()) return null;
    String inner = text.subSequence(start, end).toString();
    return inner.startsWith(prefix) && inner.endsWith(suffix) ? new TextRange(start, end) : null;
  }

  /** Takes the prefix off the start and the suffix off the end of the range, where they are. */
  public static void uncommentBlockComment(int startOffset, int endOffset, Document document, String prefix, String suffix) {
    String text = document.getCharsSequence().subSequence(startOffset, endOffset).toString();
    if (text.endsWith(suffix)) document.deleteString(endOffset - suffix.length(), endOffset);
    if (text.startsWith(prefix)) document.deleteString(startOffset, startOffset + prefix.length());
  }

  /** Puts the prefix before and the suffix after the range; the range of the comment made. */
  public static TextRange insertBlockComment(int startOffset, int endOffset, Document document, String prefix, String suffix) {
    document.insertString(endOffset, suffix);
    document.insertString(startOffset, prefix);
    return new TextRange(startOffset, endOffset + prefix.length() + suffix.length());
  }
}
