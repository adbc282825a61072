// Stand-in for the platform's SendFeedbackAction: opens the product's feedback page in the browser, which the host
// prints instead.
package com.intellij.ide.actions;

import com.intellij.idea.Host;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

public class SendFeedbackAction extends AnAction implements DumbAware {
  @Override public void actionPerformed(AnActionEvent e) { Host.out.invoke("[browser] the product's feedback page"); }
}
