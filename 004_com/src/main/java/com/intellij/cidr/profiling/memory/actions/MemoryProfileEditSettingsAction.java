/*
 * Base for actions that open a memory tool's settings page. Subclasses supply the availability
 * check and the configurable class, and the action is hidden, not just disabled, while the tool is
 * unavailable.
 */
package com.intellij.cidr.profiling.memory.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAwareAction;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the settings page of a memory tool, when the tool is available.
 */
public abstract class MemoryProfileEditSettingsAction extends DumbAwareAction {
  protected abstract boolean isAvailable();

  protected abstract Class getConfigurableClass();

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(isAvailable());
  }

  @Override
  @SuppressWarnings("unchecked")
  public void actionPerformed(@NotNull AnActionEvent e) {
    // The raw class is cast unchecked, so getConfigurableClass has to return a Configurable
    // subclass.
    ShowSettingsUtil.getInstance().showSettingsDialog(e.getProject(), (Class<? extends Configurable>)getConfigurableClass());
  }
}
