/*
 * Mixin for project tests that check run configurations. afterProjectOpened stores the project's
 * RunManagerEx through the setter, and every other default method reads it back through
 * getRunManager, so they work only after that hook has run. The assert methods turn each stored
 * setting into a Config holding a name and build target data. They then compare that list, in
 * order, with expected values made by the static config and data factories. Config is a value type
 * whose equality covers both fields.
 */
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.CidrProjectDependentFixtureBase;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.CidrRunConfiguration;

import java.util.List;

import junit.framework.TestCase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CLionRunConfigurationTestMixin extends CidrProjectDependentFixtureBase {
  RunManagerEx getRunManager();
  void setRunManager(@NotNull RunManagerEx runManager);
  Project getProject();

  @Override
  default void afterProjectOpened() throws Exception {
    setRunManager(RunManagerEx.getInstanceEx(getProject()));
  }

  default void assertNoConfigs() {
    TestCase.assertTrue(getRunManager().getAllSettings().isEmpty());
    TestCase.assertNull(getRunManager().getSelectedConfiguration());
  }

  default void assertConfigs(Config... expected) {
    // Takes the first stored setting as the expected selection, or null when there are none, so an
    // empty list also requires that nothing is selected.
    final RunnerAndConfigurationSettings selected = ContainerUtil.getFirstItem(getRunManager().getAllSettings());
    assertConfigs(selected, expected);
  }

  default void assertConfigs(RunnerAndConfigurationSettings selected, Config... expected) {
    assertConfigsNoSelectionCheck(expected);
    TestCase.assertEquals("Incorrectly selected configuration", selected, getRunManager().getSelectedConfiguration());
  }

  default void assertConfigsNoSelectionCheck(Config... expected) {
    // Each setting's configuration is cast to CidrRunConfiguration, so a setting of any other type
    // makes this method throw ClassCastException.
    final List<Config> actual = ContainerUtil.map(getRunManager().getAllSettings(), settings -> {
      CidrRunConfiguration configuration = (CidrRunConfiguration)settings.getConfiguration();
      return new Config(settings.getName(), configuration.getTargetAndConfigurationData());
    });
    // Order matters: the same configs in a different order fail.
    UsefulTestCase.assertOrderedEquals(actual, expected);
  }

  default @NotNull RunnerAndConfigurationSettings getConfig(String name) {
    final RunnerAndConfigurationSettings result = getRunManager().findConfigurationByName(name);
    TestCase.assertNotNull("Config not found: " + name, result);
    return result;
  }

  default RunnerAndConfigurationSettings addConfig(@NotNull final String name,
                                                   @Nullable final BuildTargetAndConfigurationData data,
                                                   final ConfigurationType type) {
    // Runs inside a write action and waits for it to finish; only the type's first factory is used
    // to make the template.
    return WriteAction.computeAndWait(() -> {
      final ConfigurationFactory factory = type.getConfigurationFactories()[0];
      final RunnerAndConfigurationSettings configuration =
        getRunManager().createConfiguration(factory.createTemplateConfiguration(getProject()), factory);
      ((CidrRunConfiguration)configuration.getConfiguration()).setTargetAndConfigurationData(data);
      configuration.setName(name);
      getRunManager().addConfiguration(configuration);
      return configuration;
    });
  }

  /**
   * Casts to CMakeAppRunConfiguration, which is narrower than the CidrRunConfiguration used
   * elsewhere here, so a config of another type throws; getConfig fails first if the name is
   * unknown.
   */
  default void setConfigData(String configName, @Nullable BuildTargetAndConfigurationData data) {
    ((CMakeAppRunConfiguration)getConfig(configName).getConfiguration()).setTargetAndConfigurationData(data);
  }

  /**
   * Uses the target name as the run configuration name too; for example, config("app", "Debug")
   * gives a Config named app whose data has project test, target app and configuration Debug.
   */
  static Config config(@NotNull String targetName, @Nullable String configurationName) {
    return config(targetName, targetName, configurationName);
  }

  static Config config(@NotNull String runConfigurationName, @Nullable String targetName, @Nullable String buildConfigurationName) {
    return new Config(runConfigurationName, data(targetName, buildConfigurationName));
  }

  static Config config(@NotNull String runConfigurationName, @Nullable String projectName, @Nullable String targetName, @Nullable String buildConfigurationName) {
    return new Config(runConfigurationName, data(projectName, targetName, buildConfigurationName));
  }

  /**
   * Fills in the project name "test", since the caller gives none.
   */
  static BuildTargetAndConfigurationData data(@Nullable String targetName, @Nullable String configurationName) {
    return data("test", targetName, configurationName);
  }

  static BuildTargetAndConfigurationData data(@Nullable String projectName, @Nullable String targetName, @Nullable String configurationName) {
    return new BuildTargetAndConfigurationData(projectName, targetName, configurationName);
  }

  /**
   * Value compared by assertOrderedEquals; equals and hashCode both cover the name and the data.
   */
  class Config {
    public static final Config[] EMPTY_ARRAY = new Config[0];
    private final @NotNull String configName;
    private final @Nullable BuildTargetAndConfigurationData data;

    public Config(@NotNull String configName, @Nullable BuildTargetAndConfigurationData data) {
      this.configName = configName;
      this.data = data;
    }

    @Override
    public String toString() {
      return "Config{" + "configName='" + configName + '\'' + ", data=" + data +'}';
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Config config = (Config)o;

      if (!configName.equals(config.configName)) return false;
      // Two null data values count as equal; a null on only one side does not.
      if (data != null ? !data.equals(config.data) : config.data != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = configName.hashCode();
      // Null data hashes as 0, which keeps hashCode consistent with equals treating two nulls as
      // equal.
      result = 31 * result + (data != null ? data.hashCode() : 0);
      return result;
    }
  }
}
