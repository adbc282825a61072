// Stand-in for the platform's SettingsDialogFactory: makes the settings dialogs (the registered application service,
// else the platform's own).
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

public class SettingsDialogFactory {
  private static final SettingsDialogFactory ourDefault = new SettingsDialogFactory();

  public static SettingsDialogFactory getInstance() {
    // The platform's factory is simply this application service; here a missing service falls back
    // to a default instance.
    SettingsDialogFactory registered = ApplicationManager.getApplication().getService(SettingsDialogFactory.class);
    return registered != null ? registered : ourDefault;
  }

  public DialogWrapper create(Project project, String key, Configurable configurable, boolean showApplyButton, boolean showResetButton) {
    return new SettingsDialog(project, key, configurable, showApplyButton, showResetButton);
  }

  public DialogWrapper create(Component parent, String key, Configurable configurable, boolean showApplyButton, boolean showResetButton) {
    return new SettingsDialog(parent, key, configurable, showApplyButton, showResetButton);
  }

  /** @deprecated the list form */
  @Deprecated
  public DialogWrapper create(Project project, ConfigurableGroup[] groups, Configurable configurable, String filter) {
    return create(project, Arrays.asList(groups), configurable, filter);
  }

  public DialogWrapper create(Project project, List<ConfigurableGroup> groups, Configurable configurable, String filter) {
    return new SettingsDialog(project, groups, configurable, filter);
  }

  /**
   * isModal is ignored here.
   */
  public DialogWrapper create(Project project, List<ConfigurableGroup> groups, Configurable configurable, String filter, boolean isModal) {
    return create(project, groups, configurable, filter);
  }
}
