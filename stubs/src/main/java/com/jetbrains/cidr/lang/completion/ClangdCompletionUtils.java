// Stand-in for the C/C++ language engine's ClangdCompletionUtils: editor text helpers of clangd completion.
package com.jetbrains.cidr.lang.completion;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public final class ClangdCompletionUtils {
  private ClangdCompletionUtils() { }

  /** The editor's text from [start] to [end], both kept inside the text. */
  public static String getText(Editor editor, int start, int end) {
    CharSequence text = editor.getDocument().getCharsSequence();
    int from = Math.max(0, Math.min(start, text.length()));
    return text.subSequence(from, Math.max(from, Math.min(end, text.length()))).toString();
  }

  /** Completion in the name of a live template's segment: only while a template runs in the editor. */
  public static boolean isLiveTemplateNameSegmentCompletion(Project project, Editor editor) {
    return TemplateManager.getInstance(project).getActiveTemplate(editor) != null;
  }

  public static boolean hasMatchingSpaceAfterInsertion(Document document, int offset) {
    return offset < document.getTextLength() && document.getCharsSequence().charAt(offset) == ' ';
  }

  /** The caret right after the inserted item of [length]. */
  public static Caret getCompletionCaret(InsertionContext context, int length) {
    for (Caret caret : context.getEditor().getCaretModel().getAllCarets()) {
      if (caret.getOffset() == context.getStartOffset() + length || caret.getOffset() == context.getTailOffset()) return caret;
    }
    return null;
  }
}
