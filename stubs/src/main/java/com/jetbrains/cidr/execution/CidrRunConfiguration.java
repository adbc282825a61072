// Stand-in for the C/C++ tooling's run configuration: a program with arguments, working directory and environment,
// persisted as attributes and an <envs> child of its element.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CidrRunConfiguration extends RunConfigurationBase<Object> implements RunProfile, CidrRunProfile {
  private String myExecutable;
  private String myProgramParameters;
  private String myWorkingDirectory;
  private String myEnvironmentFile;
  private Map<String, String> myEnvs = new LinkedHashMap<>();
  private boolean myPassParentEnvs = true;

  protected CidrRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  public abstract SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

  /** The build targets and configurations the configuration chooses from; null for one that builds nothing. */
  public CidrBuildConfigurationHelper<?, ?> getHelper() { return null; }

  private BuildTargetAndConfigurationData myTargetAndConfigurationData;

  /** The target and build configuration the configuration builds before it runs. */
  public BuildTargetAndConfigurationData getTargetAndConfigurationData() { return myTargetAndConfigurationData; }

  public void setTargetAndConfigurationData(BuildTargetAndConfigurationData data) { myTargetAndConfigurationData = data; }

  @Override
  public abstract CidrCommandLineState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException;

  /** The program file the configuration runs. */
  public String getExecutable() { return myExecutable; }
  public void setExecutable(String executable) { myExecutable = executable; }

  public String getProgramParameters() { return myProgramParameters; }
  public void setProgramParameters(String parameters) { myProgramParameters = parameters; }

  public String getWorkingDirectory() { return myWorkingDirectory; }
  public void setWorkingDirectory(String directory) { myWorkingDirectory = directory; }

  public String getEnvironmentFile() { return myEnvironmentFile; }
  public void setEnvironmentFile(String file) { myEnvironmentFile = file; }

  public Map<String, String> getEnvs() { return myEnvs; }
  public void setEnvs(Map<String, String> envs) { myEnvs = new LinkedHashMap<>(envs); }

  public boolean isPassParentEnvs() { return myPassParentEnvs; }
  public void setPassParentEnvs(boolean pass) { myPassParentEnvs = pass; }

  public void readExternal(Element element) throws InvalidDataException {
    myExecutable = element.getAttributeValue("RUN_PATH");
    myProgramParameters = element.getAttributeValue("PROGRAM_PARAMS");
    myWorkingDirectory = element.getAttributeValue("WORKING_DIR");
    myEnvironmentFile = element.getAttributeValue("ENV_FILE");
    myPassParentEnvs = !"false".equals(element.getAttributeValue("PASS_PARENT_ENVS_2"));
    myEnvs = new LinkedHashMap<>();
    Element envs = element.getChild("envs");
    if (envs != null) {
      for (Element env : envs.getChildren("env")) myEnvs.put(env.getAttributeValue("name"), env.getAttributeValue("value", ""));
    }
  }

  public void writeExternal(Element element) throws WriteExternalException {
    if (myExecutable != null) element.setAttribute("RUN_PATH", myExecutable);
    if (myProgramParameters != null) element.setAttribute("PROGRAM_PARAMS", myProgramParameters);
    if (myWorkingDirectory != null) element.setAttribute("WORKING_DIR", myWorkingDirectory);
    if (myEnvironmentFile != null) element.setAttribute("ENV_FILE", myEnvironmentFile);
    element.setAttribute("PASS_PARENT_ENVS_2", String.valueOf(myPassParentEnvs));
    if (!myEnvs.isEmpty()) {
      Element envs = new Element("envs");
      myEnvs.forEach((name, value) -> envs.addContent(new Element("env").setAttribute("name", name).setAttribute("value", value)));
      element.addContent(envs);
    }
  }
}
