package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.DefaultBuildDescriptor
import com.intellij.icons.AllIcons
import com.intellij.ide.IdeBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.jetbrains.cidr.execution.CidrPathConsoleFilter
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import kotlinx.coroutines.Job
import java.io.File

/**
 * Contains the descriptor of the build process:
 * 1. `Stop` action: used to stop compilation of the C/C++ program if needed.
 * 2. Custom filters allowing to handle compilation diagnostics and generate links to the corresponding source code.
 */
internal class CppFileBuildDescriptor(
  id: Any,
  compilerJob: Job,
  name: String,
  cwd: File?,
  startTime: Long,
  project: Project,
  env: CidrToolEnvironment?
) : DefaultBuildDescriptor(id, CLionRunFileBundle.message("building.project.description", name), cwd.toString(), startTime) {
  init {
    // The project directory may be null; the console filter then gets a null base path for
    // resolving diagnostic paths.
    val file = ProjectUtil.guessProjectDir(project)
    withExecutionFilter(CidrPathConsoleFilter(project, env, file?.toNioPath()))
    // The restart slot carries a Stop action bound to the compiler job, so pressing it cancels
    // compilation rather than restarting it.
    withRestartAction(CppFileBuildDescriptorClosure(compilerJob, IdeBundle.messagePointer("action.stop"), AllIcons.Actions.Suspend))
  }
}
