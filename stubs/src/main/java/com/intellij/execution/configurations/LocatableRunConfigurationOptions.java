// Stand-in for the platform's LocatableRunConfigurationOptions: options of a run configuration made from a location.
package com.intellij.execution.configurations;

public class LocatableRunConfigurationOptions extends RunConfigurationOptions {
}
