// Stand-in for the C/C++ tooling's CidrBuildConfigurationHelper: what run configurations of a build system need to
// know about its targets and configurations.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.ui.CommonProgramParametersPanel;

import javax.swing.Icon;
import java.util.List;

public abstract class CidrBuildConfigurationHelper<C extends CidrBuildConfiguration, T extends CidrBuildTarget<C>> {
  /** The icon of targets that stand for several (All targets). */
  public static final Icon META_TARGET_ICON = null;

  public abstract String getConfigurationTitle();

  public boolean allowEditBuildConfiguration() { return true; }

  public abstract String getProjectName();

  public abstract T createBuildAllVirtualTarget();

  public abstract List<C> findAllProfileConfigurations();

  public abstract List<T> getTargets();

  public void mapTargetToConfigurationType() { }

  public abstract ConfigurationType getDefaultTargetType(T target);

  public abstract CommonProgramParametersPanel createCommonPanelForTests();

  /** The configuration of the target that has the name, or null. */
  public C findConfiguration(T target, String name) {
    if (target == null) return null;
    for (C each : target.getBuildConfigurations()) {
      if (each.getName().equals(name)) return each;
    }
    return null;
  }

  /** The target of the project with the name, or null. */
  public T findTarget(BuildTargetData data) {
    for (T each : getTargets()) {
      if (each.getName().equals(data.targetName()) && (data.projectName() == null || data.projectName().equals(each.getProjectName()))) return each;
    }
    return null;
  }

  /** The executable target of the project with the name, or null. */
  public T findRunTarget(BuildTargetData data) {
    T target = findTarget(data);
    return target != null && target.isExecutable() ? target : null;
  }

  public boolean hasTargetsInSeveralProjects() {
    return getTargets().stream().map(CidrBuildTarget::getProjectName).distinct().count() > 1;
  }
}
