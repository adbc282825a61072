// Stand-in for the platform's EditorHyperlinkSupport: the line helpers of console links.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Document;

public final class EditorHyperlinkSupport {
  private EditorHyperlinkSupport() { }

  public static String getLineText(Document document, int lineNumber, boolean includeEol) {
    int end = document.getLineEndOffset(lineNumber);
    if (includeEol && end < document.getTextLength()) end++;
    return document.getText().substring(document.getLineStartOffset(lineNumber), end);
  }
}
