// Stand-in for the platform's Show Context Actions action: on the editor of the event, shows (prints) the intention popup
// at the caret: the registered intentions available there.
package com.intellij.codeInsight.intention.actions;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ShowIntentionActionsAction extends AnAction {
  protected Editor getEditor(DataContext dataContext, Project project, boolean forUpdate) {
    return CommonDataKeys.EDITOR.getData(dataContext);
  }

  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(e.getProject() != null && getEditor(e.getDataContext(), e.getProject(), true) != null);
  }

  @Override public void actionPerformed(AnActionEvent e) {
    if (e.getProject() == null) return;
    Editor editor = getEditor(e.getDataContext(), e.getProject(), false);
    if (editor == null) return;
    VirtualFile file = editor.getVirtualFile();
    System.out.println("[host] intention actions popup at " + (file == null ? "?" : file.getPath()) + ":" + editor.getCaretModel().getOffset());
    com.intellij.psi.PsiFile psi = file == null ? null : com.intellij.psi.PsiManager.getInstance(e.getProject()).findFile(file);
    if (psi == null) return;
    // the registered intentions (<intentionAction><className>...</className></intentionAction>) available at the caret;
    // the user picks the first whose text starts with the system property idea.popup.answer, if set
    IntentionAction chosen = null;
    // Only registered intentions are listed, in the order they are registered. Unlike the platform
    // popup, quick fixes of highlighted problems are left out, and the choice comes from the
    // system property instead of from the user.
    for (com.intellij.idea.Descriptors.Entry entry : com.intellij.idea.Descriptors.extensions.getOrDefault("com.intellij.intentionAction", java.util.List.of())) {
      org.w3c.dom.Element className = com.intellij.idea.Descriptors.child(entry.element(), "className");
      String name = className != null ? className.getTextContent().trim() : entry.implementation();
      IntentionAction action = (IntentionAction)com.intellij.idea.Instances.create(com.intellij.idea.Instances.load(name));
      if (!action.isAvailable(e.getProject(), editor, psi)) continue;
      System.out.println("[host]   " + action.getText());
      String answer = System.getProperty("idea.popup.answer");
      if (chosen == null && answer != null && action.getText().startsWith(answer)) chosen = action;
    }
    if (chosen == null) return;
    IntentionAction action = chosen;
    Runnable invoke = () -> action.invoke(e.getProject(), editor, psi);
    if (action.startInWriteAction()) com.intellij.openapi.command.WriteCommandAction.runWriteCommandAction(e.getProject(), invoke);
    else invoke.run();
    // Printing the chosen action and the text is this stub's own; the platform shows no such
    // output.
    System.out.println("[host] chose " + action.getText() + "; the text after it:\n" + editor.getDocument().getText());
  }
}
