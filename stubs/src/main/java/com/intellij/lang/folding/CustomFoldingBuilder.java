// Stand-in for the platform's CustomFoldingBuilder: a folding builder whose subclass gives its language's fold regions,
// placeholders and default states (the user's custom region comments are not read).
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomFoldingBuilder extends FoldingBuilderEx {
  protected abstract void buildLanguageFoldRegions(List<FoldingDescriptor> descriptors, PsiElement root, Document document, boolean quick);

  protected abstract String getLanguagePlaceholderText(ASTNode node, TextRange range);

  protected abstract boolean isRegionCollapsedByDefault(ASTNode node);

  /** Whether custom region comments are looked for under the node. */
  protected boolean isCustomFoldingRoot(ASTNode node) { return false; }

  @Override
  public final FoldingDescriptor[] buildFoldRegions(PsiElement root, Document document, boolean quick) {
    List<FoldingDescriptor> descriptors = new ArrayList<>();
    buildLanguageFoldRegions(descriptors, root, document, quick);
    return descriptors.toArray(new FoldingDescriptor[0]);
  }

  @Override
  public final String getPlaceholderText(ASTNode node) { return getLanguagePlaceholderText(node, node.getTextRange()); }

  @Override
  public final boolean isCollapsedByDefault(ASTNode node) { return isRegionCollapsedByDefault(node); }
}
