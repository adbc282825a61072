/*
 * Subscribes, for the project's lifetime, to two backend solution lifecycle signals and reports
 * startup metrics. Each time readyForWork becomes true, it logs readiness with the startup kind
 * and timing. The first fullStartupFinished event logs the cold or warm load time and sets
 * isBackendLoaded on SolutionLifecycleHost. It also records two backend activity spans and the
 * startup statistics.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rider.model.riderSolutionLifecycle
import com.jetbrains.rider.projectView.fus.SolutionLifecycleCollector
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit

internal class SolutionLifecycleHostSolutionLifecycleActivityExecuteClosure2(
    private val project: Project
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        project.solution.riderSolutionLifecycle.readyForWork.whenTrue(project.lifetime) {
            val startupKind = project.solution.riderSolutionLifecycle.startupKind.value
            // A null startup kind is logged as an error, and this readiness event records no
            // metrics.
            if (startupKind == null) {
                SolutionLifecycleHost.logger.error("Unknown startup kind on readyForWork")
                return@whenTrue
            }

            // Both timestamps are converted from nanoseconds to milliseconds; the !! requires
            // CREATION_TIME to have been stored on the project.
            SolutionLifecycleCollector.logReadyForWork(
                project, startupKind,
                TimeUnit.NANOSECONDS.toMillis(project.getUserData(ProjectImpl.CREATION_TIME)!!), TimeUnit.NANOSECONDS.toMillis(System.nanoTime())
            )
        }

        val solutionLf = project.solution.solutionLifecycle
        // adviseOnce handles only the first load result; later ones are ignored.
        solutionLf.fullStartupFinished.adviseOnce(project.lifetime) { loadResult ->
            val mode = if (loadResult.isCold) "cold" else "warm"
            val message = "Full $mode solution load with caches took ${loadResult.fullStartupTime} milliseconds."
            SolutionLifecycleHost.logger.info(message)

            SolutionLifecycleHost.getInstance(project).isBackendLoaded.set(true)

            // This span starts at the host's creationTime, while the next one starts at the
            // project's creation time.
            SolutionLifecycleCollector.trackBackendActivity(
                project, "R#.Full.Startup.Finished",
                SolutionLifecycleHost.getInstance(project).creationTime, TimeUnit.NANOSECONDS.toMillis(System.nanoTime())
            )
            SolutionLifecycleCollector.trackBackendActivity(
                project, "R#.Full.Startup.Finished.Enchanted",
                TimeUnit.NANOSECONDS.toMillis(project.getUserData(ProjectImpl.CREATION_TIME)!!), TimeUnit.NANOSECONDS.toMillis(System.nanoTime())
            )

            SolutionLifecycleCollector.logStartupSolution(project, loadResult)
        }
    }
}
