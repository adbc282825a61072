/*
 * Maps between the decoded value of an SQL string literal and offsets in its source, for text
 * injected into it. For quoted literals, decode lexes the text with the escape lexer of the
 * element's database and fills outSourceOffsets, which getOffsetInHost then reads. Other literal
 * kinds are copied verbatim and mapped by shifting the offset.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.impl.SqlStringLiteralManipulator.LiteralType;
import com.intellij.sql.psi.impl.lexer.SqlStringTokenLexer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStringLiteralEscaper extends LiteralTextEscaper<SqlStringLiteralExpression> {
  /**
   * Holds the range-relative source offset of each decoded character plus one closing entry, and
   * is null after decoding an unquoted literal.
   */
  private int[] outSourceOffsets;

  public SqlStringLiteralEscaper(final SqlStringLiteralExpression element) {
    super(element);
  }

  @Override
  public boolean decode(@NotNull final TextRange rangeInsideHost, @NotNull final StringBuilder outChars) {
    final LiteralType stringLiteralType = SqlStringLiteralManipulator.getStringLiteralType(myHost);
    final String text = myHost.getText();
    int startOffset = rangeInsideHost.getStartOffset();
    int endOffset = rangeInsideHost.getEndOffset();

    if (stringLiteralType == LiteralType.QUOTED) {
      // Each decoded character consumes at least one source character, so the range length plus
      // the closing slot is enough.
      outSourceOffsets = new int[rangeInsideHost.getLength() + 1];
      Dbms dbms = SqlImplUtil.getSqlDialectSafe(myHost).getDbms();
      decode(text, startOffset, endOffset, outChars, outSourceOffsets, dbms);
    }
    else {
      outSourceOffsets = null;
      outChars.append(text, rangeInsideHost.getStartOffset(), rangeInsideHost.getEndOffset());
    }
    return true;
  }

  @Override
  public int getOffsetInHost(final int offsetInDecoded, @NotNull final TextRange rangeInsideHost) {
    final LiteralType stringLiteralType = SqlStringLiteralManipulator.getStringLiteralType(myHost);
    int outDelta = offsetInDecoded;

    if (stringLiteralType == LiteralType.QUOTED && outSourceOffsets != null) {
      // Indices past the table give -1. Other entries are clamped to the range length and then
      // shifted to host coordinates.
      int result = offsetInDecoded < outSourceOffsets.length ? outSourceOffsets[offsetInDecoded] : -1;
      if (result == -1) return -1;
      return Math.min(result, rangeInsideHost.getLength()) + rangeInsideHost.getStartOffset();
    }
    // Verbatim text maps one to one, so the offset is shifted and then clamped into the range. For
    // example, range 1..5 and decoded offset 9 give 5.
    outDelta += rangeInsideHost.getStartOffset();
    if (outDelta < rangeInsideHost.getStartOffset()) outDelta = rangeInsideHost.getStartOffset();
    if (outDelta > rangeInsideHost.getEndOffset()) outDelta = rangeInsideHost.getEndOffset();

    return outDelta;
  }

  @Override
  @NotNull
  public TextRange getRelevantTextRange() {
    return SqlStringLiteralManipulator.getStringContentRange(myHost);
  }

  @Override
  public boolean isOneLine() {
    return SqlStringLiteralManipulator.getStringLiteralType(myHost) != LiteralType.QUOTED;
  }

  public static boolean supportsSlashEscapes(final @NotNull SqlStringTokenElement element, final @NotNull String text) {
    final SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element);
    Dbms dbms = dialect.getDbms();
    // Backslash escapes hold for MySQL, or for PostgreSQL text starting with e or E, since &&
    // binds before ||.
    return dbms.isMysql() || dbms.isPostgres() && StringUtil.startsWithIgnoreCase(text,"e");
  }


  /**
   * Lexes the whole text so that a token straddling start is seen whole, but emits only characters
   * inside [start, end).
   */
  public static void decode(final @NotNull CharSequence text,
                            final int start,
                            final int end,
                            final @NotNull StringBuilder outChars,
                            final @Nullable int[] outOffsets, @NotNull Dbms dbms) {
    final SqlStringTokenLexer lex = new SqlStringTokenLexer(dbms);
    lex.start(text, 0, text.length());
    int pos = 0;

    while (lex.getTokenType() != null) {
      IElementType tokenType = lex.getTokenType();
      int tokenStart = lex.getTokenStart();
      int tokenEnd = lex.getTokenEnd();

      // Tokens ending before the range are skipped; a token ending exactly at start enters the
      // loop but emits nothing.
      if (tokenEnd < start) {
        lex.advance();
        continue;
      }
      for (int i = Math.max(tokenStart, start); i < Math.min(tokenEnd, end); ++i) {
        if (tokenType == StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN) {
          // an escape sequence yields a single character, emitted at its first position
          char esc = text.charAt(tokenEnd - 1);
          if (i == Math.max(tokenStart, start)) {
            outChars.append(esc == 'b' ? '\b' :
                            esc == 'n' ? '\n' :
                            esc == 'r' ? '\r' :
                            esc == 't' ? '\t' :
                            esc == 'Z' ? '\032' :
                            esc == '0' ? 0 :
                            esc == 'f' ? '\f' :
                            esc);
            if (outOffsets != null) {
              outOffsets[pos++] = i - start;
            }
          }
        }
        else if (tokenType != StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN) {
          outChars.append(text.charAt(i));
          if (outOffsets != null) {
            outOffsets[pos++] = i - start;
          }
        }
      }
      // A token running past end is the last one that can contribute, so the scan stops here.
      if (tokenEnd > end) break;
      lex.advance();
    }
    if (outOffsets != null) {
      // The closing entry maps the decoded length to the range end, so an offset at the very end
      // still resolves.
      outOffsets[pos] = end - start;
    }
  }
}
