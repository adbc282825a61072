/*
 * Decides how typed quotes behave in SQL editors: whether a quote opens a literal, whether a
 * literal is still unclosed, and which multi-character closing quote to insert after a custom
 * left-quote token. Such tokens include q'< style openers and ones starting with $. The base class
 * covers ordinary string, delimited-identifier and unclosed tokens. The overrides add the custom
 * quote tokens, reading document text through the HighlighterIterator and stepping it back or
 * forward and then restoring it. The nested Concat and Ms variants supply the operator that Enter
 * uses to split strings, || and + respectively.
 */
package com.intellij.database.sql.common.impl.editor;

import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.MultiCharQuoteHandler;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.psi.SqlTokens.SQL_CUSTOM_LQUOTE;
import static com.intellij.sql.psi.SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN;
import static com.intellij.sql.psi.SqlTokens.SQL_CUSTOM_RQUOTE;
import static com.intellij.sql.psi.SqlTokens.SQL_STRING_TOKEN;
import static com.intellij.sql.psi.SqlTokens.SQL_UNCLOSED_TOKEN;

public class SqlQuoteHandler extends SimpleTokenSetQuoteHandler implements MultiCharQuoteHandler {
  public SqlQuoteHandler() {
    // These token types are the ones the base handler treats as quoted literals for auto-pairing.
    super(SqlTokens.SQL_STRING_TOKEN,
          SqlTokens.SQL_IDENT_DELIMITED,
          SqlTokens.SQL_UNCLOSED_TOKEN,
          SQL_CUSTOM_QUOTED_STRING_TOKEN,
          SQL_CUSTOM_LQUOTE);
  }

  @Override
  public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
    if (super.isOpeningQuote(iterator, offset)) return true;
    IElementType type = iterator.getTokenType();
    // A custom left quote counts as opening only when the typed character is its last one.
    if (type == SQL_CUSTOM_LQUOTE && offset == iterator.getEnd() - 1) {
      return true;
    }
    if (SQL_UNCLOSED_TOKEN != type && SQL_STRING_TOKEN != type) return false;
    int tokenStart = iterator.getStart();
    final int qMarkMaxLen = 4; // Q'<'
    // Only the first four characters of the token are scanned, never past the typed offset.
    // Example: q'<x starting at 10, quote typed at 11: maxCheckIndex = min(14, 12) = 12, prevChar
    // is the q at 10, so false. For 'abc at 10 with offset 10: maxCheckIndex = 11, prevChar is
    // '\0', the first quote is at 10, so true.
    int maxCheckIndex = Math.min(tokenStart + qMarkMaxLen, offset + 1);
    final CharSequence sequence = iterator.getDocument().getCharsSequence();
    char prevChar = maxCheckIndex - 2 < tokenStart ? '\0' : sequence.charAt(maxCheckIndex - 2);
    if (prevChar == 'q' || prevChar == 'Q') {
      // quote right after a q/Q prefix is not treated as opening
      return false;
    }
    // linear search would be healthy enough as qMarkMaxLen const
    return StringUtil.indexOf(sequence, '\'', tokenStart, maxCheckIndex) == offset;
  }

  @Override
  protected boolean isNonClosedLiteral(HighlighterIterator iterator, CharSequence chars) {
    // string literals may span multiple lines
    if (StringUtil.indexOf(chars.subSequence(iterator.getStart(), iterator.getEnd()), '\n') > -1) return true;
    IElementType type = iterator.getTokenType();
    // For a custom left quote the answer depends on the next token: a following right quote or
    // quoted content means the literal is closed, as in the layouts below.
    boolean checkLQuote = type == SQL_CUSTOM_LQUOTE;
    if (checkLQuote) {
      // On the last token there is nothing to inspect, so the literal is reported as closed.
      if (iterator.atEnd()) return false;
      iterator.advance();
      // ...Q'<ident>... ----- lquote                   lquote  custom_quoted_string_token
      // ...Q'<ident>'... ---- lquote   rquote                   custom_quoted_string_token
      // ...Q'[ident]... ----- lquote   custom_quoted_string_token
      // ...Q'[ident]'... ---- lquote   custom_quoted_string_token        rquote
      // Oracle nested quoted string
      // ...Q'[ident]'ident]'... -- lquote custom_quoted_string_token rquote custom_quoted_string_token rquote
      IElementType token = iterator.getTokenType();
      // Retreat puts the shared iterator back where the caller left it.
      iterator.retreat();
      return token != SQL_CUSTOM_RQUOTE && token != SQL_CUSTOM_QUOTED_STRING_TOKEN;
    }
    else {
      // An unclosed token is always reported as unclosed; other tokens go to the base check.
      return type == SQL_UNCLOSED_TOKEN || super.isNonClosedLiteral(iterator, chars);
    }
  }

  @Override
  public @Nullable CharSequence getClosingQuote(@NotNull HighlighterIterator iterator, int offset) {
    IElementType tokenType = iterator.getTokenType();
    // The closing quote is derived from a custom left quote; when the iterator sits on a different
    // token it steps back one to inspect the previous token, then forward again.
    boolean backadvised = tokenType != SQL_CUSTOM_LQUOTE;
    if (backadvised) {
      // At the first token there is no previous token to inspect, so no closing quote is offered.
      if(iterator.getStart() == 0) return null;
      iterator.retreat();
      tokenType = iterator.getTokenType();
    }
    final int start = iterator.getStart();
    final int end = iterator.getEnd();

    if (backadvised) {
      iterator.advance();
    }
    // A closing quote is offered only when the caret is exactly at the end of a custom left quote.
    if (tokenType != SQL_CUSTOM_LQUOTE || offset != end) {
      return null;
    }

    CharSequence sequence = iterator.getDocument().getCharsSequence();
    // For a dollar-quoted opener such as $tag$, the closing quote is the same text, so the token
    // itself is returned.
    if (sequence.charAt(start) == '$') return sequence.subSequence(start, end); // postgres hack

    // Otherwise the token must end with q or Q, a quote and a delimiter. Bracket delimiters map to
    // their partners, so q'< yields >'. Any other delimiter closes itself, so q'! yields !'.
    if (end - 3 < start) return null;
    char charDelim = sequence.charAt(end - 3);
    if(charDelim != 'q' && charDelim != 'Q') return null;
    charDelim = sequence.charAt(end - 2);
    if(charDelim != '\'') return null;
    charDelim = sequence.charAt(end - 1);
    switch (charDelim) {
      case '<': charDelim = '>'; break;
      case '{': charDelim = '}'; break;
      case '[': charDelim = ']'; break;
      case '(': charDelim = ')'; break;
    }
    return charDelim + "'";
  }

  /**
   * Adds the concatenation behaviour used when Enter splits a string: || as the operator, no
   * parentheses around the joined result, and every token type accepted as a literal.
   */
  public static class Concat extends SqlQuoteHandler implements JavaLikeQuoteHandler {
    /**
     * Only plain string tokens may be concatenated, not delimited identifiers or custom quoted
     * strings.
     */
    private static final TokenSet CONCAT_SET = TokenSet.create(SQL_STRING_TOKEN);

    @Override
    public @NotNull TokenSet getConcatenatableStringTokenTypes() {
      return CONCAT_SET;
    }

    @Override
    public String getStringConcatenationOperatorRepresentation() {
      return "||";
    }

    @Override
    public TokenSet getStringTokenTypes() {
      return null;
    }

    @Override
    public boolean isAppropriateElementTypeForLiteral(@NotNull IElementType tokenType) {
      return true;
    }

    @Override
    public boolean needParenthesesAroundConcatenation(PsiElement element) {
      return false;
    }
  }

  public static final class Ms extends Concat {
    @Override
    public boolean canBeConcatenated(@NotNull PsiElement element) {
      // Climbs out of nested string literal nodes so the check sees the literal's real container.
      PsiElement parent = element.getParent();
      while (parent != null && PsiUtilCore.getElementType(parent) == SqlCompositeElementTypes.SQL_STRING_LITERAL)  parent = parent.getParent();
      // A string used as a named parameter value is never split with +; other strings go to the
      // inherited check.
      if (PsiUtilCore.getElementType(parent) == SqlCompositeElementTypes.SQL_NAMED_PARAMETER_VALUE) return false;
      return super.canBeConcatenated(element);
    }

    @Override
    public String getStringConcatenationOperatorRepresentation() {
      return "+";
    }
  }
}
