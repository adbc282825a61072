/*
 * Implements a coroutine body that reads the vcpkg package-manager list once, then starts each
 * manager in parallel inside one progress report. Each manager gets its executor, then starts with
 * that executor's runner, with cancellation checks around the start.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow

import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.reportProgress
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils.Companion.showError
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatusContext
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Starts all known vcpkg package managers concurrently, reporting one progress step per manager
 * and showing an error for each one that fails to start.
 */
internal class PackageManagerToolWindowFactoryCreateToolWindowContentClosure2x1(
  private val executorService: VcpkgExecutorService,
  private val project: Project
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val packages = VcpkgPackageManagerModelService.getInstance().packages
    // The total is the list size, so each itemStep advances one unit; an empty list starts
    // nothing.
    scope.reportProgress(packages.size) { reporter ->
      packages.mapConcurrent { pm ->
        reporter.itemStep(PackageManagerBundle.message("vcpkg.toolwindow.task.start.package.manager", pm.name)) {
          val executor = executorService.getExecutor(pm)

          // Throws CancellationException if the scope was cancelled, so a cancelled run starts no
          // further managers.
          ensureActive()
          val status = pm.start(project, executor.runner(null))

          // Checked again after starting, so no error is shown once the run is cancelled.
          ensureActive()
          // A null problem means success, and nothing is shown.
          status.problem?.let {
            CallEngineStatusContext.FailedContext(project, it, null).showError(it.shortError)
          }
        }
      }
    }
  }
}
