/*
 * Playback command that suspends until the project is ready for symbol work, inside a coroutine
 * scope tied to the project's lifetime. It first waits on the EDT, for up to 120 seconds, for the
 * Rider project model. Then, within RadProjectModelHost's synced-project block, it polls until the
 * workspace models are ready and dumb mode is off. Finally it starts the backend's waitForCaches
 * call and suspends until it completes. The file-level logger and its trace-forwarding wrapper
 * send progress output to info.
 */
package com.jetbrains.cidr.radler.performance

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.playback.PlaybackContext
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.radler.projectmodel.RadProjectModelHost
import com.jetbrains.performancePlugin.commands.PerformanceCommandCoroutineAdapter
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rd.util.threading.coroutines.lifetimedCoroutineScope
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.services.RiderProjectModelWaiter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import com.intellij.openapi.diagnostic.DelegatingLogger
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The nullable text is asserted non-null, so passing null throws NullPointerException during
 * construction.
 */
class RadWaitForSymbolsCommand(text: String?, line: Int) : PerformanceCommandCoroutineAdapter(text!!, line) {

  override fun getName(): String = NAME

  override suspend fun doExecute(context: PlaybackContext) {
    val project = context.project
    lifetimedCoroutineScope(project.lifetime) {
      withContext(Dispatchers.EDT) {
        val projectLoadingTimeout = 120.toDuration(DurationUnit.SECONDS)
        RiderProjectModelWaiter.waitForProjectModelReadySuspending(project, TimeoutTracker(projectLoadingTimeout), LOG::info)
      }
      RadProjectModelHost.getInstance(project).withSyncedProject(LOG.withTraces()) {
        LOG.info("> Wait frontend ready")
        // Readiness must hold for three seconds in a row, checked every 10 ms; one false reading,
        // such as a brief dumb-mode spell, restarts the whole three-second wait.
        waitConditionApproximatelyTrueAtLeastFor(3.toDuration(DurationUnit.SECONDS), 10.toDuration(DurationUnit.MILLISECONDS)) {
          isFrontendReady(project)
        }
        LOG.info("< Wait frontend ready")

        LOG.info("> Call waitForCaches")
        project.solution.radProjectModel.waitForCaches.startSuspending(RadWaitForSymbolsCommand::class.java.simpleName)
        LOG.info("< Call waitForCaches")
      }
    }
  }

  private fun isFrontendReady(project: Project): Boolean {
    return CidrWorkspaceManager.getInstance(project).modelsAreReady && !DumbService.isDumb(project)
  }

  companion object {
    const val NAME = "waitForSymbols"
    const val PREFIX = CMD_PREFIX + NAME
  }
}

private val LOG: Logger = logger<RadWaitForSymbolsCommand>()

/**
 * Reports trace as always enabled and forwards trace messages to info, so traces from the
 * synced-project step show up in ordinary logs.
 */
private fun Logger.withTraces(): Logger = object :
    DelegatingLogger<Logger>(this) {
  override fun isTraceEnabled(): Boolean = true

  override fun trace(message: String?) {
    info(message)
  }
}

/**
 * Suspends until [condition] has stayed true, checked every [checkPeriod],
 * for at least [duration] in a row.
 */
private suspend fun waitConditionApproximatelyTrueAtLeastFor(
    duration: Duration,
    checkPeriod: Duration = 10.milliseconds,
    condition: suspend () -> Boolean,
) {
  // Returns false as soon as the condition fails, true once it held for the whole duration.
  suspend fun tryWaitOnce(): Boolean {
    val now = System.currentTimeMillis()
    // The condition is checked before each delay, not after the last one, so up to one checkPeriod
    // at the end of the window goes unchecked.
    while (System.currentTimeMillis() - now < duration.inWholeMilliseconds) {
      if (!condition()) return false
      delay(checkPeriod)
    }
    return true
  }

  // Waits one checkPeriod between attempts and has no overall timeout, so it keeps suspending
  // while the condition keeps failing.
  while (!tryWaitOnce()) {
    delay(checkPeriod)
  }
}
