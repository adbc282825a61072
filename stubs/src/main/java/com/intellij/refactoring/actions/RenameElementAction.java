// Stand-in for the platform's Rename action: enabled on a file or an element of the event; the host registers no rename
// handler of its own, so on the frontend it renames nothing (the call policies hand a C/C++ file's rename to the backend).
package com.intellij.refactoring.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;

public class RenameElementAction extends AnAction {
  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(e.getProject() != null &&
                                   (e.getData(CommonDataKeys.PSI_FILE) != null || e.getData(CommonDataKeys.PSI_ELEMENT) != null));
  }

  @Override public void actionPerformed(AnActionEvent e) {
    System.out.println("[host] rename of " + e.getData(CommonDataKeys.PSI_FILE) + ": no rename handler on the frontend");
  }
}
