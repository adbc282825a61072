package com.intellij.clion.embedded.stm32cubemx

import com.intellij.clion.embedded.EmbeddedBundle.message
import com.intellij.clion.embedded.execution.ui.EmbeddedMessages
import com.intellij.ide.util.projectWizard.AbstractNewProjectStep
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.DirectoryProjectGenerator
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.nio.file.Path

/**
 * The STM32CubeMX project: STM32CubeMX saves the .ioc file and generates the CMake project in the location; then the
 * folder is loaded as a CMake project with an ST-LINK debug server.
 */
class CMakeSTM32CubeMXProjectGenerator : DirectoryProjectGenerator<Any?> {
  override fun getName(): String = message("stm32cubemx")

  fun createStep(callback: AbstractNewProjectStep.AbstractCallback<Any?>?): CMakeSTM32CubeMXProjectSettingsStep<Any?> =
    CMakeSTM32CubeMXProjectSettingsStep(this, callback)

  override fun generateProject(project: Project, baseDir: VirtualFile, settings: Any?, module: Module?) {
    runBlocking { STM32CubeMXCallback(project, baseDir.toNioPath()).consumeIocFile() }
  }

  /** What follows once STM32CubeMX has saved the project in the folder. */
  class STM32CubeMXCallback(private val project: Project, private val projectPath: Path) {
    suspend fun consumeIocFile() {
      val iocFile = withContext(Dispatchers.IO, CMakeSTM32CubeMXProjectGeneratorSTM32CubeMXCallbackConsumeIocFileClosure1x1(projectPath))
      if (iocFile == null) {
        EmbeddedMessages.showErrorMessage(project, message("stm32cubemx"), message("file.extension.not.found", "ioc"))
        return
      }
      CMakeWorkspace.getInstance(project).linkCMakeProject(VfsUtilCore.virtualToIoFile(iocFile.parent))
      injectDebugServer(project)
    }
  }
}
