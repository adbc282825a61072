// Stand-in for the platform's RunConfigurationOptions: the stored options of a run configuration.
package com.intellij.execution.configurations;

import com.intellij.openapi.components.BaseState;

public class RunConfigurationOptions extends BaseState {
}
