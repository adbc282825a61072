// Stand-in for the C/C++ IDE's run configuration manager: adds the configurations a helper generates to the project's
// RunManager (those of a type and name not there yet) and selects the first when none is selected.
package com.jetbrains.cidr.cpp.execution.manager;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.Objects;

@Service(Service.Level.PROJECT)
public final class CLionRunConfigurationManager {
  private final Project myProject;
  private volatile boolean myShouldGenerateConfigurations = true;

  public CLionRunConfigurationManager(Project project) { myProject = project; }

  public static CLionRunConfigurationManager getInstance(Project project) { return project.getService(CLionRunConfigurationManager.class); }

  public boolean isShouldGenerateConfigurations() { return myShouldGenerateConfigurations; }

  public void setShouldGenerateConfigurations(boolean value) { myShouldGenerateConfigurations = value; }

  public void updateRunConfigurations(CLionRunConfigurationManagerHelper helper) {
    RunManager runManager = RunManager.getInstance(myProject);
    for (RunConfiguration configuration : helper.generateConfigurations(myProject)) {
      boolean present = runManager.getAllSettings().stream().anyMatch(s -> s.getConfiguration() != null
        && Objects.equals(s.getConfiguration().getType() == null ? null : s.getConfiguration().getType().getId(),
                          configuration.getType() == null ? null : configuration.getType().getId())
        && Objects.equals(s.getName(), configuration.getName()));
      if (present) continue;
      RunnerAndConfigurationSettings settings = runManager.createConfiguration(configuration, configuration.getFactory());
      runManager.addConfiguration(settings);
      if (runManager.getSelectedConfiguration() == null) runManager.setSelectedConfiguration(settings);
    }
  }
}
