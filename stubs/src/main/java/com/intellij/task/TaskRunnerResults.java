// Stand-in for the platform's TaskRunnerResults.
package com.intellij.task;

public final class TaskRunnerResults {
  public static final ProjectTaskRunner.Result SUCCESS = new Plain(false, false, "SUCCESS");
  public static final ProjectTaskRunner.Result FAILURE = new Plain(false, true, "FAILURE");
  public static final ProjectTaskRunner.Result ABORTED = new Plain(true, false, "ABORTED");

  private record Plain(boolean isAborted, boolean hasErrors, String name) implements ProjectTaskRunner.Result {
    @Override public String toString() { return name; }
  }
}
