/*
 * Declares the package manager's usage-statistics events in one event log group, version 1. Each
 * field is an event that callers log, and only the package install event carries a field,
 * with_triplet.
 */
package com.jetbrains.cidr.packagemanager.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/** Usage counters of the package manager: vcpkg installs, package installs and removals, problems shown and solved. */
object PackageManagerCollector : CounterUsagesCollector() {
  /**
   * Every event below is registered in this group, and getGroup hands the group to the statistics
   * service.
   */
  private val GROUP = EventLogGroup("cidr.package.manager", 1)

  override fun getGroup(): EventLogGroup = GROUP

  val countOfInstallVCPKG = GROUP.registerEvent("vcpkg.installed")
  /**
   * with_triplet records a boolean with each package install.
   */
  val countOfInstallPackageVCPKG = GROUP.registerEvent("vcpkg.package.installed", EventFields.Boolean("with_triplet"))
  val countOfRemovePackageVCPKG = GROUP.registerEvent("vcpkg.package.removed")
  val countReloadCmakeErrorsShow = GROUP.registerEvent("cmake.reload.error.shown")
  val countReloadCmakeErrorsResolve = GROUP.registerEvent("cmake.reload.error.resolved")
  val countBuildProjectErrorShow = GROUP.registerEvent("build.error.shown")
  val countBuildProjectErrorResolve = GROUP.registerEvent("build.error.resolved")
  val countForceUsingSystemBinaries = GROUP.registerEvent("vcpkg.force.system.binaries")
}
