// Stand-in for the C/C++ IDE's run configuration of a build target: the target and build configuration it builds,
// its stored options (an instance of its factory's options class, read from and written to its element) and the program
// it runs.
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationOptions;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.CidrBuildTarget;
import com.jetbrains.cidr.execution.ExecutableData;
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;

public abstract class CLionRunConfiguration<BC extends CidrBuildConfiguration, TARGET extends CidrBuildTarget<BC>>
  extends OCRunConfiguration<BC, TARGET> implements RunProfile, com.jetbrains.cidr.execution.CidrRunProfile,
                                                   com.jetbrains.cidr.execution.CidrExecutableDataHolder {
  private final RunConfigurationOptions myOptions;
  private BuildTargetAndConfigurationData myTargetAndConfigurationData;

  protected CLionRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
    Class<? extends RunConfigurationOptions> optionsClass = factory.getOptionsClass();
    try {
      myOptions = optionsClass == null ? new RunConfigurationOptions() : optionsClass.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create the options of " + name, e);
    }
  }

  protected RunConfigurationOptions getOptions() { return myOptions; }

  /** Reads the stored options, each an {@code <option name value/>} child. */
  @Override
  public void readExternal(org.jdom.Element element) { com.intellij.util.xmlb.XmlSerializer.deserializeInto(getOptions(), element); }

  /**
   * Only the options are written to and read from the element, so the build target and
   * configuration data is not stored and lasts only as long as this object. The C/C++ IDE's run
   * configuration persists its target and build configuration as well.
   */
  @Override
  public void writeExternal(org.jdom.Element element) { com.intellij.util.xmlb.XmlSerializer.serializeInto(getOptions(), element); }

  public String suggestedName() { return null; }

  public abstract ExecutableData getExecutableData();

  public abstract void setExecutableData(ExecutableData executableData);

  public abstract CidrBuildConfigurationHelper<BC, TARGET> getHelper();

  public abstract SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

  @Override
  public abstract com.intellij.execution.configurations.CommandLineState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException;

  public BuildTargetAndConfigurationData generateBuildTargetAndConfigurationData() { return myTargetAndConfigurationData; }

  public BuildTargetAndConfigurationData getTargetAndConfigurationData() { return myTargetAndConfigurationData; }

  public void setTargetAndConfigurationData(BuildTargetAndConfigurationData data) { myTargetAndConfigurationData = data; }
}
