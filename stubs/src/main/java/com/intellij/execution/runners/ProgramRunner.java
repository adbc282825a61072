// Stand-in for the platform's ProgramRunner.
package com.intellij.execution.runners;

public interface ProgramRunner<Settings> {
  String getRunnerId();
}
