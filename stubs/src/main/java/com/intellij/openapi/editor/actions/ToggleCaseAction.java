// Stand-in for the platform's Toggle Case editor action: lower-cases the selection, or upper-cases it when it is all
// lower case.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;

public class ToggleCaseAction extends AnAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (editor == null || !editor.getSelectionModel().hasSelection()) return;
    SelectionModel selection = editor.getSelectionModel();
    String text = selection.getSelectedText();
    String toggled = text.equals(text.toLowerCase()) ? text.toUpperCase() : text.toLowerCase();
    editor.getDocument().replaceString(selection.getSelectionStart(), selection.getSelectionEnd(), toggled);
  }
}
