// Stand-in for the platform's CreateAction: adds the configuration made for the context to the run manager and
// selects it.
package com.intellij.execution.actions;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.List;

public class CreateAction extends AnAction {
  public CreateAction() { super("Create Run Configuration"); }

  /**
   * Adds and selects the first configuration made, with no dialog, whereas the platform's action
   * opens the configuration editor.
   */
  @Override public void actionPerformed(AnActionEvent e) {
    ConfigurationContext context = ConfigurationContext.getFromContext(e.getDataContext(), e.getPlace());
    List<ConfigurationFromContext> made = context.createConfigurationsFromContext();
    if (made.isEmpty() || context.getProject() == null) return;
    RunnerAndConfigurationSettings settings = made.get(0).getConfigurationSettings();
    RunManager runManager = RunManager.getInstance(context.getProject());
    runManager.addConfiguration(settings);
    runManager.setSelectedConfiguration(settings);
  }
}
