// Stand-in for the platform's DocumentBasedFormattingModel: a formatting model whose text is a document.
package com.intellij.psi.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/**
 * Keeps only the root block and document, ignoring the project, settings, file type and file,
 * which the platform class keeps.
 */
public class DocumentBasedFormattingModel implements FormattingModel {
  private final Block myRootBlock;
  private final Document myDocument;

  public DocumentBasedFormattingModel(Block rootBlock, Document document, Project project, CodeStyleSettings settings,
                                      FileType fileType, PsiFile file) {
    myRootBlock = rootBlock;
    myDocument = document;
  }

  @Override
  public com.intellij.formatting.FormattingDocumentModel getDocumentModel() { return () -> myDocument; }

  @Override
  public Block getRootBlock() { return myRootBlock; }
}
