// Stand-in for the platform's Move Statement Up and Down actions: the first registered statement mover that takes the
// move at the caret says which lines move and which lines they trade places with; the caret goes with the moved lines,
// and the text after the move is printed.
package com.intellij.codeInsight.editorActions.moveUpDown;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public abstract class MoveStatementAction extends AnAction {
  private static final ExtensionPointName<StatementUpDownMover> MOVERS = new ExtensionPointName<>("com.intellij.statementUpDownMover");
  private final boolean down;

  protected MoveStatementAction(boolean down) { this.down = down; }

  public static final class Up extends MoveStatementAction { public Up() { super(false); } }

  public static final class Down extends MoveStatementAction { public Down() { super(true); } }

  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(e.getProject() != null && CommonDataKeys.EDITOR.getData(e.getDataContext()) != null);
  }

  @Override public void actionPerformed(AnActionEvent e) {
    Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
    Document document = editor.getDocument();
    PsiDocumentManager.getInstance(e.getProject()).commitDocument(document);
    PsiFile file = PsiDocumentManager.getInstance(e.getProject()).getPsiFile(document);
    if (file == null) return;
    for (StatementUpDownMover mover : MOVERS.getExtensionList()) {
      StatementUpDownMover.MoveInfo info = new StatementUpDownMover.MoveInfo();
      if (!mover.checkAvailable(editor, file, info, down)) continue;
      System.out.println("[host] " + mover.getClass().getSimpleName() + ": " + (info.isProhibited() ? "no move" : "lines " + info.toMove + " trade places with " + info.toMove2));
      if (!info.isProhibited()) move(editor, info.toMove, info.toMove2);
      return;
    }
  }

  private void move(Editor editor, LineRange toMove, LineRange toMove2) {
    Document document = editor.getDocument();
    // Only the text of the two line ranges trades places. Unlike the platform, the mover gets no
    // call before or after the move, and the moved lines are not reindented.
    LineRange upper = down ? toMove : toMove2, lower = down ? toMove2 : toMove;
    String upperText = lines(document, upper), lowerText = lines(document, lower);
    int start = offset(document, upper.startLine), end = offset(document, lower.endLine);
    boolean lastLine = end == document.getTextLength() && !document.getText().endsWith("\n");
    if (lastLine) lowerText += "\n";
    String text = lowerText + upperText;
    int caret = editor.getCaretModel().getOffset() + (down ? lowerText.length() : -upperText.length());
    document.replaceString(start, end, lastLine ? text.substring(0, text.length() - 1) : text);
    editor.getCaretModel().moveToOffset(caret);
    // Printing the whole text after the move is this stub's own; the platform action prints
    // nothing.
    for (String line : document.getText().split("\n", -1)) System.out.println("[host]   " + line);
  }

  private static String lines(Document document, LineRange range) {
    return document.getText().substring(offset(document, range.startLine), offset(document, range.endLine));
  }

  /** The start of the line, or the text's end past the last line. */
  private static int offset(Document document, int line) {
    return line >= document.getLineCount() ? document.getTextLength() : document.getLineStartOffset(line);
  }
}
