// Stand-in for the platform's marker of run configurations that hide the default Run action.
package com.intellij.execution.runners;

public interface RunConfigurationWithSuppressedDefaultRunAction {
}
