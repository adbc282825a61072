// Stand-in for the platform's LanguageParserDefinitions: the parser definitions registered per language.
package com.intellij.lang;

public final class LanguageParserDefinitions extends LanguageExtension<ParserDefinition> {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  private LanguageParserDefinitions() { super("com.intellij.lang.parserDefinition"); }
}
