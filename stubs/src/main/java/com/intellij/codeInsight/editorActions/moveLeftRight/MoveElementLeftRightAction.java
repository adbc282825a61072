// Stand-in for the platform's Move Element Left and Right actions: from the element at the caret outwards, the first
// element whose language's registered handler gives two or more movable children, one of which holds the caret, has
// that child trade places with its left or right neighbour; the caret goes with it, and the text after the move is
// printed.
package com.intellij.codeInsight.editorActions.moveLeftRight;

import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class MoveElementLeftRightAction extends AnAction {
  private static final LanguageExtension<MoveElementLeftRightHandler> HANDLERS = new LanguageExtension<>("com.intellij.moveLeftRightHandler");
  private final boolean left;

  protected MoveElementLeftRightAction(boolean left) { this.left = left; }

  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(CommonDataKeys.EDITOR.getData(e.getDataContext()) != null);
  }

  @Override public void actionPerformed(AnActionEvent e) {
    Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
    PsiDocumentManager documents = PsiDocumentManager.getInstance(e.getProject());
    documents.commitDocument(editor.getDocument());
    PsiFile file = documents.getPsiFile(editor.getDocument());
    int caret = editor.getCaretModel().getOffset();
    for (PsiElement element = file == null ? null : file.findElementAt(caret); element != null && !(element instanceof PsiFile);
         element = element.getParent()) {
      for (MoveElementLeftRightHandler handler : HANDLERS.allForLanguage(element.getLanguage())) {
        PsiElement[] children = handler.getMovableSubElements(element);
        if (children.length < 2) continue;
        for (int i = 0; i < children.length; i++) {
          if (!children[i].getTextRange().contains(caret)) continue;
          int j = left ? i - 1 : i + 1;
          System.out.println("[host] " + handler.getClass().getSimpleName() + ": '" + children[i].getText() + "' " +
                             (j < 0 || j >= children.length ? "stays: no neighbour on that side" : "trades places with '" + children[j].getText() + "'"));
          if (j >= 0 && j < children.length) swap(editor, children[Math.min(i, j)].getTextRange(), children[Math.max(i, j)].getTextRange(), caret, left);
          return;
        }
      }
    }
  }

  private static void swap(Editor editor, TextRange first, TextRange second, int caret, boolean left) {
    Document document = editor.getDocument();
    String a = document.getText(first), b = document.getText(second);
    document.replaceString(second.getStartOffset(), second.getEndOffset(), a);
    document.replaceString(first.getStartOffset(), first.getEndOffset(), b);
    // the caret keeps its place in the moved element
    int shift = left ? first.getStartOffset() - second.getStartOffset() : second.getEndOffset() - first.getEndOffset();
    editor.getCaretModel().moveToOffset(caret + shift);
    for (String line : document.getText().split("\n", -1)) System.out.println("[host]   " + line);
  }

  public static final class Left extends MoveElementLeftRightAction { public Left() { super(true); } }

  public static final class Right extends MoveElementLeftRightAction { public Right() { super(false); } }
}
