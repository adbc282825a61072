// Temporary stand-in for 002's RiderProjectModelWaiter (left out with the backend-connection layer): waits until the
// backend says the project model is ready and its source generators are, in the solution's lifecycle model (002's
// riderSolutionLifecycle extension), as the real waiter does first. The other layers the real waiter polls (file
// system tracker, VFS watch roots, workspace-model updater) do not run in this host, so nothing is pending there.
package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.model.SourceGeneratorsStatus
import com.jetbrains.rider.protocol.components.SolutionHost
import kotlinx.coroutines.delay

object RiderProjectModelWaiter {
  @Suppress("UNCHECKED_CAST")
  suspend fun waitForProjectModelReadySuspending(project: Project, timeoutTracker: TimeoutTracker, log: ((String) -> Unit)? = null) {
    if (System.getProperty("rider.disable.resharper.backend") != null) return // the backend is kept off
    log?.invoke("Wait for Project model...")
    val lifecycle = solutionLifecycle(project)
    val isProjectModelReady = lifecycle.getValue("isProjectModelReady") as IOptProperty<Boolean>
    while (!isProjectModelReady.hasTrueValue) {
      if (timeoutTracker.isExpired()) throw Exception("Project model wasn't ready in time.")
      PsiDocumentManager.getInstance(project).commitAllDocuments()
      delay(10)
    }
    log?.invoke("Wait for Project model: all frontend documents are committed")

    val sourceGeneratorsStatus = lifecycle.getValue("sourceGeneratorsStatus") as IOptProperty<SourceGeneratorsStatus>
    while (sourceGeneratorsStatus.valueOrNull != SourceGeneratorsStatus.Ready) {
      if (timeoutTracker.isExpired()) throw Exception("Source generators weren't ready in time")
      if (sourceGeneratorsStatus.valueOrNull == SourceGeneratorsStatus.Failure) {
        throw Exception("Source Generators failure! Please, look at Roslyn Worker error logs")
      }
      delay(10)
    }
    log?.invoke("Wait for Project model: source generators are ready")
    log?.invoke("Project model ready in ${timeoutTracker.delta.toMillis()} ms")
  }

  /** The members of the solution's lifecycle model by name: 002's generated extension, made on first access as the
   *  real waiter's `project.solution.riderSolutionLifecycle` does (002 is not visible from here). */
  private fun solutionLifecycle(project: Project): Map<String, Any?> {
    val solution = SolutionHost.solutionOf(project) ?: error("No solution is open for ${project.name}")
    val model = Class.forName("com.jetbrains.rider.model.RiderSolutionLifecycleKt")
      .getMethod("getRiderSolutionLifecycle", Solution::class.java).invoke(null, solution)
    return (model as RdBindableBase).bindableChildren.toMap()
  }
}
