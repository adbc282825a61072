/*
 * Rebuilds the single-file compiler configurations in the OC workspace model while a background
 * progress indicator is shown. For each target, any existing configuration with the same id is
 * dropped. If the build configuration is supported and its toolchain environment resolves without
 * problems, a new configuration is filled in with the compiler, its switches and the source file,
 * and a further step runs on the IO dispatcher. The model is pre-committed in the background, then
 * committed inside an EDT write action, and the project roots are updated from the
 * CppFileWorkspace service.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class CppFileOCWorkspaceUpdaterProcessNewConfigurationsClosure1x1(
  private val updater: CppFileOCWorkspaceUpdater,
  private val clearModel: Boolean,
  private val newTargets: List<CppFileBuildTarget>,
) : suspend () -> Unit {
  override suspend fun invoke() {
    val project = updater.project
    withBackgroundProgress(project, CLionRunFileBundle.message("progress.title.collecting.compiler.information")) {
      val model = OCWorkspace.getInstance(project).getModifiableModel("SINGLE_FILE", clearModel)
      val projectDir = ProjectUtil.guessProjectDir(project)?.toNioPath()?.toFile()

      newTargets.forEach { target ->
        val buildConfiguration = target.buildConfiguration
        // Removing first means an unsupported target, or one whose toolchain fails, ends up with
        // no configuration rather than a stale one.
        model.getConfigurationById(target.id)?.let { model.removeConfiguration(it) }

        if (!buildConfiguration.isSupported) return@forEach
        // The configuration is added before the toolchain check, so a failed environment leaves an
        // empty configuration under this id in the model.
        val configuration = model.addConfiguration(target.id, buildConfiguration.name)


        val problems = EnvironmentProblems()
        val toolSet = CPPToolchains.createCPPEnvironment(project, projectDir, buildConfiguration.toolchainName, problems, true, null)
        // A target is skipped if any environment problem was recorded, even when a tool set was
        // still returned.
        if (problems.problems.isNotEmpty() || toolSet == null) return@forEach

        val sourceFile = buildConfiguration.sourceFile
        // A file whose name yields no language kind is treated as C++.
        val languageKind = OCFileTypeHelpers.getLanguageKind(sourceFile.name) ?: CLanguageKind.CPP
        val compilerFile = buildConfiguration.getCompilerFile(toolSet, languageKind)
        val compilerKind = OCCompilerResolver.resolve(project, compilerFile.toPath(), toolSet)
        configuration.getLanguageCompilerSettings(languageKind).apply {
          setCompiler(compilerKind, compilerFile, File(buildConfiguration.buildDirectory))
          setCompilerSwitches(buildConfiguration.getSwitchBuilder(compilerKind, toolSet).build())
        }
        configuration.addSource(VfsUtilCore.fileToUrl(File(toolSet.toLocalPath(buildConfiguration.sourceFile.toString()))), languageKind)

        // The further step runs on the IO dispatcher, and forEach suspends until it finishes, so
        // targets are handled one after another.
        withContext(Dispatchers.IO,
                    CppFileOCWorkspaceUpdaterProcessNewConfigurationsClosure1x1x1x2(target, configuration, toolSet, buildConfiguration))
      }
      model.preCommit()

      // Commit and the roots update share one EDT write action, so the roots are refreshed right
      // after the model changes become visible.
      edtWriteAction {
        model.commit()
        OCRootsSynchronizer.getInstance(project).updateRoots(project.service<CppFileWorkspace>())
      }
    }
  }
}
