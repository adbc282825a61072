/*
 * Keeps the target name, executable path, program parameters and working directory as plain
 * fields, stored as XML attributes. The target is looked up again by name on every use, so every
 * answer follows the current CMake model. getBuildAndRunConfigurations is the core step:
 * getResolveConfiguration, getState, the static selection helper and the before-run tasks all call
 * it. getState picks the execution target's profile, or else the first profile the target is built
 * in. It then expands macros, lets applicable extensions patch the launch, and hands the command
 * line to a CMakeLauncher.
 */
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.ExecutionTargetManager;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.execution.CidrCommandLineState;
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase;
import com.jetbrains.cidr.execution.ConfigurationExtensionContext;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.execution.ParametersListUtil;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.execution.BuildTargetData;
import com.jetbrains.cidr.execution.ExecutableData;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.List;

/**
 * The run configuration of a CMake application target: it builds the target in the profile it runs on (its execution
 * target) and runs the target's product, or the executable set instead, with the program parameters.
 */
public final class CMakeAppRunConfiguration extends CLionRunConfiguration<CMakeConfiguration, CMakeTarget>
  implements CommonProgramRunConfigurationParameters {
  /**
   * Resolved through the helper on each getTarget call, so a name that no longer matches a target
   * yields no profiles and nothing to run.
   */
  private @Nullable String myTargetName;
  /**
   * When set, this path is run in every profile instead of the configuration's product file.
   */
  private @Nullable String myExecutablePath;
  /**
   * Raw text: macros are expanded first and the result is split into arguments only at launch.
   */
  private @Nullable String myProgramParameters;
  /**
   * Null means the build configuration's own working directory is used; otherwise macros are
   * expanded at launch.
   */
  private @Nullable String myWorkingDirectory;

  public CMakeAppRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  /** The project's selected run configuration when it runs a program with arguments, else null. */
  public static @Nullable com.intellij.execution.CommonProgramRunConfigurationParameters getSelectedRunConfiguration(@NotNull com.intellij.openapi.project.Project project) {
    // The selected configuration may be of any run configuration type.
    com.intellij.execution.RunnerAndConfigurationSettings selected = com.intellij.execution.RunManager.getInstance(project).getSelectedConfiguration();
    // Any type implementing the parameters interface qualifies, not only this class.
    return selected != null && selected.getConfiguration() instanceof com.intellij.execution.CommonProgramRunConfigurationParameters parameters ? parameters : null;
  }

  /** The project's active execution target when it is a CMake build profile, else null. */
  public static @Nullable ExecutionTarget getSelectedBuildProfile(@NotNull Project project) {
    ExecutionTarget target = ExecutionTargetManager.getActiveTarget(project);
    // Null for an active target of any other kind, and when no target is active.
    return target instanceof CMakeBuildProfileExecutionTarget ? target : null;
  }

  /** What the selected CMake application configuration builds and runs in the selected profile, or null. */
  public static @Nullable BuildAndRunConfigurations getSelectedBuildAndRunConfigurations(@NotNull Project project) {
    RunnerAndConfigurationSettings selected = RunManager.getInstance(project).getSelectedConfiguration();
    ExecutionTarget target = getSelectedBuildProfile(project);
    // Null when nothing is selected, the selection is not a CMake application, or the active
    // target is not a build profile.
    if (selected == null || !(selected.getConfiguration() instanceof CMakeAppRunConfiguration configuration) || target == null) return null;
    // The cast holds because getSelectedBuildProfile returns either null or a
    // CMakeBuildProfileExecutionTarget.
    return configuration.getBuildAndRunConfigurations(((CMakeBuildProfileExecutionTarget)target).getProfileName());
  }

  @Override
  public @NotNull CMakeBuildConfigurationHelper getHelper() {
    // The helper is obtained from the CMake run configuration type for this project.
    return CMakeRunConfigurationType.getHelper(getProject());
  }

  private @Nullable CMakeTarget getTarget() {
    // Null when no target name is set or the helper finds no target with that name.
    return myTargetName == null ? null : getHelper().findTarget(new BuildTargetData(null, myTargetName));
  }

  /** The profiles the target is built in: those this configuration can run on. */
  public @NotNull List<String> getBuildProfiles() {
    CMakeTarget target = getTarget();
    // One profile name per build configuration of the target, in its order. For example, a target
    // built in Debug and Release gives [Debug, Release]. With no target the list is empty.
    return target == null ? List.of() : target.getBuildConfigurations().stream().map(CMakeConfiguration::getProfileName).toList();
  }

  /** What to build and run in the profile: null when the target is not built in it. */
  public @Nullable BuildAndRunConfigurations getBuildAndRunConfigurations(@NotNull String profileName) {
    CMakeTarget target = getTarget();
    // Null when the target is missing or is not built in the requested profile.
    CMakeConfiguration configuration = target == null ? null : target.getBuildConfiguration(profileName);
    if (configuration == null) return null;
    // An explicit path wins; otherwise the configuration's product file is used, which may leave
    // runExecutable null.
    File executable = myExecutablePath != null ? new File(myExecutablePath) : configuration.getProductFile();
    // The same configuration is both built and run. No explicit target is given, so
    // getBuildTargetName falls back to the configuration's own target.
    return new BuildAndRunConfigurations(configuration, configuration, executable, null);
  }

  @Override
  public ExecutableData getExecutableData() {
    // The path and the target travel separately, and either may be null.
    return new ExecutableData(myExecutablePath, myTargetName == null ? null : new BuildTargetData(null, myTargetName));
  }

  @Override
  public void setExecutableData(ExecutableData executableData) {
    myExecutablePath = executableData.path();
    // The reverse of getExecutableData: only the target's name is kept, so a later getTarget looks
    // it up again.
    myTargetName = executableData.target() == null ? null : executableData.target().targetName();
  }

  @Override
  public String getProgramParameters() { return myProgramParameters; }

  @Override
  public void setProgramParameters(String value) { myProgramParameters = value; }

  /** No editor of its own in this build. */
  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() { return null; }

  @Override
  public void readExternal(@NotNull Element element) {
    // A missing attribute reads as null, so loading an element without it clears the field.
    myTargetName = element.getAttributeValue("TARGET_NAME");
    myExecutablePath = element.getAttributeValue("RUN_PATH");
    myProgramParameters = element.getAttributeValue("PROGRAM_PARAMS");
    myWorkingDirectory = element.getAttributeValue("WORKING_DIR");
  }

  @Override
  public void writeExternal(@NotNull Element element) {
    // Only non-null fields are written. An absent attribute reads back as null, so a write
    // followed by a read restores the same fields.
    if (myTargetName != null) element.setAttribute("TARGET_NAME", myTargetName);
    if (myExecutablePath != null) element.setAttribute("RUN_PATH", myExecutablePath);
    if (myProgramParameters != null) element.setAttribute("PROGRAM_PARAMS", myProgramParameters);
    if (myWorkingDirectory != null) element.setAttribute("WORKING_DIR", myWorkingDirectory);
  }

  /** The language engine's configuration of the target in the profile the execution target names (else the first). */
  @Override
  public @Nullable OCResolveConfiguration getResolveConfiguration(@Nullable ExecutionTarget target) {
    // The profile comes from the execution target, else the first build profile. For example, with
    // no CMake target and profiles [Debug, Release], Debug is used.
    String profileName = target instanceof CMakeBuildProfileExecutionTarget profileTarget ? profileTarget.getProfileName()
                         : getBuildProfiles().isEmpty() ? null : getBuildProfiles().get(0);
    BuildAndRunConfigurations configurations = profileName == null ? null : getBuildAndRunConfigurations(profileName);
    // Null when no profile exists or the target is not built in the chosen profile.
    return configurations == null ? null
           : CMakeWorkspace.getInstance(getProject()).getResolveConfigurationFor(configurations.buildConfiguration);
  }

  /** Runs the executable of the profile the environment targets (the first profile when it targets none). */
  @Override
  public CommandLineState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    String profileName = environment.getExecutionTarget() instanceof CMakeBuildProfileExecutionTarget target ? target.getProfileName() : null;
    // The same fallback as getResolveConfiguration, so debugging and code resolution agree on the
    // profile.
    if (profileName == null && !getBuildProfiles().isEmpty()) profileName = getBuildProfiles().get(0);
    BuildAndRunConfigurations configurations = profileName == null ? null : getBuildAndRunConfigurations(profileName);
    // runExecutable is null when no path is set and the configuration gives no product file. The
    // message may then show null for the name or the profile.
    if (configurations == null || configurations.runExecutable == null) {
      throw new ExecutionException("Target " + myTargetName + " has no executable in profile " + profileName);
    }
    // The registered macros ($CMakeCurrentBuildDir$...) expand for the configuration being run, as the host does.
    com.intellij.openapi.actionSystem.DataContext macroContext = com.intellij.openapi.actionSystem.impl.SimpleDataContext.builder()
      .add(com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT, getProject())
      .add(com.jetbrains.cidr.cpp.cmake.CMakeTargetMacro.CONFIGURATION, configurations.buildConfiguration).build();
    // One macro context serves both the working directory and the parameters, so both expand
    // against the configuration being built.
    com.intellij.ide.macro.MacroManager macros = com.intellij.ide.macro.MacroManager.getInstance();
    File workingDirectory = myWorkingDirectory != null ? new File(macros.expandSilentMacros(myWorkingDirectory, false, macroContext))
                                                       : configurations.buildConfiguration.getBuildWorkingDir();
    // Macros expand before ParametersListUtil.parse splits the text, so an unquoted expansion
    // containing spaces becomes several arguments. Null parameters parse as an empty string, which
    // gives no arguments.
    GeneralCommandLine commandLine = new GeneralCommandLine(configurations.runExecutable.getPath())
      .withParameters(ParametersListUtil.parse(myProgramParameters == null ? "" : macros.expandSilentMacros(myProgramParameters, false, macroContext)))
      .withWorkDirectory(workingDirectory);
    // The registered run configuration extensions (sanitizers, Valgrind...) that apply patch the launch and follow its process.
    CMakeProfileInfo profileInfo = CMakeWorkspace.getInstance(getProject()).getCMakeProfileInfoByName(profileName);
    // With no profile info there is no environment: no extensions apply below, and the launcher
    // cannot debug.
    CPPEnvironment toolEnvironment = profileInfo == null ? null : profileInfo.getEnvironment();
    ProgramRunner<?> runner = ProgramRunner.getRunner(executor.getId(), this);
    // When no runner is registered for this executor, the executor's id stands in as the runner
    // id.
    String runnerId = runner == null ? executor.getId() : runner.getRunnerId();
    // One context is shared by every extension call here and by the launcher, so the patch, attach
    // and debug steps can hand data to each other.
    ConfigurationExtensionContext context = new ConfigurationExtensionContext();
    // An extension is kept only when it applies to this configuration and is enabled for the
    // toolchain environment.
    List<CidrRunConfigurationExtensionBase> extensions = toolEnvironment == null ? List.of() :
      ContainerUtil.filter(CidrRunConfigurationExtensionBase.EP_NAME.getExtensionList(),
                           e -> e.isApplicableFor(this) && e.isEnabledFor(this, toolEnvironment, null));
    for (CidrRunConfigurationExtensionBase extension : extensions) {
      // Patches the same commandLine object that the launcher receives, so these patches change
      // what actually runs.
      extension.patchCommandLine(this, null, toolEnvironment, commandLine, runnerId, context);
    }
    CommandLineState state = new CidrCommandLineState(environment, new CMakeLauncher(this, commandLine, toolEnvironment, extensions, runnerId, context));
    for (CidrRunConfigurationExtensionBase extension : extensions) {
      // Runs after the state exists, because these calls patch the state itself, with the resolved
      // working directory.
      extension.patchCommandLineState(this, null, toolEnvironment, workingDirectory, state, runnerId, context);
    }
    return state;
  }

  /**
   * What to build (a configuration, with an explicit target or the configuration's own) and what to run after.
   */
  public static final class BuildAndRunConfigurations extends UserDataHolderBase {
    /**
     * The configuration built before launch; its resolve configuration also serves code insight.
     */
    public final @NotNull CMakeConfiguration buildConfiguration;
    /**
     * Null for build-only use.
     */
    public final @Nullable CMakeConfiguration runConfiguration;
    /**
     * Null means there is nothing to run, and getState refuses to launch.
     */
    public final @Nullable File runExecutable;
    /**
     * Overrides the configuration's own target when non-null.
     */
    public final @Nullable String explicitBuildTargetName;

    /**
     * Build only: nothing to run and no explicit target.
     */
    public BuildAndRunConfigurations(@NotNull CMakeConfiguration buildConfiguration) {
      this(buildConfiguration, null, null, null);
    }

    public BuildAndRunConfigurations(@NotNull CMakeConfiguration buildConfiguration,
                                     @Nullable CMakeConfiguration runConfiguration,
                                     @Nullable File runExecutable,
                                     @Nullable String explicitBuildTargetName) {
      this.buildConfiguration = buildConfiguration;
      this.runConfiguration = runConfiguration;
      this.runExecutable = runExecutable;
      this.explicitBuildTargetName = explicitBuildTargetName;
    }

    /** The target cmake builds: the explicit one, else the configuration's target. */
    public @NotNull String getBuildTargetName() {
      // For example, an explicit "install" gives install; a null one gives the name of the
      // configuration's target.
      return explicitBuildTargetName != null ? explicitBuildTargetName : buildConfiguration.getTarget().getName();
    }
  }
}
