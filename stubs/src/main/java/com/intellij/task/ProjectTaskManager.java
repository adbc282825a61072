// Stand-in for the platform's ProjectTaskManager: runs a project task with the first registered project task runner
// that can run it.
package com.intellij.task;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectModelBuildableElement;
import com.intellij.task.impl.ProjectModelBuildTaskImpl;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

@Service(Service.Level.PROJECT)
public final class ProjectTaskManager {
  private final Project project;

  public ProjectTaskManager(Project project) { this.project = project; }

  public static ProjectTaskManager getInstance(Project project) { return project.getService(ProjectTaskManager.class); }

  public ProjectTask createBuildTask(boolean isIncrementalBuild, ProjectModelBuildableElement element) {
    return new ProjectModelBuildTaskImpl<>(element, isIncrementalBuild);
  }

  /** The outcome of running project tasks. */
  public interface Result {
    boolean isAborted();

    boolean hasErrors();
  }

  /** Runs the task in a new context; the outcome is the runner's. */
  public Promise<Result> run(ProjectTask task) {
    return run(new ProjectTaskContext(), task).then(r -> new Result() {
      @Override public boolean isAborted() { return r.isAborted(); }

      @Override public boolean hasErrors() { return r.hasErrors(); }
    });
  }

  public Promise<ProjectTaskRunner.Result> run(ProjectTaskContext context, ProjectTask task) {
    for (ProjectTaskRunner runner : ProjectTaskRunner.EP_NAME.getExtensionList()) {
      if (runner.canRun(task)) return runner.run(project, context, task);
    }
    return Promises.rejectedPromise("no project task runner can run " + task.getPresentableName());
  }
}
