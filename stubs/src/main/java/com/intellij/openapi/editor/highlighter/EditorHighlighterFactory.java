// Stand-in for the platform's EditorHighlighterFactory: an editor highlighter for a file type, over the syntax highlighter
// registered for its language, else plain text.
package com.intellij.openapi.editor.highlighter;

import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.EmptyEditorHighlighter;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;

public class EditorHighlighterFactory {
  private static final EditorHighlighterFactory INSTANCE = new EditorHighlighterFactory();

  public static EditorHighlighterFactory getInstance() { return INSTANCE; }

  public EditorHighlighter createEditorHighlighter(FileType fileType, EditorColorsScheme scheme, Project project) {
    // Only a language file type's own language factory is asked; the platform also looks up syntax
    // highlighters registered for the file type itself.
    SyntaxHighlighterFactory factory = fileType instanceof LanguageFileType type
      ? SyntaxHighlighterFactory.LANGUAGE_FACTORY.forLanguage(type.getLanguage()) : null;
    if (factory == null) return new EmptyEditorHighlighter(scheme.getAttributes(HighlighterColors.TEXT));
    return new LayeredLexerEditorHighlighter(factory.getSyntaxHighlighter(project, null), scheme);
  }
}
