// Stand-in for the platform's FormattingDocumentModel: the document a formatting model lays out.
package com.intellij.formatting;

import com.intellij.openapi.editor.Document;

public interface FormattingDocumentModel {
  Document getDocument();

  default int getTextLength() { return getDocument().getTextLength(); }
}
