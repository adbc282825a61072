/*
 * Splits PostgreSQL source into tokens by first trying dialect-specific lookahead rules and only
 * then falling back to the shared SQL lexer. Each lookahead rule inspects the base lexer's current
 * token, adds its own token up to a chosen offset, and restarts the base lexer there. Positional
 * parameters such as $1 become identifier tokens, and runs of operator characters become custom
 * operator tokens. Dollar-quote opening tags are recovered from either delimited identifiers or
 * bad characters.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlTokens;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgLexerBase extends SqlLexer {
  public static final String OP_CHARS = "+-*/<>=~!@#%^&|`?";
  private static final Pattern DOLLAR_QUOTE = Pattern.compile("^(\\$\\w*\\$).*$");

  protected PgLexerBase(SqlLanguageDialectBase dialect, FlexLexer flexLexer) {
    super(dialect, flexLexer);
  }

  /**
   * The rules are tried in a fixed order, and the first one that returns true has already added a
   * token and moved the base lexer, so the later rules and the default handling are skipped for
   * that position.
   */
  @Override
  protected void lookAhead(@NotNull Lexer baseLexer) {
    if (lookAheadRangeOperator(baseLexer)) {
      return;
    }

    if (lookAheadCustomQuotation(baseLexer)) {
      return;
    }

    if (lookAheadVariable(baseLexer)) {
      return;
    }

    if (lookAheadCustomOperator(baseLexer)) {
      return;
    }

    super.lookAhead(baseLexer);
  }

  /**
   * Matches a dollar sign followed by at least one digit, for example "$12+x". The digits are
   * scanned up to the '+', so "$12" becomes one identifier token and the base lexer restarts at
   * '+'.
   */
  protected boolean lookAheadVariable(Lexer baseLexer) {
    CharSequence text = baseLexer.getBufferSequence();
    int tokenStart = baseLexer.getTokenStart();

    int len = baseLexer.getBufferEnd();
    // The variable is bufferEnd, not a length, so this requires at least two characters to remain
    // before charAt(tokenStart + 1) is read.
    if (len > tokenStart + 1) {
      char c = text.charAt(tokenStart);
      if (c == '$') {
        c = text.charAt(tokenStart + 1);
        if (c >= '0' && c <= '9') {
          int i = tokenStart + 2;
          while (i < len) {
            c = text.charAt(i);
            if (c < '0' || c > '9') break;
            i++;
          }

          addToken(i, SqlTokens.SQL_IDENT);
          baseLexer.start(text, i, baseLexer.getBufferEnd(), 0);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * An operator name is a sequence of characters from the following list:
   * <p>
   * + - * / < > = ~ ! @ # % ^ & | ` ?
   * <p>
   * There are a few restrictions on operator names, however:
   * -- and /* cannot appear anywhere in an operator name, since they will be taken as the start of a comment.
   * A multicharacter operator name cannot end in + or -, unless the name also contains at least one of these characters:
   * ~ ! @ # % ^ & | ` ?
   * For example, @- is an allowed operator name, but *- is not.
   */
  private boolean lookAheadCustomOperator(Lexer baseLexer) {
    CharSequence bufferSequence = baseLexer.getBufferSequence();
    final int tokenStart = baseLexer.getTokenStart();
    int tokenEnd = baseLexer.getTokenEnd();
    final int bufferEnd = baseLexer.getBufferEnd();

    // Runs one past bufferEnd and uses '\0' there as a sentinel, so an operator that reaches the
    // end of the buffer is still closed off and processed.
    for (int i = tokenStart; i <= bufferEnd; i++) {
      char ch = i < bufferEnd ? bufferSequence.charAt(i) : '\0';
      int idx = ch > '\0' ? OP_CHARS.indexOf(ch) : -1;
      if (idx != -1) {
        continue;
      }

      // The run is empty, so the current character is not an operator character and the base
      // lexer's token stands.
      if (i == tokenStart) {
        return false;
      }
      String op = bufferSequence.subSequence(tokenStart, i).toString();
      if (consumeCustomOperator(op, bufferSequence, baseLexer, tokenStart)) {
        return true;
      }

      int fix1 = op.indexOf("--");
      int fix2 = op.indexOf("/*");
      int p = Math.min(fix2 < 0 ? i : tokenStart + fix2, fix1 < 0 ? i : tokenStart + fix1);

      // A single trailing '?' is held back from the operator. A doubled "??" is left in place.
      boolean qRemoved = p - tokenStart > 1 && op.charAt(p - tokenStart - 1) == '?' && op.charAt(p - tokenStart - 2) != '?';
      p = qRemoved ? p - 1 : p;
      // The base lexer already produced a token covering exactly this operator, so it is kept
      // unless that token was an identifier.
      if (p == tokenEnd && baseLexer.getTokenType() != SqlTokens.SQL_IDENT) {
        return false;
      }
      boolean anychar = false;
      int oplen = p - tokenStart;
      for (int j = 0; j < oplen; j++) {
        final char c = op.charAt(j);
        // Indexes 7 and above in OP_CHARS are the characters "~!@#%^&|`?". Any one of them lifts
        // the rule against ending in '+' or '-'.
        anychar |= OP_CHARS.indexOf(c) >= 7;
      }

      // Shortens the candidate from the right and stops at two characters, so only multi-character
      // operators are produced here. For "*-1", "*-" is rejected (no index-7 char, ends in '-')
      // and the method returns false. For "@-5", '@' makes "@-" valid.
      for (int j = p; j - tokenStart >= 2; j--) {
        int oplen1 = j - tokenStart;
        boolean valid = anychar || (op.charAt(oplen1 - 1) != '+' && op.charAt(oplen1 - 1) != '-');
        int offs = j;
        // If the only problem is a trailing '+' or '-' and a '?' was held back, the '?' is
        // restored at p + 1 and the operator is accepted with it.
        if (!valid && qRemoved) {
          offs = p + 1;
          valid = true;
        }
        if (valid) {
          addToken(offs, SqlCommonTokens.PG_OP_CUSTOM);
          baseLexer.start(bufferSequence, offs, bufferEnd, 0);
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * Subclasses can claim an operator run before the generic splitting. It returns false here, so
   * the generic path in lookAheadCustomOperator runs.
   */
  protected boolean consumeCustomOperator(@NotNull String op,
				@NotNull CharSequence bufferSequence,
				@NotNull Lexer baseLexer,
				int tokenStart) {
    return false;
  }

  @Override
  @Nullable
  protected String getDollarQuotingIdent(@NotNull Lexer baseLexer) {
    // Only delimited identifiers and bad characters can carry a dollar-quote tag, so any other
    // token type yields null.
    IElementType tokenType = baseLexer.getTokenType();
    String identText = tokenType == SqlTokens.SQL_IDENT_DELIMITED || tokenType == TokenType.BAD_CHARACTER ? baseLexer.getTokenText() : null;
    if (identText == null) return null;
    if (tokenType == TokenType.BAD_CHARACTER) {
      // For a bad character, lookingAt with group 1 returns just the leading "$tag$" or "$$", not
      // the rest of the token text.
      Matcher matcher = DOLLAR_QUOTE.matcher(identText);
      return matcher.lookingAt() ? matcher.group(1) : null;
    }
    else {
      int len = identText.length();
      // A delimited identifier counts as a tag only as a whole. For example, "$body$" is returned
      // unchanged, while "$" alone is rejected by the length check.
      return len >= 2 && identText.charAt(0) == '$' && identText.charAt(len - 1) == '$' ? identText : null;
    }
  }
}
