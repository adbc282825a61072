/*
 * Removes the single-file configuration for one target from the OC workspace model while a
 * background progress indicator is shown. The change is pre-committed, then committed inside an
 * EDT write action, and the roots are updated from the CppFileWorkspace service.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.service
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer

internal class CppFileOCWorkspaceUpdaterRemoveConfigurationClosure1x1(
  private val updater: CppFileOCWorkspaceUpdater,
  private val target: CppFileBuildTarget,
) : suspend () -> Unit {
  override suspend fun invoke() {
    val project = updater.project
    withBackgroundProgress(project, CLionRunFileBundle.message("progress.title.removing.compiler.information")) {
      val model = OCWorkspace.getInstance(project).getModifiableModel("SINGLE_FILE")
      // If no configuration has this id, the block returns without committing or updating roots.
      val config = model.getConfigurationById(target.id) ?: return@withBackgroundProgress
      model.removeConfiguration(config)
      model.preCommit()
      edtWriteAction {
        model.commit()
        OCRootsSynchronizer.getInstance(project).updateRoots(project.service<CppFileWorkspace>())
      }
    }
  }
}
