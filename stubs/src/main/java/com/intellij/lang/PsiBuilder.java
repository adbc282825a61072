// Stand-in for the platform's PsiBuilder: the token stream a parser walks, and the markers it sets, from which the
// syntax tree is built (com.intellij.lang.impl.PsiBuilderImpl).
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;

public interface PsiBuilder extends UserDataHolder, SyntaxTreeBuilder {
  Project getProject();

  CharSequence getOriginalText();

  /** The current token's type (whitespace and comments skipped); null at the end. */
  IElementType getTokenType();

  String getTokenText();

  int getCurrentOffset();

  void advanceLexer();

  boolean eof();

  /** The type of the token [steps] significant tokens ahead. */
  IElementType lookAhead(int steps);

  /** The type of the raw token (whitespace and comments too) [steps] away from the current one. */
  IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  void rawAdvanceLexer(int steps);

  void remapCurrentToken(IElementType type);

  void setTokenTypeRemapper(ITokenTypeRemapper remapper);

  Marker mark();

  /** An empty error element at the current token. */
  void error(String messageText);

  /** The last marker done (or collapsed); null if none. */
  LighterASTNode getLatestDoneMarker();

  ASTNode getTreeBuilt();

  void setDebugMode(boolean dbgMode);

  void enforceCommentTokens(com.intellij.psi.tree.TokenSet tokens);

  interface Marker {
    /** A new marker started just before this one. */
    Marker precede();

    void drop();

    /** Drops this marker and all set after it, and returns the lexer to where it was set. */
    void rollbackTo();

    void done(IElementType type);

    /** Done as a leaf of the given type holding all its tokens' text. */
    void collapse(IElementType type);

    void doneBefore(IElementType type, Marker before);

    void doneBefore(IElementType type, Marker before, String errorMessage);

    void error(String message);

    void errorBefore(String message, Marker before);

    void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right);

    /** The type the marker was done with; null while it is open. */
    IElementType getTokenType();

    /** The index of the token the marker starts at. */
    int getStartIndex();
  }
}
