// Stand-in for the platform's ExecutionTargetManager: the targets the registered providers give for a run
// configuration, and the project's active target (by default the first target of the selected configuration).
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

@Service(Service.Level.PROJECT)
public final class ExecutionTargetManager {
  private final Project project;
  private volatile ExecutionTarget active;

  public ExecutionTargetManager(Project project) { this.project = project; }

  public static ExecutionTargetManager getInstance(Project project) { return project.getService(ExecutionTargetManager.class); }

  public static ExecutionTarget getActiveTarget(Project project) { return getInstance(project).getActiveTarget(); }

  public ExecutionTarget getActiveTarget() {
    if (active != null) return active;
    RunnerAndConfigurationSettings selected = RunManager.getInstance(project).getSelectedConfiguration();
    if (selected == null) return null;
    List<ExecutionTarget> targets = getTargetsFor(selected.getConfiguration());
    // With no selected configuration or no target this gives null, unlike the platform, whose
    // active target is never null and falls back to DefaultExecutionTarget.INSTANCE.
    return targets.isEmpty() ? null : targets.get(0);
  }

  public void setActiveTarget(ExecutionTarget target) {
    active = target;
    Host.out.invoke("[run] active target " + (target == null ? null : target.getId()));
  }

  public List<ExecutionTarget> getTargetsFor(RunConfiguration configuration) {
    List<ExecutionTarget> result = new ArrayList<>();
    for (ExecutionTargetProvider provider : ExecutionTargetProvider.EXTENSION_NAME.getExtensionList()) {
      for (ExecutionTarget target : provider.getTargets(project, configuration)) {
        if (target.canRun(configuration)) result.add(target);
      }
    }
    return result;
  }
}
