package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationEditor;

import org.jetbrains.annotations.NotNull;

/**
 * What a test of a context run-configuration producer needs from its build system: the target a test names, the test
 * configuration's editor and factory, and whether the shared flow sets a configuration up.
 */
public interface CidrContextConfigurationProducerFixture<TARGET, PRODUCER extends CidrContextRunConfigurationProducer<?, TARGET, ?>> {
  @NotNull TARGET getTestTargetByName(@NotNull Project project, @NotNull String targetName);

  @NotNull CidrTestRunConfigurationEditor createEditor(@NotNull Project project);

  @NotNull ConfigurationFactory getContextConfigurationTypeFactory();

  boolean shouldSetupConfiguration();
}
