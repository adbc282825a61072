/*
 * Puts a PackageManagerContents panel into the tool window as its tab and ties the panel's
 * lifetime to the project. It then starts the rest of the setup as a coroutine in the
 * VcpkgExecutorService scope, so the window appears without waiting for that work.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.content.impl.ContentImpl
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components.PackageManagerContents
import kotlinx.coroutines.launch

/** The "Vcpkg" tool window: the package manager panel, then every known vcpkg is started in the background. */
class PackageManagerToolWindowFactory : ToolWindowFactory {
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    val contents = PackageManagerContents(project)
    // With the project as parent, the panel is disposed when the project closes.
    Disposer.register(project, contents)
    toolWindow.contentManager.addContent(ContentImpl(contents, PackageManagerBundle.message("toolwindow.name.vcpkg"), false))

    val executorService = VcpkgExecutorService.getInstance(project)
    executorService.cs.launch {
      // The coroutine's own scope is passed on, so anything started on it is a child of that
      // coroutine.
      PackageManagerToolWindowFactoryCreateToolWindowContentClosure2x1(executorService, project).invoke(this)
    }
  }
}
