// Stand-in for the platform's WhitespacesBinders: the usual edge binders.
package com.intellij.lang;

public final class WhitespacesBinders {
  private WhitespacesBinders() {}

  /** Takes in no whitespace and comments (the default for start edges). */
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();

  /** Takes in no whitespace and comments (the default for end edges). */
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  /** Takes in all of them. */
  public static final WhitespacesAndCommentsBinder GREEDY_LEFT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  public static final WhitespacesAndCommentsBinder GREEDY_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();
}
