/*
 * Compiles a single source file of a CMake project by first choosing a build-and-run configuration
 * whose build configuration lists the file among its sources. With that configuration it either
 * has CMake build the file's object target or, when there is no such target, runs the compiler
 * directly from a descriptor built from the resolve configuration. doGetConfiguration tries the
 * selected configuration and falls back to tryResolveConfiguration, which walks the roots from
 * findRoots. doBuild hands compileFile's results to CLionBuildUtil.handleProjectTaskResults, which
 * settles the promise.
 */
package com.jetbrains.cidr.cpp.execution.build.runners

import com.intellij.execution.ExecutionException
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.util.NlsActions
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeCompilerEnvironmentContributor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.build.CLionBuildUtil
import com.jetbrains.cidr.cpp.execution.build.CLionCompileFileUtil
import com.jetbrains.cidr.cpp.execution.build.CMakeBuild
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.TraceableExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSpecificSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind
import org.jetbrains.annotations.Nls
import org.jetbrains.concurrency.AsyncPromise

class CMakeCompileTaskRunner : CLionCompileTaskRunner<CMakeAppRunConfiguration.BuildAndRunConfigurations>() {

  override fun showBuildNotification(project: Project, messageType: MessageType, message: @Nls String) {
    CMakeBuild.showBuildNotification(project, MessageType.ERROR, message)
  }

  /**
   * Used by the base class for direct compilation; the result is null when the profile info,
   * resolve configuration or compiler executable cannot be found.
   */
  override fun getFileDescriptorForConfiguration(
    project: Project,
    buildFile: VirtualFile,
    configuration: CMakeAppRunConfiguration.BuildAndRunConfigurations,
    context: ProjectTaskContext
  ): CLionCompileFileUtil.FileDescriptor? = getFileDescriptor(project, buildFile, configuration, context)

  override suspend fun doBuild(
    project: Project,
    currentFile: VirtualFile,
    buildFile: VirtualFile,
    configuration: CMakeAppRunConfiguration.BuildAndRunConfigurations,
    context: ProjectTaskContext,
    promise: AsyncPromise<ProjectTaskRunner.Result>,
    taskName: String,
    preBuildMessage: String
  ) {
    // No process listener is attached here; the promise is completed only through
    // handleProjectTaskResults.
    val results = compileFile(project, currentFile, buildFile, configuration, taskName, preBuildMessage, null, context)
    CLionBuildUtil.handleProjectTaskResults(results, promise)
  }

  /**
   * Both arguments must be non-null, and the file's java.io.File form must appear in the build
   * configuration's sources, so a file outside every source list is rejected even if the
   * configuration is selected.
   */
  override fun acceptConfiguration(file: VirtualFile?, configuration: CMakeAppRunConfiguration.BuildAndRunConfigurations?): Boolean {
    return file != null && configuration != null && configuration
      .buildConfiguration
      .sources.contains(VfsUtilCore.virtualToIoFile(file))
  }

  /**
   * When the selected configuration already contains the file, the file itself becomes the build
   * file and no root search happens.
   */
  final override fun doGetConfiguration(
    project: Project,
    file: VirtualFile,
    context: ProjectTaskContext
  ): Pair<CMakeAppRunConfiguration.BuildAndRunConfigurations?, VirtualFile?> {

    val currentConfiguration = CMakeAppRunConfiguration.getSelectedBuildAndRunConfigurations(project)

    if (acceptConfiguration(file, currentConfiguration)) {
      return currentConfiguration to file
    }
    else {
      return tryResolveConfiguration(project, file, currentConfiguration)
    }
  }

  private fun tryResolveConfiguration(
    project: Project,
    file: VirtualFile,
    currentConfiguration: CMakeAppRunConfiguration.BuildAndRunConfigurations?
  ): Pair<CMakeAppRunConfiguration.BuildAndRunConfigurations?, VirtualFile?> {
    // Cancellation is checked between the stages because root discovery and configuration lookup
    // can take time.
    val projects = findRoots(project, file)
    ProgressManager.checkCanceled()

    /*The selected configuration may not contain the file itself, so check all roots first.
    If none of them is accepted, fall back to some configuration of the targets containing the file,
    which is not necessarily the most correct one.*/

    projects.firstOrNull { pbl -> acceptConfiguration(pbl, currentConfiguration) }?.let { pbl ->
      return CMakeAppRunConfiguration.BuildAndRunConfigurations(currentConfiguration!!.buildConfiguration, null, null, null) to pbl
    }
    ProgressManager.checkCanceled()

    //Let's try to find a reasonable default
    var cmakeConfiguration: CMakeConfiguration? = null
    var buildFile: VirtualFile? = null
    // Nothing is assigned until a root yields at least one CMake configuration; both variables are
    // then set together before the loop breaks.
    val cmakeWorkspace = CMakeWorkspace.getInstance(project)

    // Roots are tried in findRoots order, and the first root whose targets map to any CMake
    // configuration wins; roots without one are skipped.
    for (pbl in projects) {
      val configurations = allBuildConfigurationsOfTargetsOfFile(pbl, project)
      val cmakeConfigurations = configurations.mapNotNull { cmakeWorkspace.getCMakeConfigurationFor(it) }
      if (cmakeConfigurations.isEmpty()) continue

      //If there's a preselected configuration, try to match that profile
      if (currentConfiguration != null) {
        val preselectedConfiguration = currentConfiguration.buildConfiguration

        // Matching on profile info keeps the user's profile when switching targets: with a Debug
        // profile selected and the file only in another target, that target's Debug configuration
        // is picked.
        val preselectedProfileInfo = cmakeWorkspace.getProfileInfoFor(preselectedConfiguration)
        cmakeConfiguration = cmakeConfigurations.firstOrNull { cmakeWorkspace.getProfileInfoFor(it) == preselectedProfileInfo }
      }

      //Otherwise try the preselected or a suitable resolve configuration
      if (cmakeConfiguration == null) {
        // The lookup sees all resolve configurations of the file's targets, and its choice is
        // mapped back to CMake; if that mapping yields null, the next fallback applies.
        OCResolveConfigurations.findPreselectedOrSuitableConfiguration(project, configurations).first?.let { ocRC ->
          cmakeConfiguration = cmakeWorkspace.getCMakeConfigurationFor(ocRC)
        }
      }
      //Nope, let's just take the first configuration
      if (cmakeConfiguration == null) {
        // The list is non-empty at this point, so cmakeConfiguration is non-null afterwards and
        // the loop always stops at the first root that has any CMake configuration.
        cmakeConfiguration = cmakeConfigurations.firstOrNull()
      }

      if (cmakeConfiguration != null) {
        buildFile = pbl
        break
      }
    }
    //We tried our best. I got nothing.
    if (cmakeConfiguration == null || buildFile == null) return null to null
    // Only the build configuration is carried over; the other three components of the new
    // BuildAndRunConfigurations are null.
    return CMakeAppRunConfiguration.BuildAndRunConfigurations(cmakeConfiguration!!, null, null, null) to buildFile
  }

  companion object {
    /**
     * Throws ExecutionException when the configuration has no settings for the file; a null target
     * name means the file has no object target and must be compiled directly.
     */
    private fun targetName(file: VirtualFile, buildConfiguration: CMakeConfiguration): String? {
      val ioFile = VfsUtilCore.virtualToIoFile(file)
      val cidrFileSettings = buildConfiguration.getFileSettings(ioFile)
                             ?: throw ExecutionException(CLionExecutionBundle.message("cpp.compileCurrentFile.error.message", file.name))
      return cidrFileSettings.objectTargetName
    }

		/**
		 * Exposed statically so the file can be compiled outside this runner with an optional
		 * process listener.
		 */
		@JvmStatic
    suspend fun compileFile(
      project: Project,
      currentFile: VirtualFile,
      buildFile: VirtualFile,
      configuration: CMakeAppRunConfiguration.BuildAndRunConfigurations,
      @NlsActions.ActionText taskName: String,
      preBuildMessage: String?,
      processListener: ProcessListener?,
      context: ProjectTaskContext
    ): ExecutionResult<CidrBuildResult> {
      val buildConfiguration = configuration.buildConfiguration
      // The target is looked up for buildFile, not currentFile; currentFile only feeds the
      // description, and an ExecutionException from targetName propagates to the caller.
      val objectTarget = targetName(buildFile, buildConfiguration)
      val description = CLionCompileFileUtil.buildDescription(project, preBuildMessage, currentFile, buildConfiguration.profileName)
      if (objectTarget != null) {
        // With an object target, CMake builds just that target instead of invoking the compiler by
        // hand.
        return CMakeBuild.compileFile(project, configuration, objectTarget, taskName, description, processListener)
      }
      val fileDescriptor = getFileDescriptor(project, buildFile, configuration, context)
      if (fileDescriptor == null) {
        val failure = TraceableExecutionResult()
        // A missing compiler is reported as an ordinary failed CidrBuildResult timestamped now and
        // carrying the no-compiler message, so callers handle it like any failed build instead of
        // an exception.
        failure.set(CidrBuildResult(
          false, false,
          System.currentTimeMillis(), 0L,
          1, 0,
          CLionCMakeBundle.message("no.compiler.error.message")
        ))
        return failure
      }
      // The direct compilation receives the CMake project path as its project directory.
      val projectDir = CMakeWorkspace.getInstance(project).projectPath.toFile()
      return CLionCompileFileUtil.compileFile(project, fileDescriptor, projectDir, taskName, description, processListener = processListener)
    }

    private fun getFileDescriptor(
      project: Project,
      buildFile: VirtualFile,
      configuration: CMakeAppRunConfiguration.BuildAndRunConfigurations,
      context: ProjectTaskContext
    ): CLionCompileFileUtil.FileDescriptor? {
      val buildConfiguration = configuration.buildConfiguration
      val workspace = CMakeWorkspace.getInstance(project)
      val workingDir = workspace.projectPath.toFile()
      // Without profile info no environment can be built, so direct compilation is not possible.
      val profileInfo = workspace.getProfileInfoFor(buildConfiguration) ?: return null
      // The registered contributors adjust the environment the compiler runs in (a preset's variables...).
      val environment = CMakeCompilerEnvironmentContributor.EP_NAME.extensionList
        .fold(profileInfo.getEnvironmentSafe(true)) { env, contributor -> contributor.contribute(project, profileInfo, env, buildConfiguration) }
      val rc = workspace.getResolveConfigurationFor(buildConfiguration) ?: return null
      // A file whose language is not declared is compiled as C++.
      val kind = rc.getDeclaredLanguageKind(buildFile) ?: CLanguageKind.CPP
      val settings = rc.getCompilerSettings(kind, buildFile)
      // Without a compiler working directory the compiler runs in the CMake project path.
      val compilerDir = settings.compilerWorkingDir ?: workingDir
      val compilerKind = settings.compilerKind ?: UnknownCompilerKind.INSTANCE
      val compiler = settings.compilerExecutable ?: return null

      // The raw switches are copied into a mutable list so the additions below do not touch the
      // stored settings.
      val switches = settings.compilerSwitches?.getList(CidrCompilerSwitches.Format.RAW)?.toMutableList() ?: ArrayList()
      // Syntax-only switches are added only when the context asks for them and the compiler kind
      // is known; the host compiler kind feature lets the builder pick switches for wrapped
      // compilers.
      if (addSyntaxOnlyFlag(context)) {
        settings.compilerKind?.let {
          val hostCompilerKind = settings.getCompilerFeatures()[OCCompilerFeatures.HostCompilerKind.HOST_COMPILER_KIND] as? OCCompilerKind
          val builder = CompilerSpecificSwitchBuilder.getBuilder(it, hostCompilerKind)
          switches.addAll(builder.withSyntaxOnly().buildRaw())
        }
      }

      // The file path, converted for the environment, is appended as the last argument; if
      // toEnvPath returns null, no file argument is added.
      environment.toEnvPath(buildFile.path)?.let {
        switches.add(it)
      }

      val fileDescriptor = CLionCompileFileUtil.FileDescriptor(rc.uniqueId, environment, compilerDir, VfsUtil.virtualToIoFile(buildFile), compiler, compilerKind, switches, buildConfiguration.externalSource)
      // The descriptor receives the configuration's user data and copyable data, so data attached
      // to the configuration reaches the compilation.
      configuration.copyUserDataTo(fileDescriptor)
      configuration.copyCopyableDataTo(fileDescriptor)
      return fileDescriptor
    }
  }
}
