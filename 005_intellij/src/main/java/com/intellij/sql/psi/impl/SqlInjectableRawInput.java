/*
 * Injection host around a raw input token. Edits from the injected language arrive through
 * RawInputManipulator, which splices the new content into the host's text and passes the result to
 * updateText. updateText writes that text into the raw token child. The escaper copies text and
 * offsets one for one.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

/**
 * Injection host wrapping a raw input token; its text is passed to the injected language unchanged.
 */
public final class SqlInjectableRawInput extends SqlCompositeElementImpl implements PsiLanguageInjectionHost {
  public SqlInjectableRawInput(@NotNull IElementType t) {super(t);}

  @Override
  public boolean isValidHost() {return true;}

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    // findNotNullChildByType requires a raw input token child to be present.
    LeafPsiElement raw = (LeafPsiElement)findNotNullChildByType(SqlTokens.SQL_RAW_INPUT);
    raw.replaceWithText(text);
    return this;
  }

  @Override
  public @NotNull LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new LiteralTextEscaper<>(this) {
      @Override
      public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
        // Copies the requested range of the host's text as it stands and always reports success.
        outChars.append(rangeInsideHost.subSequence(getText()));
        return true;
      }

      @Override
      public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
        return offsetInDecoded;
      }

      @Override
      public boolean isOneLine() {return false;}
    };
  }

  public static final class RawInputManipulator extends AbstractElementManipulator<SqlInjectableRawInput> {
    @Override
    public SqlInjectableRawInput handleContentChange(@NotNull SqlInjectableRawInput element,
                                                     @NotNull TextRange range,
                                                     String newContent) throws IncorrectOperationException {
      String oldText = element.getText();
      // Splices the new content over the range. For example, old text 'abcde' with range 1..3 and
      // content 'XY' gives 'aXYde'.
      String newText = oldText.substring(0, range.getStartOffset()) + newContent + oldText.substring(range.getEndOffset());
      element.updateText(newText);
      return element;
    }
  }
}
