/*
 * Helpers for SQL parsers built on PsiBuilder: they consume or skip tokens while reporting errors,
 * inspect the raw whitespace and comments before the current token, and pick the best of several
 * alternative parses. The consume methods share one pattern: check the current token, report an
 * error unless the call is optional, and advance only on a match. tryConsumeToken chains
 * markTokenAsUnexpectedAndAdvance and consumeAllTokensUpTo to recover. chooseTheBestParser runs
 * each ParserChoice in its own section through getParserMetrics, rolls back the attempts it does
 * not keep, and either keeps or reparses the winner.
 */
package com.intellij.sql.dialects.base;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.ErrorState;
import com.intellij.lang.parser.GeneratedParserUtilBase.Frame;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.ArrayUtilRt;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.parser.GeneratedParserUtilBase.TOKEN_ADVANCER;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase.addVariant;
import static com.intellij.lang.parser.GeneratedParserUtilBase.enter_section_;
import static com.intellij.lang.parser.GeneratedParserUtilBase.exit_section_;
import static com.intellij.lang.parser.GeneratedParserUtilBase.isWhitespaceOrComment;
import static com.intellij.lang.parser.GeneratedParserUtilBase.report_error_;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_RIGHT_PAREN;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_GENERIC_ELEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IDENTIFIER;

public final class SqlParserUtil {
  private SqlParserUtil() {}

  /**
   * Wraps exactly one token in an SQL_IDENTIFIER node, then wraps that node in a refType parent
   * via precede, giving refType > SQL_IDENTIFIER > token; it never checks the token and always
   * returns true.
   */
  public static boolean advanceAsRefExpression(PsiBuilder builder, SqlReferenceElementType refType) {
    PsiBuilder.Marker m = builder.mark();
    builder.advanceLexer();
    m.done(SQL_IDENTIFIER);

    m.precede().done(refType);
    return true;
  }

  @Deprecated
  public static boolean consumeToken(PsiBuilder builder, boolean optional, IElementType elementType, @NlsContexts.ParsingError @Nullable String error) {
    final IElementType tt = builder.getTokenType();
    boolean bad = tt != elementType;
    if (bad) {
      final @NlsContexts.ParsingError String errorText;
      if (!optional) {
        errorText = error != null ? error : SqlBundle.message("0.expected", getPresentableText(elementType));
        builder.error(errorText);
      }
      return false;
    }

    builder.advanceLexer();
    return true;
  }

  @Deprecated
  public static @Nullable IElementType consumeOneOfTokens(PsiBuilder builder, boolean optional, IElementType... elementTypes) {
    IElementType t = builder.getTokenType();

    for (IElementType type : elementTypes) {
      // When the call is required, each non-synthetic type tried is recorded as an expected
      // variant before the match test, so on a miss report_error_ can list every candidate.
      if (!optional && !(type instanceof SqlTokenType.Synthetic)) {
        addVariant(builder, type.toString());
      }
      if (t == type) {
        builder.advanceLexer();
        return t;
      }
    }

    if (!optional) {
      report_error_(builder, false);
    }

    return null;
  }

  public static boolean endsWithNewLine(final PsiBuilder b) {
    return endsWithNewLine(b, 0);
  }

  /**
   * Walks raw tokens backwards from the cursor, measuring each whitespace or comment token from
   * its start to the start of the token after it. It returns true on the first line break or at
   * the start of input; a meaningful token returns false unless its distance back is at most
   * ignoreCount. With ignoreCount 1 and raw tokens "x", "\n", "y" before the cursor, "y" is
   * skipped and the newline gives true.
   */
  static boolean endsWithNewLine(final PsiBuilder b, final int ignoreCount) {
    int idx = -1;
    int end = b.getCurrentOffset();
    while (true) {
      IElementType type = b.rawLookup(idx);
      if (type == null) return true;

      int start = b.rawTokenTypeStart(idx);

      if (isWhitespaceOrComment(b, type)) {
        int countNewLines = StringUtil.countNewLines(b.getOriginalText().subSequence(start, end));
        if (countNewLines > 0) return true;
      }
      else if (-idx > ignoreCount) {
        return false;
      }

      --idx;
      end = start;
    }
  }

  /**
   * Counts line breaks in the unbroken run of whitespace and comments before the cursor, minus
   * lines holding comments, and returns true once that difference reaches count; a meaningful
   * token or the start of input gives false first. With count 2, "x\n\n" succeeds, but "x\n-- c\n"
   * gives 2 breaks minus 1 comment line, only 1.
   */
  static boolean hasNMeaningfulNewLines(final PsiBuilder b, final int count) {
    boolean commentLine = false;
    int nCommentLines = 0;
    int nNewLines = 0;
    int idx = -1;

    while (true) {
      IElementType type = b.rawLookup(idx);
      if (type == null) return false;

      if (!isWhitespaceOrComment(b, type)) return false;

      if (SqlTokens.COMMENT_TOKENS.contains(type)) {
        // Several comment tokens on one line count once; the next whitespace holding a newline
        // clears the flag.
        if (!commentLine) nCommentLines++;

        commentLine = true;
      }
      else {
        final CharSequence text = b.getOriginalText().subSequence(b.rawTokenTypeStart(idx), b.rawTokenTypeStart(idx + 1));
        int counted = StringUtil.countNewLines(text);
        if (counted > 0) {
          nNewLines += counted;
          commentLine = false;

          if (nNewLines - nCommentLines >= count) return true;
        }
      }

      --idx;
    }
  }

  /**
   * Lets parseAsTree skip tokens one at a time into SQL_GENERIC_ELEMENT nodes until the cursor
   * reaches one of tokens, then returns that stopping token, or null at end of input.
   */
  public static @Nullable IElementType consumeAllTokensUpTo(PsiBuilder builder, IElementType... tokens) {
    SqlGeneratedParserUtil.parseAsTree(builder, 0, SQL_GENERIC_ELEMENT, true, TOKEN_ADVANCER, newTokenCondition(tokens));
    return builder.getTokenType();
  }

  /**
   * The first argument is the expected token and the rest are stoppers. A stopper at the cursor
   * returns false with no error. Any other wrong token is reported and skipped, input is skipped
   * up to the expected token or a stopper, and only the expected token is consumed. For ")" with
   * stopper ";", "a b )" reports "a" and consumes ")", while "a ;" stops before ";" and returns
   * false.
   */
  public static boolean tryConsumeToken(final PsiBuilder builder, final IElementType... expectedTypeAndStoppers) {
    assert expectedTypeAndStoppers.length > 0;
    final IElementType tokenType = builder.getTokenType();
    final IElementType expectedType = expectedTypeAndStoppers[0];
    if (tokenType != null && tokenType != expectedType) {
      if (-1 != ArrayUtilRt.find(expectedTypeAndStoppers, tokenType)) return false;
      markTokenAsUnexpectedAndAdvance(builder, getPresentableText(expectedType));
      if (expectedType != consumeAllTokensUpTo(builder, expectedTypeAndStoppers)) return false;
    }
    // Treated as optional only when the cursor started at end of input, so an early end returns
    // false without an error.
    return consumeToken(builder, tokenType == null, expectedType, null);
  }

  public static String getPresentableText(IElementType elementType) {
    final String name = elementType == null ? "<EOF>" : elementType.toString();
    if (elementType instanceof SqlKeywordTokenType) return name;
    // Keyword names are kept whole. Other names longer than three characters drop everything up to
    // the first underscore and turn the remaining underscores into spaces, so "SQL_LEFT_PAREN"
    // becomes "LEFT PAREN"; a name without an underscore stays whole because indexOf gives -1.
    return name.length() > 3 ?
           name.substring(name.indexOf('_')+1).replace('_', ' ') : name;
  }

  public static void markTokenAsUnexpectedAndAdvance(final PsiBuilder builder, final String expected) {
    markTokenAsUnexpected(builder, expected, true);
  }

  public static void markTokenAsUnexpected(PsiBuilder builder, final String expected, boolean advance) {
    final String curTokenText = builder.getTokenText();
    final String curText = curTokenText == null ? "<EOF>" : curTokenText;
    final String message = expected == null? SqlBundle.message("0.unexpected", curText) : SqlBundle.message("unexpected.token.0.expected.1", curText, expected);
    error(builder, message, advance);
  }

  /**
   * With advance the error marker spans the one skipped token, otherwise it is an empty error at
   * the cursor; an empty message is replaced by an "unexpected" message for the current token.
   */
  public static void error(PsiBuilder builder, @NlsContexts.ParsingError String message, boolean advance) {
    if (StringUtil.isEmpty(message)) message = SqlBundle.message("0.unexpected", builder.getTokenText());
    final PsiBuilder.Marker errMarker = builder.mark();
    if (advance) {
      builder.advanceLexer();
    }
    errMarker.error(message);
  }

  /**
   * Runs one choice at level + 1 and reports, through the one-element arrays, how far it got and
   * whether it succeeded; success means a result that is neither null nor Boolean.FALSE.
   */
  public static @Nullable<T> T getParserMetrics(final PsiBuilder builder, final int level, final ParserChoice<T> parser, final int[] len, final boolean[] success) {
    final int basePos = builder.rawTokenIndex();
    final ErrorState state = ErrorState.get(builder);
    // The frame current on entry is the one chooseTheBestParser has just opened, so its
    // errorReportedAt belongs to this attempt.
    final Frame frame = state.currentFrame;

    final T curResult = parser.parse(builder, level + 1);

    len[0] = builder.rawTokenIndex() - basePos;
    if (curResult instanceof Integer) {
      // An Integer result acts as a penalty below one whole token: 5 tokens with result 3 score
      // 497, still above a 4-token parse returning 0, which scores 400.
      len[0] = len[0] * 100 - (Integer)curResult;
    } else if (frame.errorReportedAt >= basePos && frame.errorReportedAt - basePos < len[0]) {
      len[0] = frame.errorReportedAt - basePos;
    }
    success[0] = curResult != null && !Boolean.FALSE.equals(curResult);
    return curResult;
  }

  /**
   * Tries every choice from the same position, each in a section that exit_section_ rolls back
   * unless its output is kept. It tracks the longest success and, separately, the longest failure
   * that consumed something.
   */
  public static @Nullable<T> T chooseTheBestParser(final PsiBuilder builder, final int level, final List<ParserChoice<T>> parsers) {
    assert !parsers.isEmpty();

    int curMaxIdx = 0;
    int curMaxLen = -1;

    int curMaxIdx2 = 0;
    int curMaxLen2 = -1;

    T result = null;
    boolean kept = false;

    final int[] len = {0};
    final boolean[] success = {false};
    final int parsersCount = parsers.size();

    for (int i = 0; i < parsersCount; ++i) {
      boolean leaveThis = false;
      final Marker marker = enter_section_(builder, level + 1, _NONE_, null);
      final T curResult = getParserMetrics(builder, level + 1, parsers.get(i), len, success);

      if (success[0]) {
        // On equal length a later non-simple choice replaces the earlier best, so simple choices
        // lose ties.
        if (curMaxLen < len[0] || (curMaxLen == len[0] && !parsers.get(i).isSimple())) {
          curMaxIdx = i;
          curMaxLen = len[0];
          // Keeps the output directly if this is the last choice, or if it is next to last,
          // returned 0 and stands at end of input or before a right parenthesis while the last
          // choice is simple; that last choice is then never tried.
          leaveThis = i == parsersCount - 1 || (i == parsersCount - 2 && parsers.get(i + 1).isSimple() && Comparing.equal(Integer.valueOf(0), curResult) && (builder.eof() || builder.getTokenType() == SQL_RIGHT_PAREN));
        }
      } else if (curMaxLen2 < len[0] && len[0] > 0) {
        curMaxIdx2 = i;
        curMaxLen2 = len[0];
        // A failure is kept directly only when it is the last choice and nothing has succeeded.
        leaveThis = curMaxLen < 0 && i == parsersCount - 1;
      }
      exit_section_(builder, level + 1, marker, null, leaveThis, false, null);
      if (leaveThis) {
        result = curResult;
        kept = true;
        break;
      }
    }
    // Nothing was kept, so the winner is parsed again from the rolled-back position: the best
    // success, else the best failure, else nothing, with a null result.
    if (!kept) {
      final Marker marker = enter_section_(builder, level + 1, _NONE_, null);
      result = curMaxLen >= 0 ? parsers.get(curMaxIdx).parse(builder, level + 1) :
               curMaxLen2 >= 0 ? parsers.get(curMaxIdx2).parse(builder, level + 1) : null;
      exit_section_(builder, level + 1, marker, null, true, false, null);
    }
    return result;
  }

  /**
   * The condition is false on any of endTokens and true otherwise, which keeps
   * consumeAllTokensUpTo skipping.
   */
  static GeneratedParserUtilBase.Parser newTokenCondition(final IElementType... endTokens) {
    return new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        IElementType type = builder.getTokenType();
        for (IElementType token : endTokens) {
          if (token == type) return false;
        }
        return true;
      }
    };
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType tokenType) {
    return GeneratedParserUtilBase.nextTokenIsFast(builder, tokenType);
  }

  public static boolean consumeOptionalToken(PsiBuilder builder, IElementType elementType) {
    return GeneratedParserUtilBase.consumeTokenSmart(builder, elementType);
  }

  public static boolean consumeToken(final PsiBuilder builder, final IElementType elementType) {
    return consumeToken(builder, false, elementType, null);
  }

  public static boolean consumeToken(final PsiBuilder builder, final boolean optional, final IElementType elementType) {
    // Optional calls go through consumeTokenSmart and report nothing on a mismatch; required calls
    // report the default "expected" error.
    return optional ? consumeOptionalToken(builder, elementType) : consumeToken(builder, elementType);
  }

  public static @Nullable IElementType consumeOneOfTokens(final PsiBuilder builder, final IElementType ... elementTypes) {
    return consumeOneOfTokens(builder, false, elementTypes);
  }

  /**
   * One alternative for chooseTheBestParser: parse may return an Integer penalty, a Boolean or any
   * other value, with null and Boolean.FALSE counting as failure, and isSimple marks a choice that
   * loses length ties.
   */
  public static abstract class ParserChoice<T> {
    public abstract T parse(PsiBuilder builder, int level);
    public boolean isSimple() {return false;}
  }
}
