// Stand-in for the platform's EditInspectionToolsSettingsAction: opens the inspection settings of a profile at one
// inspection (a dialog with its switch); OK sets the switch in the profile and publishes the change.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public final class EditInspectionToolsSettingsAction {
  private EditInspectionToolsSettingsAction() {}

  public static boolean editToolSettings(Project project, InspectionProfile profile, String selectedToolShortName) {
    JCheckBox enabled = new JCheckBox(selectedToolShortName, profile.getErrorLevel(selectedToolShortName) != null);
    DialogWrapper dialog = new DialogWrapper(project) {
      {
        setTitle("Inspections: " + profile.getName());
        init();
      }

      @Override protected JComponent createCenterPanel() { return enabled; }
    };
    if (!dialog.showAndGet()) return false;
    profile.setToolEnabled(selectedToolShortName, enabled.isSelected());
    InspectionProjectProfileManager.getInstance(project).fireProfileChanged(profile);
    return true;
  }
}
