// Stand-in for the platform's RunConfigurationStorageUi: the "Store as project file" check box of a run
// configuration's settings.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class RunConfigurationStorageUi {
  private final JCheckBox myCheckBox = new JCheckBox("Store as project file");

  public RunConfigurationStorageUi(Project project, Runnable onChange) {
    if (onChange != null) myCheckBox.addActionListener(e -> onChange.run());
  }

  public JComponent createComponent() { return myCheckBox; }

  public void reset(RunnerAndConfigurationSettings settings) { myCheckBox.setSelected(settings.isShared()); }

  public void apply(RunnerAndConfigurationSettings settings) { settings.setShared(myCheckBox.isSelected()); }
}
