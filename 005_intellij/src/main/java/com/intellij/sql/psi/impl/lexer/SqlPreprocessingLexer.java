/*
 * Specializes the splitting lexer for SQL: a statement delimiter becomes a semicolon token, and a
 * user parameter match becomes one external-parameter token or, when a capturing group took part,
 * a quote/name/quote or prefix/name sequence. When processStrings is set, string tokens are cut
 * into left quote, content pieces, parameter pieces and right quote, driven by the myStringState
 * machine in advanceInMatched. Comments not matched at their start, quote tokens, delimited
 * identifiers, raw input and injection marks are never split. The static factories return the
 * delegate unchanged when there are no settings or neither a pattern nor a delimiter.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.TokenPattern;
import com.intellij.database.util.TokenPatternCache;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.regex.MatchResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * splits user parameter patterns and statement delimiters out of the delegate's tokens,
 * optionally also inside string literals
 */
public class SqlPreprocessingLexer extends PreprocessingLexer {
  private final boolean myProcessStrings;
  /**
   * Current piece of a grouped match: 1..3 or 4..5 as set in onNextMatched, 0 when there is no
   * group.
   */
  private int myMatchedStep;
  /**
   * Index of the capturing group that holds the parameter name, or 0 if none took part.
   */
  private int myNameGroup;

  /**
   * -1 outside string splitting; 0 left quote, 1 content piece, 2 parameter match, 3 right quote.
   */
  private int myStringState = -1;
  /**
   * Start of the next content piece; in state 0 it is also the end of the left quote.
   */
  private int myContentStart = -1;

  private SqlPreprocessingLexer(@NotNull Lexer lexer,
                                @Nullable TokenPattern userParamPattern,
                                @Nullable String delimiter, boolean processStrings) {
    super(lexer, userParamPattern, delimiter);
    myProcessStrings = processStrings;
  }

  @Override
  protected void onMatchFound() {
    IElementType type = getOriginalType();
    if (!SqlTokens.STRING_CONTENT_TOKENS.contains(type)) {
      super.onMatchFound();
      return;
    }

    int start = getOriginalStart();
    // Unlike the base class, a string is entered at once even when the match lies further in,
    // because its leading quote and content become tokens of their own.
    if (getMatchStart() == start) {
      toParamState();
    } else {
      if (SqlTokens.SQL_STRING_TOKEN == type) {
        myStringState = 0;
        int end = getOriginalEnd();
        // indexOf gives -1 when the token has no quote, which makes this 0, so the content then
        // starts at the token start.
        myContentStart = StringUtil.indexOf(getBufferSequence(), '\'', start, end) + 1;
        if (myContentStart == 0) myContentStart = start;
      } else {
        // Content-only tokens carry no quote, so content starts at the token start.
        myStringState = 1;
        myContentStart = start;
      }
    }
    advanceIntoMatch(getDelegate().getState());
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myStringState = -1;
    super.start(buffer, startOffset, endOffset, initialState);
  }

  @Override
  protected boolean skipToken(IElementType tokenType, int s, int e, int ms, int me) {
    // Since the match never starts before the token, a comment is split only when the match starts
    // exactly at the comment start.
    return SqlTokens.COMMENT_TOKENS.contains(tokenType) && s < ms ||
           skipString(tokenType, s, e, ms, me) ||
           tokenType == SqlTokens.SQL_IDENT_DELIMITED ||
           tokenType == SqlTokens.SQL_RAW_INPUT ||
           tokenType instanceof SqlTokenType.SqlInjectionMark;
  }

  private boolean skipString(IElementType tokenType, int s, int e, int ms, int me) {
    if (SqlTokens.STRING_QUOTE_TOKENS.contains(tokenType)) return true;
    if (!SqlTokens.STRING_CONTENT_TOKENS.contains(tokenType)) return false;

    if (!myProcessStrings) return true;

    // For a quoted token at 10..14, a match starting at 10 or ending at 14 is refused, so neither
    // quote can fall inside a parameter.
    return tokenType == SqlTokens.SQL_STRING_TOKEN
           ? s >= ms || me >= e // strings should be wholly inside or outside matched token
           : s > ms || me > e;  // string content could overlap matched token
  }

  @Override
  protected void onNextMatched() {
    myNameGroup = 0;
    myMatchedStep = 0;
    if (isDelimiterMatch()) return;

    MatchResult match = getMatch();
    // Walking from the highest group down, the last assignment wins, so the lowest-numbered
    // participating group is used. For ":name" with the group on "name", the group ends with the
    // match, giving prefix then name; for "${name}" it does not, giving left quote, name and right
    // quote.
    for (int i = match.groupCount(); i > 0; i--) {
      if (match.start(i) != -1) {
        myNameGroup = i;
        // steps 1..3: left quote, name, right quote; steps 4..5: prefix, name ending the match
        myMatchedStep = match.end(i) == match.end() ? 4 : 1;
      }
    }
  }

  @Override
  protected boolean advanceInMatched() {
    // Trace for a quoted token 'a ?x b' at 0..8 with an ungrouped match at 3..5: state 0 emits
    // [0,1), state 1 emits [1,3), state 2 emits [3,5), findMatchFrom(5) finds nothing so state 1
    // emits [5,7), state 3 emits [7,8), and returning false lets the base lexer move on because
    // the collapsed match ends at 8.
    if (myStringState == -1) {
      return advanceInMatchedImpl();
    } else if (myStringState == 0) {
      int start = myContentStart;
      if (start == getMatchStart()) {
        toParamState();
      } else {
        toContentState(start);
      }
    } else if (myStringState == 3) {
      return finishStringMatch();
    } else if (myStringState == 2) {
      if (advanceInMatchedImpl()) return true;

      // After the last piece of a parameter: done if it ends the token, otherwise look for the
      // next match in the rest of the string.
      int end = getOriginalEnd();
      int mEnd = getMatchEnd();
      if (end == mEnd) {
        return finishStringMatch();
      }

      findMatchFrom(mEnd);
      if (mEnd == getMatchStart()) {
        toParamState();
      } else {
        toContentState(mEnd);
      }
    } else if (myStringState == 1) {
      int end = getOriginalEnd();
      int mStart = getMatchStart();
      if (mStart >= end) {
        // Content stopped one short of the token end, so a quoted string's closing quote is still
        // to be emitted.
        if (getMatchedTokenEnd() == end - 1) {
          myStringState = 3;
          return true;
        }
        return finishStringMatch();
      }
      toParamState();
    } else {
      return finishStringMatch();
    }
    return true;
  }

  private void toParamState() {
    myStringState = 2;
    onNextMatched();
  }

  private void toContentState(int start) {
    // When only the closing quote remains, it is emitted directly instead of an empty content
    // token.
    if (getOriginalType() == SqlTokens.SQL_STRING_TOKEN && start == getOriginalEnd() - 1) {
      myStringState = 3;
    } else {
      myContentStart = start;
      myStringState = 1;
    }
  }

  private boolean finishStringMatch() {
    myStringState = -1;
    return false;
  }

  private boolean advanceInMatchedImpl() {
    // Returning false ends the match: an ungrouped match is a single token, and steps 3 and 5 are
    // the last of their sequences.
    if (myNameGroup == 0 || myMatchedStep == 3 || myMatchedStep == 5) return false;

    myMatchedStep++;
    return true;
  }


  @Override
  protected IElementType getMatchedTokenType() {
    if (isDelimiterMatch()) return SqlCommonTokens.SQL_SEMICOLON;
    if (myNameGroup == 0) return SqlTokens.SQL_EXTERNAL_PARAM;
    switch (myMatchedStep) {
      case 1:
        return SqlTokens.SQL_CUSTOM_PARAM_LQUOTE;
      case 2:
        return SqlTokens.SQL_IDENT;
      case 3:
        return SqlTokens.SQL_CUSTOM_PARAM_RQUOTE;
      case 4:
        return SqlTokens.SQL_EXTERNAL_PARAM_PREFIX;
      case 5:
        return SqlTokens.SQL_IDENT;
    }
    throw new AssertionError();
  }

  @Override
  protected int getMatchedTokenStart() {
    if (myStringState == 0) {
      return getOriginalStart();
    } else if (myStringState == 1) {
      return myContentStart;
    } else if (myStringState == 3) {
      return getOriginalEnd() - 1;
    } else {
      if (myNameGroup == 0)
        return super.getMatchedTokenStart();

      switch (myMatchedStep) {
        case 1:
        case 4:
          return super.getMatchedTokenStart();
        case 2:
        case 5:
          return getMatch().start(myNameGroup);
        case 3:
          return getMatch().end(myNameGroup);
      }
    }
    throw new AssertionError();
  }

  @Override
  protected int getMatchedTokenEnd() {
    if (myStringState == 0) {
      return myContentStart;
    } else if (myStringState == 1) {
      // Content ends at the next match, or just before the closing quote of a quoted string.
      return Math.min(getMatchStart(), getOriginalEnd() - (getOriginalType() == SqlTokens.SQL_STRING_TOKEN ? 1 : 0));
    } else if (myStringState == 3) {
      return getOriginalEnd();
    } else {
      if (myNameGroup == 0)
        return super.getMatchedTokenEnd();

      switch (myMatchedStep) {
        case 1:
        case 4:
          return getMatch().start(myNameGroup);
        case 2:
        case 5:
          return getMatch().end(myNameGroup);
        case 3:
          return super.getMatchedTokenEnd();
      }
    }
    throw new AssertionError();
  }

  @Override
  @Nullable
  public IElementType getTokenType() {
    if (myStringState == 0) return SqlTokens.SQL_CUSTOM_LQUOTE;
    if (myStringState == 3) return SqlTokens.SQL_CUSTOM_RQUOTE;
    if (myStringState == 1) return SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN;
    // State 2 and matches outside strings fall through to the delimiter and parameter types.
    return super.getTokenType();
  }

  @NotNull
  public static Lexer withPreprocessingIfNeeded(@Nullable Project project, @NotNull ParserDefinition definition, @Nullable Language hostLanguage) {
    return withPreprocessingIfNeeded(definition.createLexer(project), definition.getFileNodeType().getLanguage(),
                                     hostLanguage, DatabaseSettings.getSettings());
  }

  @Nullable
  public static Language getHostLanguage(@Nullable PsiElement injectionHost) {
    if (injectionHost == null) return null;
    Language language = injectionHost.getLanguage();
    // An SQL host reports its specific dialect rather than the generic SQL language.
    return language != SqlLanguage.INSTANCE ? language : SqlImplUtil.getSqlDialectSafe(injectionHost);
  }

  @NotNull
  public static Lexer withPreprocessingIfNeeded(@NotNull Lexer lexer, @NotNull Language inputLanguage, @Nullable Language hostLanguage, @Nullable DatabaseSettings settings) {

    if (settings == null) return lexer;

    TokenPattern pattern = TokenPatternCache.getPattern(settings, hostLanguage, inputLanguage);
    String delimiter = settings.statementDelimiter;
    // A blank delimiter still passes here; PreprocessorMatchState then treats it as none.
    if (pattern == null && delimiter == null) return lexer;

    boolean processStrings = settings.userPatterns.processStrings;
    return new SqlPreprocessingLexer(lexer, pattern, delimiter, processStrings);
  }
}
