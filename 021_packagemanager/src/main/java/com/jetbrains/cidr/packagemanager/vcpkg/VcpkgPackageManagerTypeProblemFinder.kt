/*
 * Collects inline fixes for a vcpkg package problem, taking candidates from each source of package
 * data. solveProblem sets the order from the problem's profile: first the package manager matching
 * the profile's active toolchain, then every other registered manager, then the bundled package
 * cache for a manager that isn't installed. When no toolchain or no matching manager is found, the
 * fixes carry a message saying why. Each source goes through ResolvePackageProblem, and its
 * toAction result is dropped when null.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.action.ResolvePackageProblem
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder
import com.jetbrains.cidr.packagemanager.vcpkg.service.BundledPackageCacheHolder
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VcpkgPathUtils
import org.jetbrains.annotations.Nls

class VcpkgPackageManagerTypeProblemFinder {

  private fun solveProblemForPackageManager(
    whyGetIt: @Nls String?,
    project: Project,
    problem: PackageProblemFinder.TypeOfPackageProblem,
    packageManager: VCPKGPackageManager,
    isReloadCMake: Boolean,
  ): List<PackageProblemFinder.InlineSolveOfProblem> {
    // A manager whose problem finder is unset, or whose finder resolves nothing, yields an empty
    // list rather than failing, and the ResolvePackageProblem is still built with it.
    val lists = (packageManager.problemFinder.get() as PackageProblemFinder?)?.resolve(problem) ?: emptyList()
    val executor = VcpkgExecutorService.getInstance(project).getExecutor(packageManager)
    val problemAction = ResolvePackageProblem(project, executor, problem, lists, whyGetIt, isReloadCMake)
    return listOfNotNull(problemAction.toAction())
  }

  private fun solveProblemForAllPackageManagers(
    whyGetIt: @Nls String?,
    project: Project,
    problem: PackageProblemFinder.TypeOfPackageProblem,
    currentLinked: VCPKGPackageManager?,
    isReloadCMake: Boolean,
  ): List<PackageProblemFinder.InlineSolveOfProblem> {
    return VcpkgPackageManagerType
      .getPackageManagers()
      .filter { it != currentLinked }
      .map {
        solveProblemForPackageManager(whyGetIt, project, problem, it, isReloadCMake)
      }
      .flatten()
  }

  private fun solveProblemForNotInstalledPackageManager(
    whyGetIt: @Nls String?,
    project: Project,
    problem: PackageProblemFinder.TypeOfPackageProblem,
    isReloadCMake: Boolean,
  ): List<PackageProblemFinder.InlineSolveOfProblem> {
    val list = PackageProblemFinder(BundledPackageCacheHolder.getInstance().getPackagesCache()).resolve(problem) ?: emptyList()
    // No executor is passed here, unlike the per-manager path, because the candidates come from
    // the bundled cache.
    val problemSolver = ResolvePackageProblem(project, null, problem, list, whyGetIt, isReloadCMake)
    return listOfNotNull(problemSolver.toAction())
  }

  fun solveProblem(
    project: Project,
    problem: PackageProblemFinder.TypeOfPackageProblem,
    isReloadCMake: Boolean,
  ): List<PackageProblemFinder.InlineSolveOfProblem> {
    // A problem without a profile has no toolchain to match, so no fixes are offered.
    val profile = problem.profile ?: return emptyList()
    val activeToolchain = PackageManagerUtils.getActiveToolchain(profile.profile)
    val packageManagers = VcpkgPackageManagerType.getPackageManagers()
    if (activeToolchain != null) {
      // The manager whose path maps to the active toolchain's path is treated as the one for this
      // profile, and only the first match is used.
      val packageManager = packageManagers.firstOrNull { VcpkgPathUtils.getToolchainPathFromPackageManagerPath(it.path) == activeToolchain }
      if (packageManager == null) {
        return solveProblemForAllPackageManagers(PackageManagerBundle.message("toolwindow.problem.notification.profile.cant.find.package.manager"), project, problem, null, isReloadCMake) +
        solveProblemForNotInstalledPackageManager(PackageManagerBundle.message("toolwindow.problem.notification.profile.cant.find.package.manager"), project, problem, isReloadCMake)
      }
      else {
        return solveProblemForPackageManager(null, project, problem, packageManager, isReloadCMake) +
        solveProblemForAllPackageManagers(null, project, problem, packageManager, isReloadCMake) +
        solveProblemForNotInstalledPackageManager(null, project, problem, isReloadCMake)
      }
    }
    else {
      return solveProblemForAllPackageManagers(PackageManagerBundle.message("toolwindow.problem.notification.profile.cant.found.toolchain"), project, problem, null, isReloadCMake) +
      solveProblemForNotInstalledPackageManager(PackageManagerBundle.message("toolwindow.problem.notification.profile.cant.found.toolchain"), project, problem, isReloadCMake)
    }
  }

}
