// Stand-in for the platform's ProjectTaskRunner: the runners registered under com.intellij.projectTaskRunner; the
// first that can run a task runs it.
package com.intellij.task;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.Promise;

public abstract class ProjectTaskRunner {
  public static final ExtensionPointName<ProjectTaskRunner> EP_NAME = new ExtensionPointName<>("com.intellij.projectTaskRunner");

  public interface Result {
    boolean isAborted();

    boolean hasErrors();
  }

  public abstract boolean canRun(ProjectTask projectTask);

  public abstract Promise<Result> run(Project project, ProjectTaskContext context, ProjectTask... tasks);
}
