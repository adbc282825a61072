// Stands in for the platform's settings of a program runner.
package com.intellij.execution.configurations;

public interface RunnerSettings {
}
