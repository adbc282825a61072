// Stand-in for the platform's settings dialog: one settings page (the one asked for, else the first of the groups) in a
// dialog; OK applies the page when it was modified.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableGroup;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;

import javax.swing.JComponent;
import java.awt.Component;
import java.util.List;

public class SettingsDialog extends DialogWrapper {
  private final Project myProject;
  private final Configurable myConfigurable;
  private JComponent myComponent;

  /**
   * The key and the Apply and Reset flags are ignored here, unlike the platform's dialog, which
   * uses them.
   */
  public SettingsDialog(Project project, String key, Configurable configurable, boolean showApplyButton, boolean showResetButton) {
    super(project, true);
    myProject = project;
    myConfigurable = configurable;
    initPage();
  }

  public SettingsDialog(Component parent, String key, Configurable configurable, boolean showApplyButton, boolean showResetButton) {
    super(parent, true);
    myProject = null;
    myConfigurable = configurable;
    initPage();
  }

  /**
   * The filter is ignored and only one page is shown, whereas the platform's dialog shows every
   * page of the groups in a tree.
   */
  public SettingsDialog(Project project, List<ConfigurableGroup> groups, Configurable configurable, String filter) {
    super(project, true);
    myProject = project;
    myConfigurable = configurable != null ? configurable
                     : groups.stream().flatMap(g -> java.util.Arrays.stream(g.getConfigurables())).findFirst().orElse(null);
    initPage();
  }

  private void initPage() {
    if (myConfigurable != null) setTitle(myConfigurable.getDisplayName());
    init();
  }

  @Override protected JComponent createCenterPanel() {
    myComponent = myConfigurable == null ? null : myConfigurable.createComponent();
    return myComponent;
  }

  public JComponent getComponent() { return myComponent; }

  @Override public void doOKAction() {
    try {
      if (myConfigurable != null && myConfigurable.isModified()) myConfigurable.apply();
    }
    catch (ConfigurationException ex) {
      Messages.showMessageDialog(myProject, ex.getMessage(), ex.getTitle(), Messages.getErrorIcon());
      return;
    }
    super.doOKAction();
  }
}
