/*
 * Confirmation dialog for removing a vcpkg package manager, with a checkbox to also delete its
 * files. On OK, the model service's remove runs as a background engine task using the checkbox
 * state, and the optional callback runs only on success. The manager's console removal is queued
 * on the EDT and the dialog closes without waiting for either.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.components.service
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.service.PackageManagerConsolesService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService

import javax.swing.JComponent

import org.jetbrains.annotations.TestOnly

class RemoveVcpkgPackageManagerWindow(
  val project: Project,
  val packageManager: VCPKGPackageManager,
  private val afterRemove: ( () -> Unit )? = null
) : DialogWrapper(project) {

  /**
   * Backs the checkbox through bindSelected and starts false, so files are kept unless the user
   * opts in; doOKAction reads it once.
   */
  private var isSelect: ObservableMutableProperty<Boolean> = AtomicBooleanProperty(false)

  init {
    // DialogWrapper.init() builds the dialog contents through createCenterPanel, which binds to
    // isSelect, so it must run after that property is initialized above.
    init()
    title = PackageManagerBundle.message("remove.package.manager.window.name", packageManager.name)
  }

  override fun createCenterPanel(): JComponent {
    return panel {
      row {
        text(PackageManagerBundle.message("remove.package.manager.window.want.to.remove", packageManager.name))
      }
      row {
        checkBox(PackageManagerBundle.message("remove.package.manager.window.checkbox.delete.files"))
          .bindSelected(isSelect)
      }
    }
  }

  /**
   * Removal is asynchronous: afterRemove fires only when the task succeeds, while the console
   * removal and the dialog close happen immediately.
   */
  override fun doOKAction() {
    CallerEngineBackgroundTask.launchBackgroundEngineTask(
      VcpkgPackageManagerModelService.getInstance()
        .remove(project, packageManager, isSelect.get())
        .onSuccess { afterRemove?.invoke() }
    )

    runInEdt {
      project.service<PackageManagerConsolesService>().removeConsole(packageManager)
    }

    super.doOKAction()
  }

  /**
   * Sets the checkbox value directly and drives the OK path without user interaction.
   */
  @TestOnly
  fun testRemove(isRemove: Boolean){
    isSelect.set(isRemove)
    doOKAction()
  }


}
