/*
 * Maps the visible content of SQL string literal expressions to their source text, so that edits
 * to that content are written back with the escaping the literal needs. getStringContentRange
 * finds the content span in one of three ways: from the string token, from the span between the
 * custom left and right quote tokens, or from an unclosed token. handleContentChange splices
 * escaped text into that span and rebuilds the element through updateText. getStringLiteralType
 * decides whether single quotes are doubled, and the escape helpers apply that only for QUOTED.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlStringLiteralManipulator extends AbstractElementManipulator<SqlStringLiteralExpressionImpl> {
  /**
   * Only QUOTED changes text in the escape helpers. getStringLiteralType returns only QUOTED or
   * RAW, never DELIMITED_IDENTIFIER.
   */
  public enum LiteralType {
    QUOTED, RAW, DELIMITED_IDENTIFIER
  }

  @Override
  public SqlStringLiteralExpressionImpl handleContentChange(@NotNull SqlStringLiteralExpressionImpl str, @NotNull TextRange range, String newContent) throws IncorrectOperationException {
    final String oldText = str.getText();
    // The range is in the element's own coordinates. For example, with oldText 'ab', range (1,3)
    // and content it's on a QUOTED literal, the new text is 'it''s'.
    final String newText = oldText.substring(0, range.getStartOffset()) + escapeSqlStringCharacters(newContent, getStringLiteralType(str))
                           + oldText.substring(range.getEndOffset());
    // The element is rebuilt from the full new text, and the element returned by updateText is
    // what callers receive.
    return str.updateText(newText);
  }

  @Override
  @NotNull
  public TextRange getRangeInElement(@NotNull SqlStringLiteralExpressionImpl element) {
    return getStringContentRange(element);
  }

  public static String unescapeSqlStringCharacters(final String text, final LiteralType literalType) {
    // Collapses each doubled quote, so it''s becomes it's.
    return literalType == LiteralType.QUOTED ? text.replace("''", "'") : text;
  }

  public static String escapeSqlStringCharacters(final String text, final LiteralType literalType) {
    // Doubles every single quote, so it's becomes it''s. This is the inverse of the unescape
    // method for QUOTED text.
    return literalType == LiteralType.QUOTED ? text.replace("'", "''") : text;
  }

  @Nullable
  public static PsiElement getStringElement(@Nullable PsiElement element) {
    // A string token resolves to its enclosing literal expression, or to itself if the parent is
    // not one. Any other element resolves to itself only if it is a literal expression, and to
    // null otherwise.
    if (element instanceof SqlStringTokenElement) {
      SqlStringLiteralExpression expression = ObjectUtils.tryCast(element.getParent(), SqlStringLiteralExpression.class);
      return ObjectUtils.notNull(expression, element);
    }
    else {
      return ObjectUtils.tryCast(element, SqlStringLiteralExpression.class);
    }
  }

  @NotNull
  public static LiteralType getStringLiteralType(@Nullable final PsiElement expression) {
    if (expression == null) return LiteralType.RAW;

    SqlStringTokenElement token;
    if (expression instanceof SqlStringTokenElement) {
      token = (SqlStringTokenElement)expression;
    }
    else if (expression instanceof SqlStringLiteralExpression) {
      token = getStringToken((SqlStringLiteralExpression)expression);
    }
    else {
      return LiteralType.RAW;
    }

    // A literal expression with no string token child is treated as RAW.
    if (token == null) return LiteralType.RAW;

    IElementType type = PsiUtilCore.getElementType(token);
    // Any token type other than the custom quoted string counts as QUOTED, including the plain
    // string token.
    if (type != SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) return LiteralType.QUOTED;

    // For custom quoted strings, the left quote token preceding the content decides the type.
    PsiElement q = PsiTreeUtil.findSiblingBackward(token, SqlTokens.SQL_CUSTOM_LQUOTE, null);
    if (q == null) return LiteralType.RAW;

    String text = q.getText();
    boolean quoted = text.equals("'");
    if (!quoted) {
      int l = text.length();
      // A left quote counts as QUOTED if it is exactly one quote, or if it ends in a quote
      // preceded by a letter, as x' does. Anything else, such as a quote not ending in ', is RAW.
      quoted = l > 1 && text.charAt(l - 1) == '\'' && Character.isAlphabetic(text.charAt(l - 2));
    }
    return quoted ? LiteralType.QUOTED : LiteralType.RAW;
  }

  @Nullable
  private static SqlStringTokenElement getStringToken(SqlStringLiteralExpression expression) {
    return PsiTreeUtil.getChildOfType(expression, SqlStringTokenElement.class);
  }

  public static TextRange getStringContentRange(PsiElement element) {
    // A bare token reports its range relative to itself, not to any parent.
    if (element instanceof SqlStringTokenElement) return ((SqlStringTokenElement)element).getRangeInElement();
    SqlStringLiteralExpression str = ObjectUtils.tryCast(element, SqlStringLiteralExpression.class);
    // A non-literal element is treated as all content.
    if (str == null) return TextRange.create(0, element.getTextLength());
    SqlStringTokenElement token = getStringToken(str);
    if (token != null && (token.getElementType() == SqlTokens.SQL_STRING_TOKEN || token.getElementType() == SqlTokens.SQL_IDENT_DELIMITED)) {
      // The token's inner range is shifted into the literal's coordinates. A token at offset 2
      // with inner range (1,4) gives (3,6).
      return token.getRangeInElement().shiftRight(token.getStartOffsetInParent());
    }
    ASTNode quote = str.getNode().findChildByType(SqlTokens.SQL_CUSTOM_LQUOTE);
    if (quote == null) {
      LeafPsiElement unclosed = ObjectUtils.tryCast(str.getNode().findChildByType(SqlTokens.SQL_UNCLOSED_TOKEN), LeafPsiElement.class);
      // A literal with no left quote but an unclosed token uses that token's content range.
      if (unclosed != null) return SqlStringTokenElement.getRangeInElement(unclosed).shiftRight(unclosed.getStartOffsetInParent());
    }
    assert quote instanceof LeafPsiElement : str.getText() + " : " + str.getClass().getName();
    ASTNode rquote = str.getNode().findChildByType(SqlTokens.SQL_CUSTOM_RQUOTE);
    int start = quote.getStartOffsetInParent() + quote.getTextLength();
    // Content starts right after the left quote. A left quote at 0 of length 2 with the right
    // quote at 7 gives (2,7). With no right quote, the result is an empty range at that start.
    return rquote == null ? TextRange.from(start, 0) : TextRange.create(start, rquote.getStartOffsetInParent());
  }

  @Nullable
  static String getLiteralText(SqlStringLiteralExpression literal) {
    SqlStringTokenElement stringToken = getStringToken(literal);
    return stringToken == null ? null : stringToken.getTokenText();
  }
}
