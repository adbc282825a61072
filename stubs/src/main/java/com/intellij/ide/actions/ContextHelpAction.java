// Stand-in for the platform's ContextHelpAction: a toolbar button that opens a help topic.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.DumbAwareAction;

public class ContextHelpAction extends DumbAwareAction {
  private final String myHelpId;

  public ContextHelpAction(String helpId) {
    super("Help");
    myHelpId = helpId;
  }

  @Override
  public void actionPerformed(AnActionEvent e) { HelpManager.getInstance().invokeHelp(myHelpId); }
}
