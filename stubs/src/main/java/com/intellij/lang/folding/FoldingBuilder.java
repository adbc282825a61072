// Stand-in for the platform's FoldingBuilder: a language's fold regions of a file (lang.foldingBuilder).
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;

public interface FoldingBuilder {
  FoldingDescriptor[] buildFoldRegions(ASTNode node, Document document);

  String getPlaceholderText(ASTNode node);

  boolean isCollapsedByDefault(ASTNode node);
}
