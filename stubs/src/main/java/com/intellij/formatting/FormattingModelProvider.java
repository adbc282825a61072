// Stand-in for the platform's FormattingModelProvider: a formatting model over a file's text.
package com.intellij.formatting;

import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.DocumentBasedFormattingModel;

public final class FormattingModelProvider {
  private FormattingModelProvider() { }

  public static FormattingModel createFormattingModelForPsiFile(PsiFile file, Block rootBlock, CodeStyleSettings settings) {
    com.intellij.openapi.editor.Document document = com.intellij.psi.PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    // This stub builds a document-based model, over a new document holding the file's text when
    // the file has none, where the platform builds a PSI-based one.
    return new DocumentBasedFormattingModel(rootBlock, document != null ? document : new DocumentImpl(file.getText()), file.getProject(), settings,
                                            file.getFileType(), file);
  }
}
