/*
 * Adapts the project's CMake workspace model to the generic build-configuration helper. Targets
 * and the project name come from CMakeWorkspace. A synthetic, non-executable "all targets" target
 * merges every target's configurations, and profile configurations are derived from it.
 * mapTargetToConfigurationType precomputes a target-to-run-configuration-type map by asking
 * extension providers, and stores it on the project. getDefaultTargetType later reads that map, so
 * the mapping must be built first; without it, lookups log a warning and fall back to the
 * application run configuration type.
 */
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Predicates;
import com.jetbrains.cidr.CidrLog;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeModel;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.execution.BuildTargetData;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.ui.CidrProgramParametersPanel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CMakeBuildConfigurationHelper extends CidrBuildConfigurationHelper<CMakeConfiguration, CMakeTarget> {

  /**
   * Project-scoped cache keyed by project name plus target name. It is written by
   * mapTargetToConfigurationType and read by getDefaultTargetType.
   */
  private static final Key<Map<BuildTargetData, ConfigurationTypeBase>> TARGET_TO_CONFIG_TYPE = Key.create("TARGET_TO_CONFIG_TYPE");

  @NotNull
  private final Project myProject;

  public CMakeBuildConfigurationHelper(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public @Nls String getConfigurationTitle() {
    return CLionCMakeBundle.message("cmake.profile");
  }

  @Override
  public boolean allowEditBuildConfiguration() {
    return false;
  }

  @NotNull
  @Override
  public String getProjectName() {
    CMakeWorkspace workspace = CMakeWorkspace.getInstance(myProject);
    CMakeModel model = workspace.getModel();
    // Falls back to the literal "Project" while the workspace has no model.
    return model == null ? "Project" : model.getProjectName();
  }

  @NotNull
  @Override
  public CMakeTarget createBuildAllVirtualTarget() {
    // Configurations are deduplicated by name, and the first one seen in target order wins. For
    // example, target A with Debug and Release plus target B with Debug yields A's Debug and A's
    // Release.
    Set<String> names = new HashSet<>();
    List<CMakeConfiguration> configurations = new ArrayList<>();

    for (CMakeTarget target : getTargets()) {
      for (CMakeConfiguration configuration : target.getBuildConfigurations()) {
        if (names.add(configuration.getName())) {
          configurations.add(configuration);
        }
      }
    }

    // Orders the merged list by profile id, so it follows profile order rather than target
    // iteration order.
    configurations.sort(Comparator.comparingInt(CMakeConfiguration::getProfileId));

    return new CMakeTarget(
      getProjectName(),
      CLionCMakeBundle.message("cmake.all.targets.name"),
      configurations
    ) {
      @Override
      public boolean isExecutable() {
        return false;
      }

      @Nullable
      @Override
      public Icon getIcon() {
        return META_TARGET_ICON;
      }
    };
  }

  /** The first target of that name, of any project. */
  public @Nullable CMakeTarget findFirstSuitableTarget(@NotNull String name) {
    return findTarget(new BuildTargetData(null, name));
  }

  @NotNull
  @Override
  public List<CMakeConfiguration> findAllProfileConfigurations() {
    CMakeTarget buildAllTarget = createBuildAllVirtualTarget();

    // Yields one configuration per distinct profile name, resolved through findConfiguration on
    // the virtual all-targets target. Profile names for which findConfiguration returns null are
    // dropped.
    return buildAllTarget.getBuildConfigurations()
                         .stream()
                         .map(CMakeConfiguration::getProfileName)
                         .distinct()
                         .map(profileName -> findConfiguration(buildAllTarget, profileName))
                         .filter(Predicates.nonNull())
                         .collect(Collectors.toList());
  }

  @NotNull
  @Override
  public List<CMakeTarget> getTargets() {
    CMakeWorkspace workspace = CMakeWorkspace.getInstance(myProject);
    return workspace.getModelTargets();
  }

  @Override
  public void mapTargetToConfigurationType() {
    Application application = ApplicationManager.getApplication();
    // A call on the event dispatch thread is only logged as an error, not refused. The check is
    // skipped in headless and unit-test runs.
    if (!application.isHeadlessEnvironment() && !application.isUnitTestMode() && application.isDispatchThread()) {
      CidrLog.LOG.error("mapTargetToConfigurationType should not be called from EDT!");
    }
    long t = System.currentTimeMillis();
    List<CMakeTarget> targets = getTargets();

    // Values may be null when no provider recognises a target; HashMap accepts these, and
    // getDefaultTargetType treats them as a fallback case.
    Map<BuildTargetData, ConfigurationTypeBase> targetMap = new HashMap<>(targets.size());

    targets.forEach(target -> {
      targetMap.put(new BuildTargetData(target.getProjectName(), target.getName()), getTargetTypeFromExtensions(target));
    });

    CidrLog.LOG.info("The time taken to discover the test framework from the context:" + (System.currentTimeMillis() - t) + " ms");

    // Replaces the project's previous map as a whole rather than merging into it.
    TARGET_TO_CONFIG_TYPE.set(myProject, targetMap);
  }

  public @Nullable ConfigurationTypeBase getTargetTypeFromExtensions(@NotNull CMakeTarget target) {
    // Providers are asked in extension-list order, and the first non-null answer wins.
    for (CMakeTargetToConfigProvider mapper : CMakeTargetToConfigProvider.EP_NAME.getExtensionList()) {
      ConfigurationTypeBase type = mapper.getConfigTypeByTargetType(target, this);
      if (type != null) {
        return type;
      }
    }

    return null;
  }

  @NotNull
  @Override
  public CMakeRunConfigurationType getDefaultTargetType(@NotNull CMakeTarget target) {
    // A missing map only logs a warning. Any stored type that is not a CMakeRunConfigurationType,
    // including null, also ends in the application-type fallback below.
    Map<BuildTargetData, ConfigurationTypeBase> buildTargetsTypeMap = TARGET_TO_CONFIG_TYPE.get(myProject);
    if (buildTargetsTypeMap == null) {
      CidrLog.LOG.warn("Lost target to configuration type mapping");
    }
    else {
      var t = buildTargetsTypeMap.get(new BuildTargetData(target.getProjectName(), target.getName()));
      if (t instanceof CMakeRunConfigurationType) {
        return (CMakeRunConfigurationType)t;
      }
    }

    return CMakeAppRunConfigurationType.getInstance();
  }

  @NotNull
  @Override
  public CommonProgramParametersPanel createCommonPanelForTests() {
    return new CidrProgramParametersPanel() {
      @Override
      protected void initComponents() {
        super.initComponents();
        // Hides input redirection and console options; the rest of the standard panel stays as
        // built by the superclass.
        myProgramInputRedirectPanel.setVisible(false);
        myConsoleOptionsPanel.setVisible(false);
      }
    };
  }
}
