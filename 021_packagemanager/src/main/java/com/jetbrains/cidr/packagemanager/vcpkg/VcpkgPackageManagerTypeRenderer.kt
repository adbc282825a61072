/*
 * Creates the dialogs and the content panel for vcpkg package managers: a window to add one, and
 * for an existing VCPKGPackageManager a content wrapper, an edit window and a remove window.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContentWrap
import com.jetbrains.cidr.packagemanager.vcpkg.windows.EditVcpkgPackageManagerWindow
import com.jetbrains.cidr.packagemanager.vcpkg.windows.NewVcpkgPackageManagerWindow
import com.jetbrains.cidr.packagemanager.vcpkg.windows.RemoveVcpkgPackageManagerWindow

class VcpkgPackageManagerTypeRenderer {

  /**
   * Each call builds a fresh window, and none of these methods shows the dialog itself.
   */
  fun createConfigurator(project: Project): DialogWrapper = NewVcpkgPackageManagerWindow(project)

  /**
   * The wrapper's constructor takes the manager before the project, the reverse of the dialog
   * constructors.
   */
  fun createPackageManagerContent(project: Project, packageManager: VCPKGPackageManager): VcpkgPackageManagerContentWrap {
    return VcpkgPackageManagerContentWrap(packageManager, project)
  }
  fun createEditor(project: Project, packageManager: VCPKGPackageManager): DialogWrapper {
    return EditVcpkgPackageManagerWindow(project, packageManager)
  }

  fun createRemover(project: Project, packageManager: VCPKGPackageManager): DialogWrapper {
    return RemoveVcpkgPackageManagerWindow(project, packageManager)
  }
}
