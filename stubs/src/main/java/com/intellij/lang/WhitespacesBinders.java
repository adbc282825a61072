// Stand-in for the platform's WhitespacesBinders: the usual edge binders.
package com.intellij.lang;

import com.intellij.psi.tree.TokenSet;

public final class WhitespacesBinders {
  private WhitespacesBinders() {}

  /** Takes in no whitespace and comments (the default for start edges). */
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();

  /** Takes in no whitespace and comments (the default for end edges). */
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  /** Takes in all of them. */
  public static final WhitespacesAndCommentsBinder GREEDY_LEFT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  public static final WhitespacesAndCommentsBinder GREEDY_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();

  /** Takes in the comments of those types right before the node, with the whitespace between them. */
  public static WhitespacesAndCommentsBinder leadingCommentsBinder(TokenSet commentTypes) {
    return (tokens, atStreamEdge, getter) -> {
      int edge = tokens.size();
      for (int i = tokens.size() - 1; i >= 0; i--) {
        if (commentTypes.contains(tokens.get(i))) edge = i;
        else if (!getter.get(i).toString().isBlank()) break;
      }
      return edge;
    };
  }

  /** Takes in the comments of those types after the node up to the end of its last line. */
  public static WhitespacesAndCommentsBinder trailingCommentsBinder(TokenSet commentTypes) {
    return (tokens, atStreamEdge, getter) -> {
      int edge = 0;
      for (int i = 0; i < tokens.size(); i++) {
        if (commentTypes.contains(tokens.get(i))) edge = i + 1;
        else if (!getter.get(i).toString().isBlank() || getter.get(i).toString().indexOf('\n') >= 0) break;
      }
      return edge;
    };
  }
}
