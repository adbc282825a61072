package com.intellij.clion.ide.core.projectWizard;

import com.intellij.ide.util.projectWizard.AbstractNewProjectStep;
import com.intellij.ide.util.projectWizard.ProjectSettingsStepBase;
import com.intellij.platform.DirectoryProjectGenerator;

/** The new-project settings step of this IDE's project generators: where the project goes, for the generator given. */
public class CLionProjectSettingsStep<T> extends ProjectSettingsStepBase<T> {
  public CLionProjectSettingsStep(DirectoryProjectGenerator<T> projectGenerator, AbstractNewProjectStep.AbstractCallback<T> callback) {
    super(projectGenerator, callback);
  }

  public void setLocation(String location) {
    myLocationField.setText(location);
  }
}
