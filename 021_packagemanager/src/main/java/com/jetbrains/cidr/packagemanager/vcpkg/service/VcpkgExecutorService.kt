/*
 * Keeps one VcpkgPackageManagerExecutor per VCPKGPackageManager for a project, created lazily on
 * first request and cached in a concurrent map. Callers fetch executors through getExecutor.
 * removeExecutor drops the entry and returns it without disposing it, so the cancellation hook no
 * longer disposes that executor. Executors still in the map when the service's coroutine scope is
 * cancelled are disposed together.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Service.Level.PROJECT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.awaitCancellationAndInvoke
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

@Service(PROJECT)
class VcpkgExecutorService(val project: Project, val cs: CoroutineScope) {
  /**
   * Lookups depend on VCPKGPackageManager's equals and hashCode. The concurrent map lets
   * getExecutor, removeExecutor and the cancellation hook run on different threads.
   */
  private val executors: ConcurrentHashMap<VCPKGPackageManager, VcpkgPackageManagerExecutor> = ConcurrentHashMap()

  init {
    // Dispose all executors once the service scope is cancelled
    cs.awaitCancellationAndInvoke {
      executors.values.forEach(Disposer::dispose)
    }
  }

  fun getExecutor(vcpkgPackageManager: VCPKGPackageManager): VcpkgPackageManagerExecutor {
    // The executor is created at most once per package manager while it stays in the map.
    return executors.computeIfAbsent(vcpkgPackageManager) { VcpkgPackageManagerExecutor(it, project) }
  }

  fun removeExecutor(vcpkgPackageManager: VCPKGPackageManager): VcpkgPackageManagerExecutor? = executors.remove(vcpkgPackageManager)

  companion object {
    fun getInstance(project: Project): VcpkgExecutorService = project.service()
  }
}
