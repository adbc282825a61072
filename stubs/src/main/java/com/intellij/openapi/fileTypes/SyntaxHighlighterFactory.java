// Stand-in for the platform's SyntaxHighlighterFactory: gives the highlighter of a file; registered per language as
// <lang.syntaxHighlighterFactory language="ID" implementationClass="..."/>.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class SyntaxHighlighterFactory {
  public static final LanguageExtension<SyntaxHighlighterFactory> LANGUAGE_FACTORY = new LanguageExtension<>("com.intellij.lang.syntaxHighlighterFactory");

  public abstract SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile);

  /** The highlighter of the language, from the factory registered for it; null if none is. */
  public static SyntaxHighlighter getSyntaxHighlighter(com.intellij.lang.Language language, Project project, VirtualFile virtualFile) {
    SyntaxHighlighterFactory factory = LANGUAGE_FACTORY.forLanguage(language);
    return factory == null ? null : factory.getSyntaxHighlighter(project, virtualFile);
  }
}
