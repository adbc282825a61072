/*
 * Splits SQL text into tokens for a dialect by stacking three layers: a JFlex scanner, a merging
 * adapter that joins comment pieces, and this look-ahead lexer, which turns identifiers into
 * dialect keywords before caching them. Subclasses call the protected helpers from their own
 * lookAhead to handle constructs one token at a time cannot settle: `..` range operators, dotted
 * paths inside delimited identifiers, `$$` quoting and the raw data block after `COPY ... FROM
 * STDIN`. Those helpers emit tokens through the inherited addToken/advanceAs cache, and some
 * restart the base lexer at a later offset. The inner CopyHelper and LookAheadHelper work on that
 * same cache of the enclosing lexer.
 */
package com.intellij.sql.dialects.base;

import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LookAheadLexer;
import com.intellij.lexer.MergeFunction;
import com.intellij.lexer.MergingLexerAdapterBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class SqlLexer extends LookAheadLexer {
  /**
   * Maps identifier text to the dialect's keyword type, or null when the text is not a keyword.
   */
  private final NullableFunction<String, IElementType> myTokenProvider;
  /**
   * Non-null result marks the text as a reserved word; used only in base state 10.
   */
  private final NullableFunction<String, IElementType> myReservedProvider;
  private final Class myTokenClass;

  static {
    // Registers the SqlTokens element types before any instance is built.
    SqlTokenRegistry.initTypeMap(SqlTokens.class, null);
  }

  public SqlLexer(@NotNull SqlLanguageDialectBase dialect, @NotNull FlexLexer flexLexer) {
    this(dialect.getTokensHelper(), flexLexer);
  }

  public SqlLexer(@NotNull TokensHelper tokensHelper, @NotNull FlexLexer flexLexer) {
    // Comments are merged below the look-ahead layer, so every helper here sees a whole block
    // comment, or a run of same-type line comments, as one token.
    super(new MergingLexerAdapterBase(new FlexAdapter(flexLexer)) {
      final MergeFunction myFunction = SqlLexer::mergeComments;

      public MergeFunction getMergeFunction() {
        return myFunction;
      }
    });
    myTokenProvider = tokensHelper.getAllTokens();
    myReservedProvider = tokensHelper.getReservedTokens();
    myTokenClass = tokensHelper.getClasses().all;
  }

  public NullableFunction<String, IElementType> getTokenProvider() {
    return myTokenProvider;
  }

  @TestOnly
  public Class getTokenClass() {
    return myTokenClass;
  }

  @Override
  protected void lookAhead(@NotNull Lexer baseLexer) {
    lookSqlKeyword(baseLexer);
  }

  protected void lookSqlKeyword(Lexer baseLexer) {
    advanceAs(baseLexer, getSqlTokenType(baseLexer));
  }

  @Nullable
  protected IElementType getSqlTokenType(@NotNull Lexer lexer) {
    IElementType tokenType = lexer.getTokenType();
    if (tokenType == SqlTokens.SQL_IDENT && lexer.getState() != 4) {
      String text = lexer.getTokenText();
      IElementType keyword = myTokenProvider.fun(text);
      if (keyword != null) {
        if (lexer.getState() == 10 && myReservedProvider.fun(text) != null) return TokenType.BAD_CHARACTER;
        return keyword;
      }
    }
    return tokenType;
  }

  /**
   * Scans forward token by token for the closing delimiter. The search text starts identLen-1
   * characters before each token, so a delimiter split across two tokens is still found: with
   * ident `$$` and a token starting at 20, the text begins at 19 (not before stringStart). On
   * success it emits the left quote, the body (omitted when empty) and the right quote, then
   * restarts the base lexer in state 0 just past the delimiter. At end of input it emits the left
   * quote and an unclosed token; both paths return true.
   */
  protected boolean processCustomQuotation(Lexer baseLexer, String ident, int stringStart) {
    int identLen = ident.length();

    while (baseLexer.getTokenType() != null) {
      int tokenEnd = baseLexer.getTokenEnd();
      int textStart = Math.max(stringStart, baseLexer.getTokenStart() - identLen + 1);
      String text = tokenEnd > textStart ? baseLexer.getBufferSequence().subSequence(textStart, tokenEnd).toString() : "";
      int idx = text.indexOf(ident);
      if (idx > -1) {
        addToken(stringStart, SqlTokens.SQL_CUSTOM_LQUOTE);
        int stringTokenEnd = textStart + idx;
        if (stringTokenEnd != stringStart) {
          addToken(stringTokenEnd, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);
        }
        addToken(stringTokenEnd + identLen, SqlTokens.SQL_CUSTOM_RQUOTE);
        baseLexer.start(baseLexer.getBufferSequence(), stringTokenEnd + identLen, baseLexer.getBufferEnd(), 0);
        return true;
      }
      baseLexer.advance();
    }
    addToken(stringStart, SqlTokens.SQL_CUSTOM_LQUOTE);
    addToken(SqlTokens.SQL_UNCLOSED_TOKEN);
    return true;
  }

  /**
   * An integer is emitted, then any whitespace or comments; a following `.` plus `.` become one
   * range token, while a single `.` is emitted as a period. It returns true for any integer, even
   * without dots.
   */
  protected boolean lookAheadRangeOperator(Lexer baseLexer) {
    if (baseLexer.getTokenType() == SqlTokens.SQL_INTEGER_TOKEN) {
      advanceLexer(baseLexer);
      IElementType type;
      while ((type = baseLexer.getTokenType()) != null && SqlTokens.WS_OR_COMMENTS.contains(type)) {
        advanceLexer(baseLexer);
      }
      if (type == SqlTokens.SQL_PERIOD) {
        baseLexer.advance();
        if (baseLexer.getTokenType() == SqlTokens.SQL_PERIOD) {
          advanceAs(baseLexer, SqlTokens.SQL_OP_RANGE);
        }
        else {
          addToken(baseLexer.getTokenStart(), SqlTokens.SQL_PERIOD);
        }
      }
      return true;
    }
    // Otherwise a token containing `..` is split: for a token at 10 with `..` at position 1, the
    // text [10,11) is rescanned on a lexer limited to that span, [11,13) becomes the range
    // operator, and scanning resumes at 13 up to the original buffer end in the saved state.
    int tokenStart = baseLexer.getTokenStart();
    int state = baseLexer.getState();
    int pos = getFirstDotPosition(baseLexer);
    if (pos > -1) {
      int bufferEnd = baseLexer.getBufferEnd();
      CharSequence bufferSequence = baseLexer.getBufferSequence();
      baseLexer.start(bufferSequence, tokenStart, tokenStart + pos, state);
      lookAhead(baseLexer);
      addToken(tokenStart + pos + 2, SqlTokens.SQL_OP_RANGE);
      baseLexer.start(bufferSequence, tokenStart + pos + 2, bufferEnd, state);
      lookAhead(baseLexer);
      return true;
    }
    return false;
  }

  /**
   * Splits a delimited identifier holding dots into quote, identifier, period, identifier and so
   * on. Dots are searched only from two characters after the opening quote up to two before the
   * end. Example: `"a.b"` at 0..5 gives the quote [0,1), ident [1,2), period [2,3), ident [3,4)
   * and the end quote [4,5).
   */
  protected boolean lookAheadQuotedIdentifierPath(Lexer lexer, SqlTokenType startQuote, SqlTokenType endQuote) {
    IElementType type = lexer.getTokenType();
    if (type != SqlTokens.SQL_IDENT_DELIMITED) return false;

    CharSequence buf = lexer.getBufferSequence();
    int start = lexer.getTokenStart();
    int end = lexer.getTokenEnd();
    int i = StringUtil.indexOf(buf, '.', start + 2, end - 2);
    if (i == -1) return false;
    addToken(start + 1, startQuote);
    do {
      addToken(i, SqlTokens.SQL_IDENT);
      addToken(i + 1, SqlTokens.SQL_PERIOD);
      i = StringUtil.indexOf(buf, '.', i + 2, end - 2);
    }
    while (i != -1);
    addToken(end - 1, SqlTokens.SQL_IDENT);

    advanceAs(lexer, endQuote);

    return true;
  }

  /**
   * Returns the position of `..` relative to the token start, or -1. A float ending in `.` such as
   * `1.` counts when the next token is a period or a bad character starting with `.`; that check
   * advances the base lexer. If it fails, the float itself is emitted, so the caller is left on
   * the following token.
   */
  private int getFirstDotPosition(Lexer baseLexer) {
    IElementType tokenType = baseLexer.getTokenType();
    if (tokenType == SqlTokens.BAD_CHARACTER) {
      return baseLexer.getTokenText().indexOf("..");
    }
    else if (tokenType == SqlTokens.SQL_FLOAT_TOKEN && baseLexer.getTokenText().endsWith(".")) {
      int tokenEnd = baseLexer.getTokenEnd();
      int pos = tokenEnd - baseLexer.getTokenStart() - 1;
      baseLexer.advance();
      if (baseLexer.getTokenType() == SqlTokens.BAD_CHARACTER && StringUtil.startsWith(baseLexer.getBufferSequence(), tokenEnd, ".") ||
          baseLexer.getTokenType() == SqlTokens.SQL_PERIOD) {
        return pos;
      }
      else {
        addToken(tokenEnd, SqlTokens.SQL_FLOAT_TOKEN);
      }
    }
    return -1;
  }

  private void skipCommentsAndWhitespaces(Lexer baseLexer) {
    IElementType type;
    while (SqlTokens.WS_OR_COMMENTS.contains(type = getSqlTokenType(baseLexer))) {
      advanceAs(baseLexer, type);
    }
  }

  /**
   * Emits any whitespace and comment tokens, then returns the keyword-mapped type of the next
   * token without consuming it.
   */
  protected IElementType skipCommentsAndGet(Lexer baseLexer) {
    skipCommentsAndWhitespaces(baseLexer);

    return getSqlTokenType(baseLexer);
  }

  protected boolean lookAheadCustomQuotation(Lexer baseLexer) {
    String ident = getDollarQuotingIdent(baseLexer);
    if (ident == null) {
      return false;
    }

    int identLen = ident.length();
    // The string body starts right after the opening delimiter.
    int stringStart = baseLexer.getTokenStart() + identLen;
    baseLexer.advance();
    return processCustomQuotation(baseLexer, ident, stringStart);
  }

  protected static boolean isStatementSeparator(IElementType type) {
    return SqlTokens.STATEMENT_SEPARATORS.contains(type);
  }

  /**
   * Block comments are left as one token; any other comment type absorbs directly following tokens
   * of the same type.
   */
  @Nullable
  private static IElementType mergeComments(@Nullable IElementType firstTokenType, @NotNull Lexer baseLexer) {
    IElementType type = mergeMultilineComments(firstTokenType, baseLexer);
    if (SqlTokens.COMMENT_TOKENS.contains(type) && type != SqlTokens.SQL_BLOCK_COMMENT) {
      while (baseLexer.getTokenType() == type) {
        baseLexer.advance();
      }
      return type;
    }
    return type;
  }

  @Nullable
  private static IElementType mergeMultilineComments(@Nullable IElementType firstTokenType, @NotNull Lexer baseLexer) {
    if (firstTokenType == SqlTokens.MULTI_LINE_COMMENT_START) {
      while (true) {
        IElementType nextTokenType = baseLexer.getTokenType();
        if (nextTokenType == null) break;

        if (nextTokenType == SqlTokens.MULTI_LINE_COMMENT_END) {
          baseLexer.advance();
          break;
        } else {
          baseLexer.advance();
          assert nextTokenType == SqlTokens.MULTI_LINE_COMMENT_BODY : nextTokenType;
        }
      }
      return SqlTokens.SQL_BLOCK_COMMENT;
    }
    return firstTokenType;
  }

  @Nullable
  protected String getDollarQuotingIdent(Lexer baseLexer) {
    if (baseLexer.getTokenType() != SqlTokens.SQL_IDENT_DELIMITED) return null;
    String identText = baseLexer.getTokenText();

    return "$$".equals(identText) ? identText : null;
  }

  /**
   * Rejects empty text, text starting with whitespace, and text where `\.` fills a whole line,
   * bounded by line breaks or the ends of the text.
   */
  public static boolean isValidRawCopyToken(@NotNull CharSequence text) {
    if (text.isEmpty()) return false;
    if (Character.isWhitespace(text.charAt(0))) return false;
    return !Pattern.compile("(?:^|[\\n\\r])\\\\\\.(?:$|[\\n\\r])").matcher(text).find();
  }

  /**
   * Tracks a COPY statement: 0 idle, 1 after COPY, 2 after FROM STDIN, 3 once the raw input token
   * is emitted.
   */
  public class CopyHelper {
    private int myCopyState;

    public void start(int copyState) {
      myCopyState = copyState;
    }

    public int getState() {
      return myCopyState;
    }

    /**
     * Returns to idle as soon as the emitted raw input becomes the current token.
     */
    public void onAdvance() {
      if (myCopyState == 3 && getTokenType() == SqlTokens.SQL_RAW_INPUT) {
        myCopyState = 0;
      }
    }

    /**
     * COPY is recognised at state 0 either directly or right after a statement separator or BEGIN.
     * In state 1, FROM must be followed by STDIN to reach state 2. The early returns leave the
     * token after the skipped whitespace unconsumed for the next call.
     */
    public void lookaheadCopy(Lexer baseLexer, IElementType type) {
      if (myCopyState == 0) {
        if (isStatementPredecessor(type)) {
          advanceAs(baseLexer, type);
          skipCommentsAndWhitespaces(baseLexer);
          type = getSqlTokenType(baseLexer);
          if (type == SqlTokens.SQL_COPY) {
            myCopyState = 1;
          }
          else {
            return;
          }
        }
        else if (type == SqlTokens.SQL_COPY) {
          myCopyState = 1;
        }
      }
      else if (myCopyState == 1) {
        if (type == SqlTokens.SQL_FROM) {
          advanceAs(baseLexer, type);
          skipCommentsAndWhitespaces(baseLexer);
          type = getSqlTokenType(baseLexer);
          if (type == SqlTokens.SQL_STDIN) {
            myCopyState = 2;
          }
          else {
            return;
          }
        }
      }
      else if (myCopyState == 2) {
        // After the separator ending a FROM STDIN statement, raw input starts only if at most one
        // newline follows; a blank line returns to idle.
        if (isStatementSeparator(type)) {
          advanceAs(baseLexer, type);
          int start = baseLexer.getTokenStart();
          skipCommentsAndWhitespaces(baseLexer);

          int newLines = StringUtil.countChars(baseLexer.getBufferSequence(), '\n', start, baseLexer.getTokenStart(), false);
          if (newLines < 2) {
            createInputToken(baseLexer);
            myCopyState = 3;
          }
          else {
            myCopyState = 0;
          }

          return;
        }
      }

      // A separator before STDIN is reached abandons the COPY.
      if (myCopyState < 2 && isStatementSeparator(type)) {
        myCopyState = 0;
      }

      advanceAs(baseLexer, type);
    }

    /**
     * Emits raw input from the current token up to the terminator line, then skips whitespace. If
     * `\.` follows, it is emitted as a two-character terminator and scanning restarts after it.
     */
    private void createInputToken(Lexer baseLexer) {
      CharSequence buf = baseLexer.getBufferSequence();
      int start = baseLexer.getTokenStart();
      int end = baseLexer.getBufferEnd();
      if (start == end) {
        return;
      }

      int term = findInputTerminator(buf, start, end);
      addToken(term, SqlTokens.SQL_RAW_INPUT);
      if (term != start) {
        baseLexer.start(buf, term, end, baseLexer.getState());
      }
      skipCommentsAndWhitespaces(baseLexer);

      int s = baseLexer.getTokenStart();
      if (s + 1 < end && buf.charAt(s) == '\\' && buf.charAt(s + 1) == '.') {
        addToken(s + 2, SqlTokens.PG_COPY_TERMINATOR);
        baseLexer.start(buf, s + 2, end, baseLexer.getState());
      }
    }

    /**
     * Finds a `\.` alone on its line and returns the offset of the line break before it (the `\r`
     * of a `\r\n`), so that break is excluded from the raw input; the range edges count as line
     * breaks. For `a\n\.\n` from 0 this returns 1. Otherwise it returns end.
     */
    private static int findInputTerminator(@NotNull CharSequence text, int start, int end) {
      while (true) {
        int i = StringUtil.indexOf(text, "\\.", start, end);
        if (i == -1) {
          return end;
        }

        int pi = i - 1;
        char prev = pi < start ? '\r' : text.charAt(pi);
        if (pi < start) pi = start;

        if (prev == '\n' && pi > start && text.charAt(pi - 1) == '\r') {
          pi--;
        }
        if (prev == '\n' || prev == '\r') {
          int ni = i + 2;
          char next = ni < end ? text.charAt(ni) : '\r';
          if (next == '\n' || next == '\r') {
            return pi;
          }
        }

        start = i + 1;
      }
    }

    private static boolean isStatementPredecessor(IElementType type) {
      return isStatementSeparator(type) || type == SqlTokens.SQL_BEGIN;
    }
  }

  /**
   * Walks the enclosing lexer's token cache, filling it through superLookAhead when the walk
   * reaches its end; myCachePos is the index of the next token to return.
   */
  public abstract class LookAheadHelper {
    private int myCachePos = 0;
    private Lexer myLexer;

    protected LookAheadHelper() {
    }

    @Nullable
    private IElementType nextCached() {
      int cs = getCacheSize();
      // When a look-ahead adds no token, the position moves past the cache size, so later calls
      // return null at once.
      if (myCachePos > cs) return null;
      if (myCachePos == cs) {
        superLookAhead(myLexer);
        if (cs == getCacheSize()) {
          ++myCachePos;
          return null;
        }
      }
      return getCachedType(myCachePos++);
    }

    protected abstract void superLookAhead(Lexer baseLexer);

    /**
     * Must be called before getNextToken, since nextCached uses the stored lexer.
     */
    public void restart(Lexer lexer) {
      myCachePos = 0;
      myLexer = lexer;
    }

    /**
     * Returns the next cached token that is not whitespace or a comment, or null at end.
     */
    public IElementType getNextToken() {
      IElementType res;
      while (SqlTokens.WS_OR_COMMENTS.contains(res = nextCached())) ;
      return res;
    }

    /**
     * getCachedOffset(i) acts as the end of token i, and index -1 stands for the start of the
     * first cached token, which getTokenText relies on.
     */
    public int getOffset(int i) {
      return i < 0 ? getTokenStart() : getCachedOffset(i);
    }

    public CharSequence getTokenText(int i) {
      return getBufferSequence().subSequence(getOffset(i - 1), getOffset(i));
    }

    /**
     * Index of the token most recently returned.
     */
    public int getPos() {
      return myCachePos - 1;
    }

    public void replaceToken(int i, IElementType type) {
      replaceCachedType(i, type);
    }

    public IElementType getToken(int pos) {
      return getCachedType(pos);
    }
  }
}
