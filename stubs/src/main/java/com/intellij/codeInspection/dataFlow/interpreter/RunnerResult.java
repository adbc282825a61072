// Stand-in for the platform data-flow engine's RunnerResult: how an analysis ended.
package com.intellij.codeInspection.dataFlow.interpreter;

public enum RunnerResult {
  /** The analysis ran to its end. */
  OK,
  /** The analysis was stopped before its end. */
  ABORTED
}
