/*
 * Runs once a problem's package install succeeds. It logs the problem's resolve event against the
 * first context's project, then hands the executor, profiles and triplet to the toolchain action.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.action

import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatusContext
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor

/** After the package of a problem is installed: counts the problem as solved, then links the toolchain. */
class ResolvePackageProblemToActionInstallPackageActionClosure2x2x1(
  private val resolver: ResolvePackageProblem,
  private val addToolchainAction: (VcpkgPackageManagerExecutor, List<CMakeProfileInfo>, String?) -> Unit?,
  private val usedPackageManager: VcpkgPackageManagerExecutor,
  private val profiles: List<CMakeProfileInfo>,
  private val forcedTriplet: String?,
) : (CallEngineStatusContext.SuccessfulContext<*>, CallEngineStatusContext.SuccessfulContext<*>) -> Unit {
  override fun invoke(context: CallEngineStatusContext.SuccessfulContext<*>, ignored: CallEngineStatusContext.SuccessfulContext<*>) {
    // When no resolve event was set on the problem, nothing is logged. The second context is not
    // read.
    resolver.problem.onResolveEvent?.log(context.project)
    // The triplet may be null and is passed on unchanged, as are the executor and the profiles.
    addToolchainAction(usedPackageManager, profiles, forcedTriplet)
  }
}
