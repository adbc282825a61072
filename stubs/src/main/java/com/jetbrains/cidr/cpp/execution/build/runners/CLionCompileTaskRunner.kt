// Stand-in for the C/C++ IDE's runner of the "compile one file" task: finds the configuration that compiles the file
// (through the build system's part) and lets the build system compile it; the result completes the task's promise.
package com.jetbrains.cidr.cpp.execution.build.runners

import com.intellij.idea.HostProject
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import com.jetbrains.cidr.cpp.execution.build.CLionCompileFileUtil
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

abstract class CLionCompileTaskRunner<T> : ProjectTaskRunner() {
  /** The task of compiling one source file. */
  class CompileFileTask(val file: VirtualFile) : ProjectTask {
    override fun getPresentableName(): String = "Compile ${file.name}"
  }

  companion object {
    /** Set on the task context: compile for the syntax check only. */
    @JvmField
    val SYNTAX_ONLY: Key<Boolean> = Key.create("CLionCompileTaskRunner.SYNTAX_ONLY")

    @JvmStatic
    protected fun addSyntaxOnlyFlag(context: ProjectTaskContext): Boolean = context.getUserData(SYNTAX_ONLY) == true
  }

  abstract fun showBuildNotification(project: Project, messageType: MessageType, message: String)

  abstract fun getFileDescriptorForConfiguration(project: Project, buildFile: VirtualFile, configuration: T,
                                                 context: ProjectTaskContext): CLionCompileFileUtil.FileDescriptor?

  abstract suspend fun doBuild(project: Project, currentFile: VirtualFile, buildFile: VirtualFile, configuration: T, context: ProjectTaskContext,
                               promise: AsyncPromise<ProjectTaskRunner.Result>, taskName: String, preBuildMessage: String)

  abstract fun acceptConfiguration(file: VirtualFile?, configuration: T?): Boolean

  /** The configuration that compiles the file, and the file it compiles for it (the file itself or a root including it). */
  abstract fun doGetConfiguration(project: Project, file: VirtualFile, context: ProjectTaskContext): Pair<T?, VirtualFile?>

  /** The files that are compiled to compile the file: the file itself when a configuration compiles it, else (a header)
   *  the compiled sources that #include it, else the file itself. */
  protected fun findRoots(project: Project, file: VirtualFile): List<VirtualFile> {
    val configurations = OCWorkspace.getInstance(project).configurations
    if (configurations.any { it.getDeclaredLanguageKind(file) != null }) return listOf(file)
    val include = Regex("^\\s*#\\s*include\\s*[\"<]([^\">]+)[\">]", RegexOption.MULTILINE)
    return configurations.flatMap { it.sources }.distinct().filter { source ->
      val text = runCatching { String(source.contentsToByteArray()) }.getOrDefault("")
      include.findAll(text).any { file.path.endsWith("/" + it.groupValues[1]) }
    }.ifEmpty { listOf(file) }
  }

  /** The resolve configurations of the language engine that compile the file. */
  protected fun allBuildConfigurationsOfTargetsOfFile(file: VirtualFile, project: Project): List<OCResolveConfiguration> =
    OCWorkspace.getInstance(project).configurations.filter { it.getDeclaredLanguageKind(file) != null }

  override fun canRun(projectTask: ProjectTask): Boolean = projectTask is CompileFileTask

  override fun run(project: Project, context: ProjectTaskContext, vararg tasks: ProjectTask): Promise<Result> {
    val promise = AsyncPromise<Result>()
    val file = (tasks.single() as CompileFileTask).file
    val (configuration, buildFile) = doGetConfiguration(project, file, context)
    if (configuration == null || buildFile == null) {
      showBuildNotification(project, MessageType.ERROR, "No configuration compiles ${file.name}")
      promise.setResult(TaskRunnerResults.FAILURE)
      return promise
    }
    val scope: CoroutineScope = (project as? HostProject)?.coroutineScope ?: @Suppress("OPT_IN_USAGE") GlobalScope
    scope.launch {
      try {
        doBuild(project, file, buildFile, configuration, context, promise, "Compile ${file.name}", "Compiling")
      }
      catch (e: Throwable) {
        promise.setError(e)
        if (e is kotlinx.coroutines.CancellationException) throw e
      }
    }
    return promise
  }
}
