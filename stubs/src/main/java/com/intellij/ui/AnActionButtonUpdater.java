// Stand-in for the platform's AnActionButtonUpdater: whether a decorated list's toolbar button is enabled now.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;

@FunctionalInterface
public interface AnActionButtonUpdater {
  boolean isEnabled(AnActionEvent e);
}
