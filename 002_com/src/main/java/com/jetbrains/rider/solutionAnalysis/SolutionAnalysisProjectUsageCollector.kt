/*
 * Reports, in the "rider.swea.state" group, whether solution-wide analysis is enabled according to
 * the backend settings. getMetrics waits on the UI thread until the host is ready, asks the
 * backend, and completes the returned promise when its nested lifetime ends.
 */
package com.jetbrains.rider.solutionAnalysis

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.platform.util.createNestedAsyncPromise
import com.jetbrains.rd.platform.util.lifetime
import org.jetbrains.concurrency.CancellablePromise

class SolutionAnalysisProjectUsageCollector : ProjectUsagesCollector() {
    companion object {
        private val RIDER_SWEA_STATE_GROUP = EventLogGroup("rider.swea.state", 1)
        private val ENABLED = RIDER_SWEA_STATE_GROUP.registerEvent("settings", EventFields.Boolean("enabled"))
    }

    override fun getGroup(): EventLogGroup {
        return RIDER_SWEA_STATE_GROUP
    }

    override fun getMetrics(project: Project, indicator: ProgressIndicator?): CancellablePromise<out Set<MetricEvent>?> {
        // The promise is tied to the project lifetime.
        val promise = project.lifetime.createNestedAsyncPromise<Set<MetricEvent>?>()
        UIUtil.invokeLaterIfNeeded {
            val result = linkedSetOf<MetricEvent>()

            // The promise is resolved only when this nested lifetime terminates, with whatever has
            // been collected by then. The set can be empty if the project lifetime ends before the
            // backend answers.
            project.lifetime.createNested { def ->
                def.onTermination {
                    promise.setResult(result)
                }
                val host = SolutionAnalysisHost.getInstance(project)
                // Fires for every hostReady value; only true starts the backend request.
                host.model.hostReady.advise(def.lifetime) { hostReady ->
                    if (hostReady) {
                        host.model.getEnabledFromBackendSettings.start(def.lifetime, Unit).result.advise(def.lifetime) {
                            // The finally block ends the nested lifetime even if unwrap throws, so
                            // the promise still resolves, though with an empty set.
                            try {
                                result.add(ENABLED.metric(it.unwrap()))
                            } finally {
                                def.terminate()
                            }
                        }
                    }
                }
            }
        }
        return promise
    }
}
