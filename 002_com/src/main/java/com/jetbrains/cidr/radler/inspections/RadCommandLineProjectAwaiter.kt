/*
 * Blocks command-line inspection runs until the IDE project is ready to analyse. configureProject
 * starts waitStartup on the UI thread within a nested project lifetime, then pumps UI messages on
 * the calling thread until that job settles, and rethrows any failure. waitStartup waits, in
 * order, for the analysis host, full solution startup, the project model and finally for all
 * project-model sync points to be reached.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.ide.CommandLineInspectionProjectConfigurator
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.startOnUiAsync
import com.intellij.openapi.rd.util.lifetime
import com.intellij.util.application
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.usingNested
import com.jetbrains.rd.util.threading.coroutines.nextNotNullValue
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue
import com.jetbrains.rdclient.util.idea.pumpMessages
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.services.RiderProjectModelWaiter
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import kotlinx.coroutines.delay
import java.time.Duration

class RadCommandLineProjectAwaiter : CommandLineInspectionProjectConfigurator {
  override fun getName(): String {
    return RadCommandLineProjectAwaiter::class.simpleName!!
  }

  override fun getDescription(): String {
    return RadBundle.message("project.awaiter")
  }

  override fun configureProject(project: Project, context: CommandLineInspectionProjectConfigurator.ConfiguratorContext) {
    project.lifetime.usingNested { lt ->
      application.assertIsNonDispatchThread()
      val res = lt.startOnUiAsync { waitStartup(project, lt) }
      // Pumping lets queued UI work, including the started job, proceed; the wait is capped at ten
      // minutes and its stop condition is given by the closure built over res.
      pumpMessages(Duration.ofMinutes(10), RadCommandLineProjectAwaiterConfigureProjectClosure1x1(res))
      // A failure inside the job is rethrown so that the configurator fails instead of continuing
      // with a half-started project.
      res.getCompletionExceptionOrNull()?.let { throw it }
    }
  }

  private suspend fun waitStartup(project: Project, lifetime: Lifetime) {
    val analysisHost = SolutionAnalysisHost.getInstance(project)
    logger.info("Waiting for Analysis Host")
    analysisHost.model.hostReady.nextTrueValue()
    logger.info("Analysis Host is ready")

    logger.info("Waiting for Full Startup")
    project.solution.solutionLifecycle.fullStartupFinished.nextNotNullValue()
    logger.info("Full Startup completed")

    logger.info("Waiting for Project Model")
    waitProjectModel(project)
    logger.info("Project Model is ready")

    awaitSyncPoints(project, lifetime)
  }

  /**
   * Any exception, including running past the 120-second tracker, is logged as a warning and
   * swallowed, so startup moves on to the sync-point wait regardless.
   */
  private suspend fun waitProjectModel(project: Project, timeout: Duration = Duration.ofSeconds(120)) {
    val timeoutTracker = TimeoutTracker(timeout)
    try {
      RiderProjectModelWaiter.waitForProjectModelReadySuspending(project, timeoutTracker, RadCommandLineProjectAwaiterWaitProjectModelClosure2(logger))
    }
    catch (ex: Exception) {
      logger.warn("Timeout while waiting for project model", ex)
    }
  }

  private suspend fun awaitSyncPoints(project: Project, lifetime: Lifetime) {
    logger.info("Acquiring non-reached sync points")
    val tasks = project.solution.projectModelTasks
    // Polls the backend every 100 ms. The loop only breaks once the query returns no sync points;
    // otherwise it ends through the lifetime or an exception from the call.
    v@ while (true) {
      val notReachedSyncPoints = tasks.getNotReachedSyncPoints.startSuspending(lifetime, Unit)
      val hasNotReachedSyncPoints = notReachedSyncPoints.any()
      if (hasNotReachedSyncPoints) {
        logger.info("Waiting for sync points ${notReachedSyncPoints.joinToString(", ")}")
        delay(100)
      }
      else {
        logger.info("Sync points ready")
        break@v
      }
    }
  }
}
