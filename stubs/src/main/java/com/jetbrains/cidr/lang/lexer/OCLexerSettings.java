// Stand-in for the C/C++ language engine's lexer settings: the language and the purpose of lexing.
package com.jetbrains.cidr.lang.lexer;

import com.jetbrains.cidr.lang.CLanguageKind;

public final class OCLexerSettings {
  private final CLanguageKind language;
  private final boolean forHighlighting;

  private OCLexerSettings(CLanguageKind language, boolean forHighlighting) {
    this.language = language;
    this.forHighlighting = forHighlighting;
  }

  public CLanguageKind getLanguage() { return language; }

  public static Builder forLanguage(CLanguageKind language) { return new Builder(language); }

  public static final class Builder {
    private final CLanguageKind language;
    private boolean forHighlighting;

    private Builder(CLanguageKind language) { this.language = language; }

    public Builder forHighlighting() {
      forHighlighting = true;
      return this;
    }

    public OCLexerSettings build() { return new OCLexerSettings(language, forHighlighting); }
  }
}
