/*
 * Scans tokens ahead in the lexer to find the body of a CREATE FUNCTION or PROCEDURE statement and
 * replace that body token with an injection mark for its language. lookAheadCreateFunction walks
 * the header through the private skip helpers, then scans the options for LANGUAGE and an AS body
 * in custom quotes, in either order. The language comes from getNormalizedLanguage, which reads a
 * keyword, identifier or quoted string and trims a leading "pl". Every read advances the shared
 * LookAheadHelper, so the helpers must be called in the order in which the statement's tokens
 * appear.
 */
package com.intellij.sql.dialects.base;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlStringLeafTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;

import java.util.Set;

public final class SqlInjectionIdentifyingLexerUtil {
  /**
   * Tokens that end the option scan: a semicolon, a closing paren, or a CREATE or SELECT keyword
   * starting another statement. Callers can pass this set as the stopper argument.
   */
  public static final Set<IElementType> ourStopper = Set.of(
    SqlTokens.SQL_SEMICOLON,
    SqlTokens.SQL_RIGHT_PAREN,
    SqlCommonKeywords.SQL_CREATE,
    SqlCommonKeywords.SQL_SELECT
  );

  public static void lookAheadCreateFunction(SqlLexer.LookAheadHelper lah,
                                             Set<IElementType> extraBeforeName,
                                             Set<IElementType> stopper,
                                             String defLang) {
    // OR must be followed by an optional REPLACE, and any tokens in extraBeforeName (null is
    // allowed) are skipped before FUNCTION or PROCEDURE is required.
    IElementType type = lah.getNextToken();
    if (type == SqlCommonKeywords.SQL_OR) type = skipOrReplace(lah);
    while (extraBeforeName != null && extraBeforeName.contains(type)) type = lah.getNextToken();
    if (type != SqlCommonKeywords.SQL_FUNCTION && type != SqlCommonKeywords.SQL_PROCEDURE) return;
    // The name must end at an opening paren, and the parameter list must close with a matching
    // right paren; otherwise nothing is marked.
    if (skipQName(lah) != SqlTokens.SQL_LEFT_PAREN) return;
    if (skipParens(lah) != SqlTokens.SQL_RIGHT_PAREN) return;

    String lang = null;
    int bodyIdx = -1;

    while (true) {
      type = lah.getNextToken();

      if (type == SqlTokens.SQL_LEFT_PAREN) {
        if (skipParens(lah) != SqlTokens.SQL_RIGHT_PAREN) return;
      }
      else if (type == null || stopper.contains(type)) {
        break;
      }
      else if (type == SqlCommonKeywords.SQL_LANGUAGE) {
        lang = getNormalizedLanguage(lah);
        if (lang == null) return;
        // Both the language and the body are now known, so scanning stops. The matching check
        // after the body covers LANGUAGE written after AS.
        if (bodyIdx != -1) break;
      }
      else if (type == SqlCommonKeywords.SQL_AS) {
        type = lah.getNextToken();
        if (type == SqlTokens.SQL_CUSTOM_LQUOTE) {
          if (lah.getNextToken() != SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) return;
          // Keeps the position of the quoted body token; the following read consumes the closing
          // quote.
          bodyIdx = lah.getPos();
          lah.getNextToken();
          if (lang != null) break;
        }
        else {
          return;
        }
      }
    }

    // Example: AS <quoted body> LANGUAGE plpgsql gives lang "pgsql". Without LANGUAGE, the dialect
    // default is used, and a null default leaves the body unmarked.
    if (lang == null) lang = defLang;
    if (bodyIdx != -1 && lang != null) {
      lah.replaceToken(bodyIdx, SqlTokenType.SqlInjectionMark.get(lang));
    }
  }

  private static IElementType skipParens(SqlLexer.LookAheadHelper lah) {
    IElementType type;
    do {
      type = lah.getNextToken();
      if (type == null) return null;
      if (type == SqlTokens.SQL_LEFT_PAREN) {
        IElementType tmp = skipParens(lah);
        // A nested list that ends at a semicolon or at the end of input aborts the whole skip with
        // that result.
        if (tmp != SqlTokens.SQL_RIGHT_PAREN) return tmp;
      }
    }
    while (type != SqlTokens.SQL_RIGHT_PAREN && type != SqlTokens.SQL_SEMICOLON);
    return type;
  }

  private static IElementType skipQName(SqlLexer.LookAheadHelper lah) {
    // Each pass reads one name part and then its separator, so a.b( returns the left paren. A
    // non-identifier where a name part is expected gives null.
    for (IElementType type = lah.getNextToken(); isIdent(type) ; type = lah.getNextToken()) {
      type = lah.getNextToken();
      if (type != SqlTokens.SQL_PERIOD) return type;
    }

    return null;
  }

  private static boolean isIdent(IElementType type) {
    return type == SqlTokens.SQL_IDENT ||
           type == SqlTokens.SQL_IDENT_DELIMITED ||
           type instanceof SqlIdentifierKeywordTokenType ||
           type instanceof SqlKeywordTokenType;
  }

  public static IElementType skipOrReplace(SqlLexer.LookAheadHelper lah) {
    IElementType type = lah.getNextToken();
    if (type == SqlCommonKeywords.SQL_REPLACE) type = lah.getNextToken();
    return type;
  }

  public static String getNormalizedLanguage(SqlLexer.LookAheadHelper lah) {
    String language = getLanguage(lah);
    return language == null ? null : StringUtil.trimStart(language, "pl");
  }

  private static String getLanguage(SqlLexer.LookAheadHelper lah) {
    IElementType type = lah.getNextToken();

    if (type == SqlTokens.SQL_CUSTOM_LQUOTE) {
      type = lah.getNextToken();
      if (type != SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) return null;
      lah.getNextToken();
      // After the closing quote is consumed, the string token sits one position back.
      return getLanguage(lah, lah.getPos() - 1);
    }
    else {
      return getLanguage(lah, lah.getPos());
    }
  }

  public static String getLanguage(SqlLexer.LookAheadHelper lah, int pos) {
    IElementType type = lah.getToken(pos);

    if (type == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) {
      return lah.getTokenText(pos).toString();
    }
    else if (type instanceof SqlStringLeafTokenType) {
      CharSequence raw = lah.getTokenText(pos);
      if (raw.length() < 2) return null;
      char q = raw.charAt(0);
      // Strips the surrounding quote and undoubles inner ones, so 'it''s' becomes it's. Any other
      // first character, or text shorter than two, gives null.
      if (q != '\'' && q != '"')  return null;
      final String qs = Character.toString(q);
      return raw.subSequence(1, raw.length() - 1).toString().replace(qs + qs, qs);
    }
    else if (type instanceof SqlKeywordTokenType || type instanceof SqlIdentifierKeywordTokenType || type == SqlTokens.SQL_IDENT) {
      return StringUtil.toLowerCase(lah.getTokenText(pos).toString());
    }

    return null;
  }
}
