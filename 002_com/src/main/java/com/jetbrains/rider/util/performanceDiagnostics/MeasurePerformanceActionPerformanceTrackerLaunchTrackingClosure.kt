/*
 * Runs a performance measurement as a suspendable callable. It builds a measurements aggregator
 * that hands its results to the tracker's printMeasurements, then runs the tracking step under a
 * cancellable background progress for the project. Both the aggregator and the tracking step share
 * one lifetime created here.
 */
package com.jetbrains.rider.util.performanceDiagnostics

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.settings.RdClientDotnetBundle
import kotlinx.coroutines.CoroutineScope

internal class MeasurePerformanceActionPerformanceTrackerLaunchTrackingClosure(
  private val project: Project,
  private val tracker: MeasurePerformanceAction.PerformanceTracker
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val def = LifetimeDefinition()
    try {
      val aggregator = MeasurePerformanceAction.MeasurementsAggregator(def.lifetime) { tracker.printMeasurements(it) }

      val title = RdClientDotnetBundle.message("progress.title.internal.measuring.performance")
      withBackgroundProgress(project, title, true,
                             MeasurePerformanceActionPerformanceTrackerLaunchTrackingClosure1x1x1(project, aggregator, def.lifetime, scope, tracker))
    }
    finally {
      // Ends the shared lifetime whether the progress returns, throws or is cancelled.
      def.terminate()
    }
  }
}
