package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.model.riderSolutionLifecycle
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.delay

/**
 * Waits for the backend: until it has loaded the solution and is ready for work, as its solution model and lifecycle
 * model say, polling every 10 ms; with a [TimeoutTracker], until that expires, else without a bound.
 */
object RiderBackendWaiter {
  suspend fun waitBackendSuspending(project: Project, timeoutTracker: TimeoutTracker?, log: ((String) -> Unit)? = null) {
    log?.invoke("Wait for backend...")
    val solution = project.solution
    val readyForWork = solution.riderSolutionLifecycle.readyForWork
    while (!solution.isLoaded.hasTrueValue || !readyForWork.hasTrueValue) {
      if (timeoutTracker?.isExpired() == true) throw Exception("Backend wasn't ready in time")
      delay(10)
    }
    log?.invoke("Wait for backend: the solution is loaded and ready for work")
  }
}
