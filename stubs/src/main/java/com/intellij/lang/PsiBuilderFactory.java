// Stand-in for the platform's PsiBuilderFactory: makes builders over a text with a language's lexer.
package com.intellij.lang;

import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;

public class PsiBuilderFactory {
  private static final PsiBuilderFactory ourInstance = new PsiBuilderFactory();

  public static PsiBuilderFactory getInstance() { return ourInstance; }

  /** A builder over [text] for [language]; with a null [lexer], the language's parser definition makes one. */
  public PsiBuilder createBuilder(Project project, ASTNode chameleon, Lexer lexer, Language language, CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    PsiBuilderImpl builder = new PsiBuilderImpl(project, definition, lexer != null ? lexer : definition.createLexer(project), text);
    // the builder knows the file of the node it parses
    com.intellij.psi.PsiElement psi = chameleon == null ? null : chameleon.getPsi();
    builder.putUserData(com.intellij.psi.impl.source.resolve.FileContextUtil.CONTAINING_FILE_KEY, psi == null ? null : psi.getContainingFile());
    return builder;
  }

  public PsiBuilder createBuilder(ParserDefinition definition, Lexer lexer, CharSequence text) {
    return new PsiBuilderImpl(null, definition, lexer, text);
  }
}
