/*
 * Runs vcpkg, its bootstrap scripts and git for one package manager and project, and wraps each
 * operation in a TaskBuilder that reports success or failure as a notification. Each classic task
 * body calls a VCPKGPackageManager method and hands it the function returned by runner. That
 * function turns a ProcessCommandLineBuilder into a process: it picks an environment whose toolset
 * passes requirementsForToolchain, builds the command line with extra environment variables,
 * attaches listeners and the package manager's console, and runs the process to completion.
 * Manifest-mode operations delegate to the manifest manager instead, and installPackages picks a
 * path from isManifestMode.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.execution

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.observable.util.PropertyOperationUtil
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.system.OS
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.CidrRunProcessUtil
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils.Companion.showError
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils.Companion.showErrorWithOutputLink
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils.Companion.showInfo
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils.Companion.showWarn
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder.TaskBuilderInfo.Companion.taskBuilder
import com.jetbrains.cidr.packagemanager.calling.VcpkgExecutionFail
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.PackageNameWithTriplet
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import com.jetbrains.cidr.packagemanager.vcpkg.console.VcpkgConsoleViewImpl
import com.jetbrains.cidr.packagemanager.vcpkg.service.ManifestVcpkgService
import com.jetbrains.cidr.packagemanager.vcpkg.service.PackageManagerConsolesService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VcpkgPackageManagerTextUtils
import com.jetbrains.cidr.packagemanager.vcpkg.windows.CMakeHintsView
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import com.jetbrains.cidr.toolchains.PathEnvVariableCombiningMap
import com.jetbrains.cidr.toolchains.PathPolicy

import java.io.File
import java.nio.file.Path

/**
 * Keeps no process state between calls: every call of a runner function looks up the environment
 * again, so profile or toolchain changes apply from the next process started.
 */
class VcpkgPackageManagerExecutor(val packageManager: VCPKGPackageManager, val project: Project) :
  Disposable {

  init {
    // Ties this executor's lifetime to the package manager, so disposing the package manager runs
    // dispose below, which removes this executor from VcpkgExecutorService.
    Disposer.register(packageManager, this)
  }

  private val textUtils = VcpkgPackageManagerTextUtils()

  /**
   * Read once at construction from the project's ManifestVcpkgService; the three manifest methods
   * below build their tasks from it.
   */
  val manifestManager = ManifestVcpkgService.getInstance(project).manifestManager

  /**
   * A property computed from manifestManager.packages holding a non-null value; installPackages
   * calls get() on each call, so the mode is decided when a task is requested, not when the
   * executor is built.
   */
  val isManifestMode = PropertyOperationUtil.isNotNull(manifestManager.packages)

  /**
   * Maps the builder's command type to an executable. BOOTSTRAP and VCPKG resolve against
   * workDirectory, which must be set or the !! throws; GIT stays a bare "git" for PATH lookup. On
   * a non-Windows OS, for example, a VCPKG builder with workDirectory /opt/vcpkg gives
   * /opt/vcpkg/vcpkg, while Windows gives vcpkg.exe. The caller passes the current OS for local
   * runs and the environment's host OS otherwise.
   */
  private fun solveBuilderExe(os: OS, builder: ProcessCommandLineBuilder): String {
    val type = builder.commandLineType
    return when (type) {
      ProcessCommandLineType.BOOTSTRAP -> {
        val exe = if (os == OS.Windows) "bootstrap-vcpkg.bat" else "bootstrap-vcpkg.sh"
        builder.workDirectory!!.toPath().resolve(exe).toString()
      }
      ProcessCommandLineType.GIT -> "git"
      ProcessCommandLineType.VCPKG -> {
        val exe = if (os == OS.Windows) "vcpkg.exe" else "vcpkg"
        builder.workDirectory!!.toPath().resolve(exe).toString()
      }
    }
  }

  /**
   * Adds nothing unless the builder has isForcedNinjaCMake set. Without an environment it sets
   * only VCPKG_FORCE_SYSTEM_BINARIES, leaving cmake and ninja to the inherited PATH. With an
   * environment the map starts from the command line's effective environment, so the returned map
   * holds every variable, not only the added ones.
   */
  private fun getEnvironmentVariablesWithForceBinaries(generalCommandLine: GeneralCommandLine, environment: CPPEnvironment?, builder: ProcessCommandLineBuilder): Map<String, String> {
    if (!builder.isForcedNinjaCMake) {
      return emptyMap()
    }

    if (environment == null) {
      return mapOf("VCPKG_FORCE_SYSTEM_BINARIES" to "1")
    }

    // The toolset's path separator and the PREPEND policy are what this map uses when the PATH
    // entries below are put into it.
    val variables = PathEnvVariableCombiningMap(
      generalCommandLine.effectiveEnvironment,
      environment.toolSet.pathSeparator.char,
      PathPolicy.PREPEND
    )
    variables.put("VCPKG_FORCE_SYSTEM_BINARIES", "1")

    // Gives a file's parent directory as a Path, or null when the file has no parent or the parent
    // string cannot be parsed as a Path, since runCatching swallows that error. For example,
    // /usr/bin/cmake gives /usr/bin.
    val getParentPath: File.() -> Path? = {
      val parent = parent
      parent?.let { e ->
        runCatching { Path.of(e) }.getOrNull()
      }
    }

    // The cmake directory is put before the ninja directory, both under the PATH key; a tool
    // missing from the environment, or one whose parent resolves to null, is skipped.
    environment.cMake?.executable?.getParentPath()?.let {
      variables.put("PATH", it.toString())
    }

    environment.ninja?.executable?.getParentPath()?.let {
      variables.put("PATH", it.toString())
    }

    // Returned whole, including the inherited variables, so withEnvironment merges the full set
    // into the command line.
    return variables
  }

  /**
   * Added in both runner branches after builder.additionalEnvironment, and
   * GeneralCommandLine.withEnvironment puts entries over existing ones, so when it applies these
   * triplets replace any builder value with the same name. For example, one enabled MinGW profile
   * plus one disabled MSVC profile gives the MinGW triplets, while any enabled non-MinGW profile
   * gives an empty map.
   */
  private fun getEnvironmentVariablesWithMinGW(): Map<String, String> {
    val cmakeWorkspace = CMakeWorkspace.getInstance(project)

    // A profile counts as compatible if it uses MinGW or is disabled. If no profiles exist at all,
    // the MinGW triplets are not forced.
    val hasOnlyMinGW = cmakeWorkspace.profileInfos.any() && cmakeWorkspace.profileInfos.all {
      it.environment?.isMinGW == true || !it.profile.enabled
    }

    if (!hasOnlyMinGW)
      return emptyMap()

    return mapOf("VCPKG_DEFAULT_TRIPLET" to "x64-mingw-dynamic", "VCPKG_DEFAULT_HOST_TRIPLET" to "x64-mingw-dynamic")
  }

  /**
   * Returns a function instead of running anything; each task passes its indicator, which may be
   * null, and the package manager calls the function once for every process it needs. The
   * environment is the first CMake profile environment whose toolset passes
   * requirementsForToolchain, then a new one made from the first such global toolchain; if none is
   * found the process runs locally with the IDE's OS. A null timeMilliseconds is passed to
   * runProcess as 0, and a set value is narrowed with toInt.
   */
  fun runner(indicator: ProgressIndicator?): (builder: ProcessCommandLineBuilder) -> ProcessOutput = { builder ->
    var environment = CMakeWorkspace.getInstance(project).profileInfos.firstNotNullOfOrNull { profileInfo ->
      profileInfo.environment?.takeIf { requirementsForToolchain(it.toolSet) }
    }

    if (environment == null) {
      // Fallback used only when no CMake profile has a suitable environment, which includes
      // projects without profiles.
      val cppToolset = CPPToolchains.getInstance().toolchains.firstOrNull {
        requirementsForToolchain(it.toolSet)
      }

      cppToolset?.let {
        val cmakeWorkspace = CMakeWorkspace.getInstance(project)
        // Needs a non-null project path, or the !! throws; the environment is created for the
        // chosen toolchain's name and replaces the null found above.
        environment = CPPToolchains.createCPPEnvironment(project, cmakeWorkspace.projectPath!!.toFile(), it.name, EnvironmentProblems(), false, null)
      }
    }

    val environmentInternal = environment
    val handler: BaseProcessHandler<*> = if (environmentInternal == null) {
      // Local branch: variables are layered as the builder's own, then the MinGW triplets, then
      // the force flag, with later maps replacing same-named entries. apply gives the
      // force-binaries helper this command line, though without an environment it only returns the
      // flag.
      val commandLine = GeneralCommandLine()
        .withExePath(solveBuilderExe(OS.CURRENT, builder))
        .withParameters(builder.parameters)
        .withWorkDirectory(builder.workDirectory)
        .withEnvironment(builder.additionalEnvironment)
        .withEnvironment(getEnvironmentVariablesWithMinGW())
        .apply {
          withEnvironment(getEnvironmentVariablesWithForceBinaries(this, null, builder))
        }
      // A capturing handler collects stdout and stderr so runProcess can return them as the
      // ProcessOutput the package manager parses.
      CapturingProcessHandler(commandLine)
    }
    else {
      // The executable name follows the environment's host machine OS rather than the IDE's OS.
      val exePath = solveBuilderExe(environmentInternal.hostMachine.os, builder)

      // buildCommandLine gets the work directory through !!, so on this branch every builder, git
      // ones included, must set workDirectory.
      val commandLine = CPPBuildUtil.buildCommandLine(
        environmentInternal,
        exePath,
        builder.workDirectory!!.toPath(),
        builder.parameters,
        true,
        builder.additionalEnvironment,
        false,
      ).apply {
        // The chained call's argument is evaluated after the MinGW map is applied, so the
        // effective environment passed to the force-binaries helper already holds the builder and
        // triplet variables, and its full map reapplies them with the PATH additions.
        withEnvironment(getEnvironmentVariablesWithMinGW())
          .withEnvironment(getEnvironmentVariablesWithForceBinaries(this, environmentInternal, builder))
      }

      // The process is started through the environment's host machine, matching the OS used above
      // for the executable name.
      environmentInternal.hostMachine.createProcess(commandLine, true, false)
    }

    builder.processListeners.forEach { listener ->
      handler.addProcessListener(listener)
    }

    val console = invokeAndWaitIfNeeded {
      // The console lookup goes through invokeAndWaitIfNeeded, so it runs on the UI thread even
      // when the runner is called from a worker thread. The cast throws if the registered console
      // is of another type. The command line is printed and the console attached before the
      // process runs, so the console receives its output.
      PackageManagerConsolesService.getInstance(project).getConsole(packageManager) as VcpkgConsoleViewImpl
    }
    console.printCommandLine(handler.commandLineForLog)
    console.attachToProcess(handler)
    console.linkCommandLine(builder)
    CidrRunProcessUtil.runProcess(handler, indicator, builder.timeMilliseconds?.toInt() ?: 0)
  }

  /**
   * The success notification is shown only when notificationOnSuccessful is true; a failure always
   * shows the short error with a link to the package manager's output.
   */
  fun installedPackagesListClassic(notificationOnSuccessful: Boolean = false): TaskBuilder<List<VCPKGTripletDescriptionPackage>> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.indicator.task.label.installed.find"))
      .task {
        packageManager.installedList(runner(it))
      }
      .onSuccess {
        if (notificationOnSuccessful) {
          showInfo(
            PackageManagerBundle.message("vcpkg.toolwindow.task.installed.successful")
          )
        }
      }
      .onFailure {
        showErrorWithOutputLink(
          PackageManagerBundle.message("vcpkg.toolwindow.task.installed.failed", problem.shortError),
          packageManager,
        )
      }
  }

  /**
   * Shows nothing on success, leaving the caller to use the package list; failures show the short
   * error with an output link.
   */
  fun reloadAllPackages(): TaskBuilder<List<VCPKGDescriptionPackage>> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.indicator.task.label.search.package"))
      .task {
        packageManager.allPackages(runner(it))
      }
      .onFailure {
        showErrorWithOutputLink(
          PackageManagerBundle.message("vcpkg.toolwindow.task.query.failed", problem.shortError),
          packageManager,
        )
      }
  }

  /**
   * If [forceDefaultTriplet] is not-null, vcpkg will use it instead of a triplet on a system.
   */
  fun installPackageClassic(
    pkgs: List<DisplayableDependencyPackage>,
    forceDefaultTriplet: String?,
  ): TaskBuilder<Pair<List<VCPKGTripletPackage>, String>> {
    // Passes the indicator both directly and inside the runner, and is the only classic install
    // path that can be cancelled.
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.indicator.task.label.install.package"))
      .task {
        packageManager.installPackage(pkgs, it, forceDefaultTriplet = forceDefaultTriplet, runner = runner(it))
      }
      .onSuccess {
        // Lists only result packages whose name matches a requested package, so anything else
        // installed in the same run is left out of the message.
        val packagesOnOutput = textUtils.getListOfPackagesOnOutput(
          installedInfo = result.first,
          extractorName = { pkg -> pkg.toString() },
          filter = { pkg -> pkgs.any { displPkg -> displPkg.name == pkg.name } }
        )

        // result.second is text from the install; when it is not blank the notification gets an
        // action that shows it as CMake hints, otherwise no action is added.
        val actions = if (result.second.isNotBlank())
          listOf(CMakeHintsView.CMakeHintsViewAction(result.second, this.project))
        else emptyList()

        showInfo(
          PackageManagerBundle.message("vcpkg.toolwindow.task.install.successful.top", packagesOnOutput),
          actions
        )
      }
      .onFailure {
        showErrorWithOutputLink(
          PackageManagerBundle.message("vcpkg.toolwindow.task.install.failed", problem.shortError),
          packageManager,
        )
      }
      .addStandardCancellability()
  }

  /**
   * recursive is passed through unchanged to removePackage.
   */
  fun removePackageClassic(pkgs: List<DisplayableDependencyPackage>, recursive: Boolean): TaskBuilder<List<PackageNameWithTriplet>> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.indicator.task.label.remove.package"))
      .task {
        packageManager.removePackage(pkgs, recursive, runner = runner(it))
      }
      .onSuccess {
        // An empty result gets its own message. Otherwise names are shown as name:triplet, for
        // example zlib:x64-windows, filtered to the requested names.
        val packages = if (result.isEmpty()) {
          PackageManagerBundle.message("vcpkg.toolwindow.task.remove.successful.no.packages")
        }
        else {
          PackageManagerBundle.message(
            "vcpkg.toolwindow.task.remove.successful.top",
            textUtils.getListOfPackagesOnOutput(
              installedInfo = result,
              extractorName = { pkg -> pkg.name + ":" + pkg.triplet },
              filter = { pkg -> pkgs.any { displPkg -> displPkg.name == pkg.name } }
            )
          )
        }

        showInfo(packages)
      }
      .onFailure {
        showErrorWithOutputLink(
          PackageManagerBundle.message("vcpkg.toolwindow.task.remove.failed", problem.shortError),
          packageManager,
        )
      }
  }

  /**
   * The list parameter is named pkg, so the filter's lambda parameter is named pkgBuilt to keep
   * the outer list visible inside it.
   */
  fun upgradePackageClassic(pkg: List<DisplayableDependencyPackage>): TaskBuilder<List<VCPKGTripletPackage>> {
    return taskBuilder(project, text = PackageManagerBundle.message("vcpkg.toolwindow.task.upgrade.packages"))
      .task {
        packageManager.upgradePackages(pkgs = pkg, runner = runner(it))
      }
      .onSuccess {
        val packagesInfo = if (result.isEmpty()) {
          PackageManagerBundle.message("vcpkg.toolwindow.task.upgrade.successful.no.packages")
        }
        else {
          PackageManagerBundle.message(
            "vcpkg.toolwindow.task.upgrade.successful",
            textUtils.getListOfPackagesOnOutput(
              installedInfo = result,
              extractorName = { pkg -> pkg.toString() },
              filter = { pkgBuilt: VCPKGTripletPackage -> pkg.any { it.name == pkgBuilt.name } }
            )
          )
        }

        showInfo(packagesInfo)
        // Starts a silent updateManager task after the notification so the update data is read
        // again once the upgrade is done.
        launchBackgroundEngineTask(updateManager(showNotification = false))
      }
      .onFailure {
        showErrorWithOutputLink(PackageManagerBundle.message("vcpkg.toolwindow.task.upgrade.failed", problem.shortError), packageManager)
      }
  }

  /**
   * Each result entry pairs a package with two versions for the update message. showNotification
   * false is used by the upgrade tasks to refresh quietly, but a failure is still reported.
   */
  fun updateManager(showNotification: Boolean = true): TaskBuilder<List<Pair<PackageNameWithTriplet, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.toolwindow.task.update.packages"))
      .task {
        packageManager.updateManager(runner(it))
      }
      .onSuccess {
        if (showNotification) {
          val packagesInfo = if (result.isEmpty()) {
            PackageManagerBundle.message("vcpkg.toolwindow.task.update.successful.no.packages")
          }
          else {
            PackageManagerBundle.message(
              "vcpkg.toolwindow.task.update.successful",
              textUtils.getPackagesWithUpdate(
                packagesWithNewVersion = result
              )
            )
          }

          showInfo(packagesInfo)
        }
      }
      .onFailure {
        showErrorWithOutputLink(PackageManagerBundle.message("vcpkg.toolwindow.task.update.failed", problem.shortError), packageManager)
      }
  }

  /**
   * Unlike upgradePackageClassic there is no filter, so every upgraded package in the result is
   * listed.
   */
  fun upgradeManager(): TaskBuilder<List<VCPKGTripletPackage>> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.toolwindow.task.upgrade.packages"))
      .task {
        packageManager.upgradeManager(runner(it))
      }
      .onSuccess {
        val packagesInfo = if (result.isEmpty()) {
          PackageManagerBundle.message("vcpkg.toolwindow.task.upgrade.successful.no.packages")
        }
        else {
          PackageManagerBundle.message(
            "vcpkg.toolwindow.task.upgrade.successful",
            textUtils.getListOfPackagesOnOutput(
              installedInfo = result,
              extractorName = { pkg -> pkg.toString() },
            )
          )
        }

        showInfo(packagesInfo)
        launchBackgroundEngineTask(updateManager(showNotification = false))
      }
      .onFailure {
        showErrorWithOutputLink(PackageManagerBundle.message("vcpkg.toolwindow.task.upgrade.failed", problem.shortError), packageManager)
      }
  }

  /**
   * A true result shows an info notification and false shows a warning; a failed check shows an
   * error with an output link.
   */
  fun checkForUpdate(): TaskBuilder<Boolean> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.toolwindow.task.check.for.update.label"))
      .task {
        packageManager.checkForUpdate(indicator = it, runner = runner(it))
      }
      .onSuccess {
        if (result) {
          showInfo(PackageManagerBundle.message("vcpkg.toolwindow.task.check.for.update.successful.updated"))
        }
        else {
          showWarn(PackageManagerBundle.message("vcpkg.toolwindow.task.check.for.update.successful.can.be.updated"))
        }
      }
      .onFailure {
        showErrorWithOutputLink(PackageManagerBundle.message("vcpkg.toolwindow.task.check.for.update.failed", problem.shortError), packageManager)
      }
  }

  /**
   * Returns Unit, so the success message carries no details from the run.
   */
  fun updateGitRepository(): TaskBuilder<Unit> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.toolwindow.task.update.git.repository"))
      .task {
        packageManager.updateGitRepository(indicator = it, runner = runner(it))
      }
      .onSuccess {
        showInfo(PackageManagerBundle.message("vcpkg.toolwindow.task.update.git.repository.successful"))
      }
      .onFailure {
        showErrorWithOutputLink(
          PackageManagerBundle.message("vcpkg.toolwindow.task.update.git.repository.failed", problem.shortError),
          packageManager,
        )
      }
  }

  /**
   * The git step and the update step each rewrap their failure with a step-specific message and
   * keep fullOutput, so onFailure shows shortError as it is instead of wrapping it again. The
   * result type is the update step's list of package version changes.
   */
  fun gitAndVcpkgUpdate(): TaskBuilder<List<Pair<PackageNameWithTriplet, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.toolwindow.task.git.update.and.vcpkg.update"))
      .task {
        packageManager.updateGitRepository(indicator = it, runner = runner(it))
          .withTransformProblem { ex ->
            VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.toolwindow.task.git.update.and.vcpkg.update.failed.git", ex.shortError), ex.fullOutput)
          }
          .plus {
            packageManager.updateManager(runner(it))
              .withTransformProblem { ex ->
                VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.toolwindow.task.git.update.and.vcpkg.update.failed.vcpkg", ex.shortError), ex.fullOutput)
              }
          }
      }
      .onSuccess {
        val packagesInfo = if (result.isEmpty()) {
          PackageManagerBundle.message("vcpkg.toolwindow.task.update.successful.no.packages")
        }
        else {
          PackageManagerBundle.message(
            "vcpkg.toolwindow.task.git.update.and.vcpkg.update.successful",
            textUtils.getPackagesWithUpdate(
              packagesWithNewVersion = result
            )
          )
        }

        showInfo(packagesInfo)
      }
      .onFailure {
        showErrorWithOutputLink(problem.shortError, packageManager)
      }
  }

  /**
   * Same chaining as gitAndVcpkgUpdate but ending in upgradeManager; each failure message names
   * the step that failed.
   */
  fun gitAndVcpkgUpgrade(): TaskBuilder<List<VCPKGTripletPackage>> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.toolwindow.task.git.update.and.vcpkg.upgrade"))
      .task {
        packageManager.updateGitRepository(indicator = it, runner = runner(it))
          .withTransformProblem { ex ->
            VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.toolwindow.task.git.update.and.vcpkg.upgrade.failed.git", ex.shortError), ex.fullOutput)
          }
          .plus {
            packageManager.upgradeManager(runner = runner(it))
              .withTransformProblem { ex ->
                VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.toolwindow.task.git.update.and.vcpkg.upgrade.failed.vcpkg", ex.shortError), ex.fullOutput)
              }
          }
      }
      .onSuccess {
        val packagesInfo = if (result.isEmpty()) {
          PackageManagerBundle.message("vcpkg.toolwindow.task.git.update.and.vcpkg.upgrade.successful.no.packages")
        }
        else {
          PackageManagerBundle.message(
            "vcpkg.toolwindow.task.git.update.and.vcpkg.upgrade.successful",
            textUtils.getListOfPackagesOnOutput(
              installedInfo = result,
              extractorName = { pkg -> pkg.toString() },
            )
          )
        }

        // The silent update refresh is launched before the notification is shown, unlike
        // upgradeManager, which notifies first.
        launchBackgroundEngineTask(updateManager(showNotification = false))
        showInfo(packagesInfo)
      }
      .onFailure {
        showErrorWithOutputLink(problem.shortError, packageManager)
      }
  }

  /**
   * A failure shows a fixed message with no short error or output link; the task can be cancelled.
   */
  fun loadDependencies(pkg: DisplayableDependencyPackage): TaskBuilder<List<String>> {
    return taskBuilder(project, PackageManagerBundle.message("vcpkg.toolwindow.task.get.dependencies"))
      .task {
        packageManager.getDependencies(pkg = pkg, runner = runner(it))
      }
      .onFailure {
        showError(PackageManagerBundle.message("vcpkg.toolwindow.task.get.dependencies.failed"))
      }
      .addStandardCancellability()
  }

  /**
   * Pairs each package with a null hint for the manifest install; the triplet argument is kept so
   * the signature matches installPackageClassic for installPackages.
   */
  fun installPackagesManifest(pkgs: List<DisplayableDependencyPackage>, forceDefaultTriplet: String?): TaskBuilder<Unit> {
    return installPackagesManifestWithHints(pkgs.map { Pair(it, null) })
  }

  /**
   * Builds on the TaskBuilder returned by the manifest manager and only adds notifications;
   * manifest failures show the short error without an output link.
   */
  private fun installPackagesManifestWithHints(pkgs: List<Pair<DisplayableDependencyPackage, String?>>): TaskBuilder<Unit> {
    return manifestManager.install(pkgs)
      .onSuccess {
        showInfo(PackageManagerBundle.message("vcpkg.toolwindow.task.install.manifest.successful"))
      }
      .onFailure {
        showError(PackageManagerBundle.message("vcpkg.toolwindow.task.install.manifest.failed", problem.shortError))
      }
  }

  /**
   * Same pattern as the manifest install, for removal.
   */
  fun removePackagesManifest(pkgs: List<DisplayableDependencyPackage>): TaskBuilder<Unit> {
    return manifestManager.remove(pkgs)
      .onSuccess {
        showInfo(PackageManagerBundle.message("vcpkg.toolwindow.task.remove.manifest.successful"))
      }
      .onFailure {
        showError(PackageManagerBundle.message("vcpkg.toolwindow.task.remove.manifest.failed", problem.shortError))
      }
  }

  /**
   * Same pattern as the manifest install, for updates.
   */
  fun updatePackagesManifest(pkgs: List<DisplayableDependencyPackage>): TaskBuilder<Unit> {
    return manifestManager.update(pkgs)
      .onSuccess {
        showInfo(PackageManagerBundle.message("vcpkg.toolwindow.task.update.manifest.successful"))
      }
      .onFailure {
        showError(PackageManagerBundle.message("vcpkg.toolwindow.task.update.manifest.failed", problem.shortError))
      }
  }

  /**
   * Returns TaskBuilder of any type because the two paths give different result types, Unit for
   * manifest mode and the installed package pair for classic mode.
   */
  fun installPackages(pkgs: List<DisplayableDependencyPackage>, forceDefaultTriplet: String? = null): TaskBuilder<*> {
    return if (isManifestMode.get()) {
      installPackagesManifest(pkgs, forceDefaultTriplet)
    }
    else {
      installPackageClassic(pkgs, forceDefaultTriplet)
    }
  }

  /**
   * Changes the builder in place and returns it, so it can end a fluent chain.
   */
  private fun <R> TaskBuilder<R>.addStandardCancellability(): TaskBuilder<R> {
    setCancellable(true)
    return this
  }

  override fun dispose() {
    // Runs when the package manager is disposed, through the registration in init, and drops this
    // executor from the project's executor service.
    VcpkgExecutorService.getInstance(project).removeExecutor(packageManager)
  }

  companion object {
    /**
     * Checks if [toolset] is supported to run VCPKG
     */
    fun requirementsForToolchain(toolset: CPPToolSet): Boolean {
      // Accepts MinGW, system Windows, MSVC and system Unix toolsets and rejects every other kind;
      // runner uses it for both the CMake profile search and the global toolchain fallback.
      return toolset.isMinGW || toolset.isSystemWindows || toolset.isMSVC || toolset.kind == CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET
    }
  }
}
