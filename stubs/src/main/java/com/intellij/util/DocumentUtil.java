// Stand-in for the platform's DocumentUtil.
package com.intellij.util;

import com.intellij.openapi.editor.Document;

public final class DocumentUtil {
  private DocumentUtil() { }

  public static int getLineStartOffset(int offset, Document document) {
    return offset >= document.getTextLength() && document.getLineCount() == 0 ? 0 : document.getLineStartOffset(document.getLineNumber(offset));
  }

  /** Runs the changes to the document; a stand-in document takes them one by one, so bulk mode changes nothing. */
  public static void executeInBulk(Document document, Runnable task) { task.run(); }
}
