// Stand-in for the platform's EnterInStringLiteralHandler: an Enter delegate for string literals, which finds the
// quote handler registered for the literal's language.
package com.intellij.codeInsight.editorActions.enter;

import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.QuoteHandler;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

public abstract class EnterInStringLiteralHandler implements EnterHandlerDelegate {
  private static final LanguageExtension<QuoteHandler> QUOTE_HANDLERS = new LanguageExtension<>("com.intellij.lang.quoteHandler");

  /** The quote handler registered for the element's language (or a base language), when it can join strings. */
  protected JavaLikeQuoteHandler getJavaLikeQuoteHandler(Editor editor, PsiElement psiAtOffset) {
    return QUOTE_HANDLERS.findSingle(psiAtOffset.getLanguage()) instanceof JavaLikeQuoteHandler handler ? handler : null;
  }
}
