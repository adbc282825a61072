// Stand-in for the platform's Join Lines action: joins the caret's line with the next one in the editor of the event.
// The registered join-lines handlers (point com.intellij.joinLinesHandler) are asked in their order, those that join raw
// lines first, then the others, each with the end of the first line's text and the start of the next line's; the first
// that joins decides the caret. Else the line break and the blanks around it become one space. The text is printed.
package com.intellij.openapi.editor.actions;

import com.intellij.codeInsight.editorActions.JoinLinesHandlerDelegate;
import com.intellij.codeInsight.editorActions.JoinRawLinesHandlerDelegate;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.util.List;

public class JoinLinesAction extends AnAction {
  private static final ExtensionPointName<JoinLinesHandlerDelegate> HANDLERS = new ExtensionPointName<>("com.intellij.joinLinesHandler");

  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(e.getProject() != null && CommonDataKeys.EDITOR.getData(e.getDataContext()) != null);
  }

  @Override public void actionPerformed(AnActionEvent e) {
    Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
    Document document = editor.getDocument();
    int line = document.getLineNumber(editor.getCaretModel().getOffset());
    if (line + 1 >= document.getLineCount()) return;
    CharSequence text = document.getCharsSequence();
    int start = document.getLineEndOffset(line);
    while (start > document.getLineStartOffset(line) && isBlank(text.charAt(start - 1))) start--;
    int end = document.getLineStartOffset(line + 1);
    while (end < document.getLineEndOffset(line + 1) && isBlank(text.charAt(end))) end++;
    PsiDocumentManager.getInstance(e.getProject()).commitDocument(document);
    PsiFile file = PsiDocumentManager.getInstance(e.getProject()).getPsiFile(document);
    int caret = JoinLinesHandlerDelegate.CANNOT_JOIN;
    List<JoinLinesHandlerDelegate> handlers = HANDLERS.getExtensionList();
    if (file != null) {
      for (JoinLinesHandlerDelegate handler : handlers) {
        if (!(handler instanceof JoinRawLinesHandlerDelegate raw)) continue;
        caret = raw.tryJoinRawLines(document, file, start, end);
        if (caret != JoinLinesHandlerDelegate.CANNOT_JOIN) { System.out.println("[host] lines joined by " + handler.getClass().getSimpleName()); break; }
      }
      for (JoinLinesHandlerDelegate handler : handlers) {
        if (caret != JoinLinesHandlerDelegate.CANNOT_JOIN) break;
        caret = handler.tryJoinLines(document, file, start, end);
        if (caret != JoinLinesHandlerDelegate.CANNOT_JOIN) System.out.println("[host] lines joined by " + handler.getClass().getSimpleName());
      }
    }
    if (caret == JoinLinesHandlerDelegate.CANNOT_JOIN) {
      String space = start == document.getLineStartOffset(line) || end == document.getLineEndOffset(line + 1) ? "" : " ";
      document.replaceString(start, end, space);
      caret = start;
    }
    editor.getCaretModel().moveToOffset(caret);
    PsiDocumentManager.getInstance(e.getProject()).commitDocument(document);
    for (String shown : document.getText().split("\n", -1)) System.out.println("[host]   " + shown);
  }

  private static boolean isBlank(char c) { return c == ' ' || c == '\t'; }
}
