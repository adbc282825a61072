// Stand-in for the platform's RuntimeConfigurationException: a run configuration's settings that keep it from running.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.ConfigurationException;

public class RuntimeConfigurationException extends ConfigurationException {
  public RuntimeConfigurationException(String message) { super(message, "Run Configuration Error"); }
}
