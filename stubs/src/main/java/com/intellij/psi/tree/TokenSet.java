// Stand-in for the platform's TokenSet: a set of token types.
package com.intellij.psi.tree;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TokenSet {
  private final Set<IElementType> types;

  private TokenSet(Set<IElementType> types) { this.types = types; }

  public static final TokenSet EMPTY = new TokenSet(Set.of());

  public static final TokenSet WHITE_SPACE = create(com.intellij.psi.TokenType.WHITE_SPACE);

  public static TokenSet create(IElementType... types) { return new TokenSet(new LinkedHashSet<>(List.of(types))); }

  public static TokenSet orSet(TokenSet... sets) {
    Set<IElementType> all = new LinkedHashSet<>();
    for (TokenSet s : sets) all.addAll(s.types);
    return new TokenSet(all);
  }

  public boolean contains(IElementType type) { return type != null && types.contains(type); }

  /**
   * Types come in the order they were added in this stub, unlike the platform, which lists them by
   * registry index.
   */
  public IElementType[] getTypes() { return types.toArray(new IElementType[0]); }

  @Override public String toString() { return types.toString(); }
}
