// Stand-in for the platform's status bar contributor of a code style modifier: hint, icon and actions of the widget.
package com.intellij.psi.codeStyle.modifier;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

public interface CodeStyleStatusBarUIContributor {
  boolean areActionsAvailable(VirtualFile file);

  AnAction[] getActions(PsiFile file);

  /** The action that turns the modifier off; null where there is none. */
  default AnAction createDisableAction(Project project) { return null; }

  default String getHint() { return null; }

  default Icon getIcon() { return null; }
}
