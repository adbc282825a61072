/*
 * Builds an inline fix for a vcpkg package problem out of nested lambdas that do nothing until the
 * returned callback is invoked. When run, it either opens a window to set up a new vcpkg or reuses
 * the given executor. It then looks up the named packages in the background and installs a single
 * match directly or offers several in a selection window. Finally it attaches the manager to CMake
 * profiles, sets the active toolchain, adds MinGW triplets if needed and optionally reloads CMake.
 * Bundle text parts are joined into the short and full descriptions shown with the fix.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.action

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.InstallMultiplePackageWindowVcpkg
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VcpkgTripletUtils
import com.jetbrains.cidr.packagemanager.vcpkg.windows.AddVcpkgForcedMinGWTripletsCMake
import com.jetbrains.cidr.packagemanager.vcpkg.windows.NewVcpkgPackageManagerWindow

class ResolvePackageProblem constructor(val project: Project,
                                        private val usedPackageManager: VcpkgPackageManagerExecutor?,
                                        val problem: PackageProblemFinder.TypeOfPackageProblem,
                                        private val solves: List<String>,
                                        private val whyGetProblem: String?,
                                        private val isReloadCMake: Boolean) {

    /**
     * Returns null when solves is empty; otherwise the lambdas below are only captured into the
     * result and execute when the user applies the fix.
     */
    fun toAction() : PackageProblemFinder.InlineSolveOfProblem? {
        // Null when no reload is wanted, so the later invoke? calls become no-ops.
        val reloadCMakeAction : (() -> Unit)? = if (isReloadCMake) {{
           ReloadCMakeAfterVcpkgInstallAction(project).run()
        }} else null

        // With a profile, the reload is handed to makeMinGWIfNeeded as its continuation; the elvis
        // branch runs the reload directly whenever the let yields null, which includes the case of
        // a problem without a profile.
        val addMinGWTripletsAction = { forcedTriplet: String? ->
            problem.profile?.let { pr ->
                AddVcpkgForcedMinGWTripletsCMake.makeMinGWIfNeeded(project,
                                                                   forcedTriplet,
                                                                   pr,
                                                                   reloadCMakeAction)
            } ?: reloadCMakeAction?.invoke()
        }

        // Order matters: the manager is attached to the profiles first, then the problem's profile
        // gets the manager path as its active toolchain, and only then are MinGW triplets added
        // and CMake possibly reloaded.
        val addToolchainAction = { usedPackageManager: VcpkgPackageManagerExecutor,
                                   profiles: List<CMakeProfileInfo>,
                                   forcedTriplet: String? ->
            NewVcpkgPackageManagerWindow.addPackageManagerToSelectedProfilesAction(project)
                .invoke(usedPackageManager, profiles)

            problem.profile?.let {
                PackageManagerUtils.setActiveToolchain(
                    project,
                    it,
                    usedPackageManager.packageManager.path
                )
            }

            addMinGWTripletsAction(forcedTriplet)
        }

        // Same shape as the continuation NewVcpkgPackageManagerWindow receives, so one function
        // serves both a freshly set up manager and an existing one.
        val installPackageAction : (VcpkgPackageManagerExecutor, List<CMakeProfileInfo>) -> Unit =
            when {
                solves.isEmpty() -> { usedPackageManager, profiles ->
                    addToolchainAction(usedPackageManager, profiles, null)
                }
                else -> { usedPackageManager, profiles ->
                    CallerEngineBackgroundTask.launchBackgroundEngineTask(
                        TaskBuilder.TaskBuilderInfo
                            .taskBuilder(project, PackageManagerBundle.message("toolwindow.install.multiply.window.task.find.packages"))
                            .task { indicator: ProgressIndicator ->
                                usedPackageManager.packageManager.getPackagesByNames(indicator, solves,
                                                                                     usedPackageManager.runner(indicator))
                            }
                            .onSuccess getNames@{
                                // Null entries are dropped, so the size check below counts only
                                // packages that were actually found.
                                val pkgList = this@getNames.result.filterNotNull()
                                // The guessed triplet is reused for the install, the selection
                                // window and the MinGW step, so all three agree.
                                val forcedTriplet = VcpkgTripletUtils.guessTripletFromContext(this@getNames.project,
                                                                                              this@ResolvePackageProblem.problem.profile)

                                // An empty list also falls into the else branch and opens the
                                // selection window with no packages.
                                when (pkgList.size) {
                                    // a single package is installed directly, several are offered in a selection window
                                    1 -> {
                                        // Installation runs as a further background task; its
                                        // success closure is given everything needed to continue
                                        // with addToolchainAction for the same executor, profiles
                                        // and triplet.
                                        CallerEngineBackgroundTask.launchBackgroundEngineTask(
                                            usedPackageManager
                                                .installPackages(pkgList, forcedTriplet)
                                                .onSuccess(ResolvePackageProblemToActionInstallPackageActionClosure2x2x1(this@ResolvePackageProblem,
                                                                                   addToolchainAction,
                                                                                   usedPackageManager,
                                                                                   profiles,
                                                                                   forcedTriplet)))
                                    }

                                    else -> {
                                        // Swing components must be created and shown on the event
                                        // dispatch thread, hence runInEdt for the window.
                                        runInEdt {
                                            InstallMultiplePackageWindowVcpkg(this@getNames.project,
                                                                              usedPackageManager,
                                                                              pkgList,
                                                                              forcedTriplet,
                                                                              this@ResolvePackageProblem.problem) {
                                                // The window reports the executor to use as it,
                                                // which replaces the outer usedPackageManager for
                                                // the toolchain step.
                                                addToolchainAction(it, profiles, forcedTriplet)
                                            }.show()
                                        }
                                    }
                                }
                            }
                            .onFailure onFailure@{
                                // with brings CallEngineContextUtils' showError into scope for the
                                // failure context, whose own problem supplies the short error
                                // text.
                                with(CallEngineContextUtils) {
                                    this@onFailure.showError(
                                        PackageManagerBundle.message(
                                            "toolwindow.install.multiply.window.task.find.packages.failed",
                                            this@onFailure.problem.shortError
                                        ))
                                }
                            }
                    )
                }
            }

        // Without an executor, the new-vcpkg window is shown with installPackageAction as its
        // continuation; with one, installation starts at once with an empty profile list.
        val installPackageManagerAction : () -> Unit = when {
            usedPackageManager == null -> {{
                NewVcpkgPackageManagerWindow(project, installPackageAction).show()
            }}
            else -> {{
                installPackageAction(usedPackageManager, listOf())
            }}
        }

        // For example, solves = ["fmt"] gives the one-package message with "fmt", while two or
        // more names give the generic plural message.
        val installPackageText = when (solves.size) {
            0 -> return null
            1 -> PackageManagerBundle.message("toolwindow.problem.solve.part.package.install.one", solves.first())
            else -> PackageManagerBundle.message("toolwindow.problem.solve.part.package.install.many")
        }
        val bridgePart = PackageManagerBundle.message("toolwindow.problem.solve.part.bridge")
        val installPackageManagerText = when (usedPackageManager) {
            null -> PackageManagerBundle.message("toolwindow.problem.solve.part.package.manager.install.new.vcpkg")
            else -> PackageManagerBundle.message("toolwindow.problem.solve.part.package.manager.use.existed", usedPackageManager.packageManager.name)
        }

        // The short text is the install part, the bridge and the manager part joined by single
        // spaces.
        val actionDescription = "$installPackageText $bridgePart $installPackageManagerText"
        // When a reason is known, it goes on its own line above the short text; otherwise both
        // descriptions are the same string.
        val fullDescription = whyGetProblem?.let {
            "$it\n$actionDescription"
        } ?: actionDescription

        return PackageProblemFinder.InlineSolveOfProblem(actionDescription, fullDescription, installPackageManagerAction)
    }
}
