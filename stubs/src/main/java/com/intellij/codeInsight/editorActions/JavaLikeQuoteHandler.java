// Stand-in for the platform's JavaLikeQuoteHandler: a quote handler whose string literals can be split and joined
// with a concatenation operator.
package com.intellij.codeInsight.editorActions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;

public interface JavaLikeQuoteHandler extends QuoteHandler {
  TokenSet getConcatenatableStringTokenTypes();

  String getStringConcatenationOperatorRepresentation();

  TokenSet getStringTokenTypes();

  boolean isAppropriateElementTypeForLiteral(IElementType tokenType);

  boolean needParenthesesAroundConcatenation(PsiElement element);

  /** Whether the string token can be split: its type is one of the concatenatable ones. */
  default boolean canBeConcatenated(PsiElement element) {
    return getConcatenatableStringTokenTypes().contains(PsiUtilCore.getElementType(element));
  }
}
