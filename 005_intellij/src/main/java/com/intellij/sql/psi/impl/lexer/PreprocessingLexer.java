/*
 * Wraps a delegate lexer and cuts each of its tokens around a match found by
 * PreprocessorMatchState. The part before the match keeps the delegate's type, and the matched
 * range is handed to the subclass as one or more tokens. The rest of the token after the match is
 * relexed by restarting the delegate there. A non-null myStoredState marks that matched tokens are
 * being emitted; getState then reports it as -state-1, and start decodes any negative initial
 * state back, so a restart can resume inside this scheme. Subclasses veto matches through
 * skipToken and step through multi-part matches with onNextMatched and advanceInMatched.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.util.TokenPattern;
import com.intellij.lexer.DelegateLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;

import java.util.regex.MatchResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PreprocessingLexer extends DelegateLexer {
  /**
   * Delegate state saved on entering a match; null while the delegate's own token or its unmatched
   * prefix is being emitted.
   */
  private Integer myStoredState;
  private final PreprocessorMatchState myMatchState;

  private int myEndOffset;

  public PreprocessingLexer(@NotNull Lexer delegate, @Nullable TokenPattern userParamPattern, @Nullable String statementDelimiter) {
    super(delegate);
    myMatchState = new PreprocessorMatchState(userParamPattern, statementDelimiter);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // A negative state can only come from getState inside a match; -s-1 maps -1 back to 0, -2 to
    // 1, and so on.
    super.start(buffer, startOffset, endOffset, initialState < 0 ? -initialState - 1 : initialState);
    myMatchState.reset(buffer);
    // Kept so that advanceTokenRest can restart with the same end.
    myEndOffset = endOffset;
    matchCurrentToken();
  }

  protected void advanceIntoMatch(int state) {
    myStoredState = state;
    onNextMatched();
  }

  private void correctCurrentMatch() {
    int start = getOriginalStart();
    int end = getOriginalEnd();

    assert getMatchStart() >= start;
    // When nothing matched, findMatchOn leaves the match start at or past the token end, so there
    // is nothing to check.
    if (getMatchStart() >= end) return;

    // A vetoed match collapses to an empty range at the token end, so hasMatch turns false and the
    // token is emitted whole.
    if (skipToken(getOriginalType(), start, end, getMatchStart(), getMatchEnd())) {
      myMatchState.resetTo(end);
    }

  }

  protected IElementType getOriginalType() {
    return super.getTokenType();
  }

  /**
   * state initializing:<br>
   * myStoredState
   *
   * other properties are updated in {@link #onNextMatched}
   */
  protected void onMatchFound() {
    // Only a match at the token start is entered now; otherwise the prefix is emitted first and
    // advance enters the match on the next call.
    if (getMatchStart() == getOriginalStart()) {
      advanceIntoMatch(super.getState());
    } else {
      myStoredState = null;
    }
  }

  protected boolean skipToken(IElementType tokenType, int s, int e, int ms, int me) {
    return false;
  }

  @Override
  public int getBufferEnd() {
    return myEndOffset;
  }

  @Override
  public void advance() {
    if (myStoredState == null) {
      // A match at or beyond the token end belongs to a later token.
      if (!myMatchState.hasMatch() || getMatchStart() >= getOriginalEnd()) {
        advanceBase();
      } else {
        // The unmatched prefix was just emitted; myStoredState is still null, so getState yields
        // the plain delegate state here.
        advanceIntoMatch(getState());
      }
    } else {
      if (!advanceInMatched()) advanceOutOfMatch();
    }
  }

  private void advanceOutOfMatch() {
    // When the match reaches the token end the delegate can simply move on; otherwise the token's
    // tail after the match must be relexed.
    if (getMatchEnd() == getOriginalEnd()) {
      advanceBase();
    } else {
      advanceTokenRest(getMatchEnd(), myEndOffset, myStoredState);
    }
  }

  private void advanceBase() {
    super.advance();
    matchCurrentToken();
  }

  protected void advanceTokenRest(int s, int e, int state) {
    // The buffer is read first because the dummy start below replaces the delegate's buffer.
    CharSequence buffer = getBufferSequence();
    // lex a dummy identifier in the stored state to obtain the state that follows a token
    String id = "id";
    super.start(id, 0, id.length(), state < 0 ? -state - 1 : state);
    super.advance();
    // Calls the overridable start of this lexer, which clears the match state and searches the
    // tail afresh; a negative stored state is re-encoded so it stays negative.
    start(buffer, s, e, state < 0 ? -super.getState() - 1 : super.getState());
  }

  private void matchCurrentToken() {
    findMatchFrom(getOriginalStart());
    correctCurrentMatch();
    if (myMatchState.hasMatch()) {
      onMatchFound();
    } else {
      myStoredState = null;
    }
  }

  protected void findMatchFrom(int pos) {
    myMatchState.findMatchOn(pos, getOriginalEnd());
  }

  @Override
  public int getState() {
    return myStoredState != null ? -myStoredState - 1 : super.getState();
  }

  @Override
  @Nullable
  public IElementType getTokenType() {
    return myStoredState != null ? getMatchedTokenType() : getOriginalType();
  }

  @Override
  public int getTokenStart() {
    return myStoredState != null ? getMatchedTokenStart() : getOriginalStart();
  }

  @Override
  public int getTokenEnd() {
    // Outside a match the delegate token is cut at the match start, leaving only the prefix.
    return myStoredState != null ? getMatchedTokenEnd() : Math.min(getOriginalEnd(), getMatchStart());
  }

  protected int getOriginalStart() {
    return super.getTokenStart();
  }

  protected int getOriginalEnd() {
    return super.getTokenEnd();
  }

  protected void onNextMatched() {}
  protected MatchResult getMatch() {
    return myMatchState.getMatch();
  }

  protected boolean isDelimiterMatch() {
    return myMatchState.isDelimiterMatch();
  }

  protected boolean advanceInMatched() { return false; }
  protected abstract IElementType getMatchedTokenType();

  protected int getMatchedTokenStart() {
    return getMatchStart();
  }

  protected int getMatchedTokenEnd() {
    return getMatchEnd();
  }

  protected int getMatchStart() {
    return myMatchState.start();
  }

  protected int getMatchEnd() {
    return myMatchState.end();
  }
}
