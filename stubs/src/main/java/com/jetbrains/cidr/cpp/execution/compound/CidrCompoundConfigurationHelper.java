// Stand-in for the C/C++ IDE's helper of run configurations that build a target of the project's build system: it
// answers from the build system's helper it is given (none: no targets).
package com.jetbrains.cidr.cpp.execution.compound;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.CidrBuildTarget;

import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class CidrCompoundConfigurationHelper extends CidrBuildConfigurationHelper<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>> {
  private final Project myProject;
  private final CidrBuildConfigurationHelper myBuildHelper;

  public CidrCompoundConfigurationHelper(Project project) { this(project, null); }

  public CidrCompoundConfigurationHelper(Project project, CidrBuildConfigurationHelper<?, ?> buildHelper) {
    myProject = project;
    myBuildHelper = buildHelper;
  }

  public Project getProject() { return myProject; }

  @Override public String getConfigurationTitle() { return myBuildHelper == null ? "" : myBuildHelper.getConfigurationTitle(); }

  @Override public String getProjectName() { return myBuildHelper == null ? myProject.getName() : myBuildHelper.getProjectName(); }

  @Override public CidrBuildTarget<CidrBuildConfiguration> createBuildAllVirtualTarget() {
    return myBuildHelper == null ? null : (CidrBuildTarget<CidrBuildConfiguration>)myBuildHelper.createBuildAllVirtualTarget();
  }

  @Override public List<CidrBuildConfiguration> findAllProfileConfigurations() {
    return myBuildHelper == null ? List.of() : myBuildHelper.findAllProfileConfigurations();
  }

  @Override public List<CidrBuildTarget<CidrBuildConfiguration>> getTargets() {
    return myBuildHelper == null ? List.of() : myBuildHelper.getTargets();
  }

  @Override public ConfigurationType getDefaultTargetType(CidrBuildTarget<CidrBuildConfiguration> target) {
    return myBuildHelper == null ? null : myBuildHelper.getDefaultTargetType(target);
  }

  @Override public CommonProgramParametersPanel createCommonPanelForTests() {
    return myBuildHelper == null ? null : myBuildHelper.createCommonPanelForTests();
  }
}
