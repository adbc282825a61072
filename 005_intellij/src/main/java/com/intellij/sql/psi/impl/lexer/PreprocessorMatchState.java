/*
 * Holds the current match as a half-open range [myStart, myEnd) over the lexer buffer and searches
 * for the next one inside a token's range. A statement delimiter is tried first, and only at the
 * exact search start; the user parameter pattern is tried after it. When nothing is found, the
 * range collapses to an empty one at the search end, so hasMatch is false and callers see the
 * match as lying past the token.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.util.TokenPattern;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.util.regex.MatchResult;

import org.jetbrains.annotations.Nullable;

class PreprocessorMatchState {
  private static final Logger LOG = Logger.getInstance(PreprocessingLexer.class);

  private final TokenPattern.Matcher myUserParamMatcher;
  private final String myStatementDelimiter;

  private boolean myDelimiterMatched;
  private CharSequence myBuffer;
  private int myStart = -1;
  private int myEnd = -1;

  PreprocessorMatchState(@Nullable final TokenPattern userParamPattern, @Nullable String statementDelimiter) {
    myUserParamMatcher = userParamPattern != null ? userParamPattern.newMatcher() : null;
    // A blank or whitespace-only delimiter counts as none.
    myStatementDelimiter = StringUtil.isEmptyOrSpaces(statementDelimiter) ? null : statementDelimiter;
  }

  public void reset(CharSequence buffer) {
    if (myUserParamMatcher != null) {
      myUserParamMatcher.reset(buffer);
    }
    myBuffer = buffer;
    myDelimiterMatched = false;
    myStart = -1;
    myEnd = -1;
  }

  public void resetTo(int offset) {
    myStart = myEnd = offset;
  }

  private boolean findMatchOn(int start, int end, @Nullable TokenPattern.Matcher matcher) {
    boolean matched = false;
    if (matcher != null) {
      matched = matcher.find(start, end);
      // hasMatch needs start < end, so an empty match could not be emitted; it is logged and
      // treated as no match.
      if (matched && matcher.start() == matcher.end()) {
        LOG.warn("Pattern matches empty text");
        matched = false;
      }
    }

    if (matched) {
      myStart = matcher.start();
      myEnd = matcher.end();
      return true;
    }
    return false;
  }

  /**
   * True when the rest of the line holds only characters accepted by Character.isSpaceChar and
   * further copies of the delimiter, up to '\n' or the buffer end. With delimiter GO, the text
   * after the first GO qualifies in "GO  \n" and "GOGO" but not in "GO x".
   */
  private boolean onlySpacesAndDelimitersUpToEol(int myEnd) {
    String delimiter = StringUtil.notNullize(myStatementDelimiter);
    int i = myEnd;
    while (i < myBuffer.length()) {
      char c = myBuffer.charAt(i);
      if (c == '\n') return true;
      if (Character.isSpaceChar(c)) {
        i++;
        continue;
      }

      if (StringUtil.startsWith(myBuffer, i, delimiter)) {
        i += delimiter.length();
        continue;
      }

      return false;
    }
    return true;
  }

  private boolean findDelimiterMatch(int start) {
    myDelimiterMatched = false;
    if (myStatementDelimiter != null) {
      // Bounds are taken from the whole buffer rather than the search end, so the delimiter and
      // the rest of its line may extend past the current token.
      start = Math.min(start, myBuffer.length());
      int end = myBuffer.length();
      if (end - start >= myStatementDelimiter.length() &&
          StringUtil.startsWith(myBuffer, start, myStatementDelimiter) &&
          onlySpacesAndDelimitersUpToEol(start + myStatementDelimiter.length()))
      {

        myDelimiterMatched = true;
        myStart = start;
        myEnd = start + myStatementDelimiter.length();
      }
    }
    return myDelimiterMatched;
  }

  public boolean findMatchOn(int start, int end) {
    if (start < end) {
      if (findDelimiterMatch(start)) return true;
      if (findMatchOn(start, end, myUserParamMatcher)) return true;
    }

    // Math.max keeps the empty range at or past the search end even when start exceeds end.
    myStart = myEnd = Math.max(end, start);
    return false;
  }

  public int start() {
    return myStart;
  }

  public int end() {
    return myEnd;
  }

  boolean hasMatch() {
    return myStart < myEnd;
  }

  /**
   * Reflects the parameter matcher only; SqlPreprocessingLexer checks isDelimiterMatch before
   * reading it.
   */
  public MatchResult getMatch() {
    return myUserParamMatcher != null ? myUserParamMatcher.getResult() : null;
  }

  public boolean isDelimiterMatch() {
    return myDelimiterMatched;
  }
}
