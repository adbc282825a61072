// Stand-in for the C/C++ tooling's build runner of one kind of project task: expands a task, then executes each.
package com.jetbrains.cidr.execution.build.runners

import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext

interface CidrTaskRunner {
  fun expandTask(task: ProjectTask): List<ProjectTask> = listOf(task)

  /** Gives a Promise of ProjectTaskRunner.Result. */
  suspend fun executeTask(project: Project, task: ProjectTask, sessionId: Any, context: ProjectTaskContext): Any?
}
