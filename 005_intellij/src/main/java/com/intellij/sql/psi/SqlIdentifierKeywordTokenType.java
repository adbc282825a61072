package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A keyword that stands as a name: the token a keyword's text is collapsed into where the parser reads an identifier.
 */
public class SqlIdentifierKeywordTokenType extends SqlTokenType {
  private final SqlKeywordTokenType myKeyword;

  SqlIdentifierKeywordTokenType(@NotNull SqlKeywordTokenType keyword) {
    super(keyword.toString());
    myKeyword = keyword;
  }

  public @NotNull SqlKeywordTokenType getKeyword() {
    return myKeyword;
  }
}
