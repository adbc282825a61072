// Stand-in for the C/C++ test runner's CidrTestRunConfigurationEditor: the settings editor of a test run configuration.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.options.SettingsEditor;

public abstract class CidrTestRunConfigurationEditor<CONFIGURATION extends RunConfiguration> extends SettingsEditor<CONFIGURATION> {
}
