// Stand-in for the platform formatter's FormattingModel: a block tree over a document the formatter edits.
package com.intellij.formatting;

public interface FormattingModel {
  Block getRootBlock();

  FormattingDocumentModel getDocumentModel();
}
