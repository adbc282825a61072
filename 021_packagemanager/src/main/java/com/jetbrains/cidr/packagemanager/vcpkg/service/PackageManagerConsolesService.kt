/*
 * Keeps one console per vcpkg instance in a project. A console is created on first request and
 * registered as a Disposer child of this service, so it is disposed along with the service.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.console.VcpkgConsoleViewImpl
import java.util.concurrent.ConcurrentHashMap

/** One console per vcpkg instance in a project, where its tool runs are printed. */
@Service(Service.Level.PROJECT)
class PackageManagerConsolesService(val project: Project) : Disposable {
  private val consoles = ConcurrentHashMap<VCPKGPackageManager, VcpkgConsoleViewImpl>()

  /**
   * computeIfAbsent is atomic on the concurrent map, so simultaneous first requests get the same
   * console.
   */
  fun getConsole(packageManager: VCPKGPackageManager): VcpkgConsoleViewImpl =
    consoles.computeIfAbsent(packageManager) { VcpkgConsoleViewImpl(project, it).also { console -> Disposer.register(this, console) } }

  fun removeConsole(packageManager: VCPKGPackageManager) {
    // Hides and disposes only a console that exists; an instance without one is ignored.
    consoles.remove(packageManager)?.let {
      it.hideConsole()
      Disposer.dispose(it)
    }
  }

  override fun dispose() {
    // The consoles are disposed as children of this service, so only the map has to be cleared
    // here.
    consoles.clear()
  }

  companion object {
    fun getInstance(project: Project): PackageManagerConsolesService = project.getService(PackageManagerConsolesService::class.java)
  }
}
