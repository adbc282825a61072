package com.jetbrains.cidr.packagemanager.vcpkg.action

import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeReloadStatusService
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgProjectSettings

/** After a package is installed for a problem: asks for a CMake reload, or tells the user to reload. */
class ReloadCMakeAfterVcpkgInstallAction(private val project: Project) : Runnable {
  override fun run() {
    if (VcpkgProjectSettings.getInstance(project).isAutomaticReloadCMake) {
      CMakeReloadStatusService.getInstance(project).isReloadNeeded = true
    }
    else {
      PackageManagerUtils.makeNotification(project, PackageManagerBundle.message("vcpkg.notification.reload.cmake"), NotificationType.INFORMATION)
    }
  }
}
