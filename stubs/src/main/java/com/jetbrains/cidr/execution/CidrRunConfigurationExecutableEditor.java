// Stand-in for the C/C++ tooling's CidrRunConfigurationExecutableEditor: the "Executable" combo box of a run
// configuration: the selected target's own program or a typed path; applied to the configuration's executable.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.ComboboxWithBrowseButton;
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration;

public class CidrRunConfigurationExecutableEditor<BC extends CidrBuildConfiguration, T extends CidrBuildTarget<BC>, R, H extends CidrBuildConfigurationHelper<BC, T>> {
  private final ComboboxWithBrowseButton myCombo = new ComboboxWithBrowseButton(new ComboBox<>());
  private final boolean myShowProjectNames;
  private T myTarget;

  public CidrRunConfigurationExecutableEditor(Project project, CidrBuildConfigurationHelper<BC, T> helper, boolean showProjectNames) {
    myShowProjectNames = showProjectNames;
    myCombo.getComboBox().setEditable(true);
  }

  public ComboboxWithBrowseButton getComboboxWithBrowseButton() { return myCombo; }

  /** Offers the target's own program (when it is executable) as the executable. */
  public void onTargetSelected(T target) {
    myTarget = target;
    ComboBox<Object> combo = myCombo.getComboBox();
    combo.removeAllItems();
    if (target != null && target.isExecutable()) combo.addItem(targetText(target));
    combo.setSelectedItem(combo.getItemCount() > 0 ? combo.getItemAt(0) : null);
  }

  private String targetText(T target) {
    return myShowProjectNames ? target.getProjectName() + " | " + target.getName() : target.getName();
  }

  /** The selected target's program (as the target) or the typed path. */
  public <RC extends R, HC extends H> void applyEditorTo(RunConfiguration configuration) {
    Object selected = myCombo.getComboBox().getSelectedItem();
    boolean isTarget = myTarget != null && selected != null && selected.equals(targetText(myTarget));
    String path = isTarget || selected == null || selected.toString().isBlank() ? null : selected.toString();
    if (configuration instanceof CLionRunConfiguration<?, ?> clion) {
      clion.setExecutableData(new ExecutableData(path, isTarget ? new BuildTargetData(myTarget.getProjectName(), myTarget.getName()) : null));
    }
    else if (configuration instanceof CidrRunConfiguration cidr) {
      cidr.setExecutable(path);
    }
  }
}
