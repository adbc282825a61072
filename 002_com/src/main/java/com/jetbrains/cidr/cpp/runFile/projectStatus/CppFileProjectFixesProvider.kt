/*
 * Offers a fix that creates a run configuration for a C/C++ file that lies outside the project and
 * has an entry point. collectFixes runs a chain of checks, and any failed check yields an empty
 * list. It first looks at file properties, then does a read action, then waits for the source
 * location kind, then does a smart-mode read of the PSI. The single returned action later runs
 * CreateAction with an extra flag added to the data context captured at collection time.
 */
package com.jetbrains.cidr.cpp.runfile.projectStatus

import com.intellij.execution.actions.CreateAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileWithId
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.runfile.CLionRunFileBundle
import com.jetbrains.cidr.cpp.runfile.CppFileEntryPointDetector
import com.jetbrains.cidr.cpp.runfile.CppFileTargetRunConfigurationProducer
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.project.ui.isProjectAwareFile
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider

class CppFileProjectFixesProvider : ProjectFixesProvider {
  /**
   * Each check returns no fixes when it fails, so the later suspending steps only ever see
   * non-null, valid files that carry an id.
   */
  override suspend fun collectFixes(project: Project, file: VirtualFile?, context: DataContext): List<AnAction> {
    if (file == null) return emptyList()
    if (!file.isValid) return emptyList()
    if (file !is VirtualFileWithId) return emptyList()
    if (!readAction { file.isProjectAwareFile(project) }) return emptyList()

    val sourceLocation = OCFileScopeProvider.waitGetProjectSourceLocationKind(project, file)
    // Files the project already owns get no fix; only out-of-project files go on to the entry
    // point check.
    if (!sourceLocation.isOutOfProject) return emptyList()

    val fileWithEntryPoint = smartReadAction(project) {
      val psi = PsiManager.getInstance(project).findFile(file)
      // If no detector instance is registered, the file counts as having no entry point.
      CppFileEntryPointDetector.getInstance()?.hasEntryPoint(psi) ?: false
    }
    if (!fileWithEntryPoint) return emptyList()

    return listOf(AddSingleFileConfigurationAction(context).asProjectFixAction("single.file.add.run.configuration"))
  }

  private class AddSingleFileConfigurationAction(private val context: DataContext) : AnAction(CLionRunFileBundle.message("notification.link.create.current.file")) {
    override fun actionPerformed(e: AnActionEvent) {
      val createAction = CreateAction()
      // Builds a child context over the one captured when the fix was collected, adding
      // ALLOW_CPP_FILE_CONFIGURATION set to true; every other key resolves through the parent.
      val context = SimpleDataContext.builder().setParent(this.context).add(CppFileTargetRunConfigurationProducer.ALLOW_CPP_FILE_CONFIGURATION, true).build()
      // The event carries no presentation and the place "unknown"; it only carries the flagged
      // context into CreateAction.
      val createActionEvent = AnActionEvent.createFromAnAction(createAction, null, "unknown", context)
      createAction.actionPerformed(createActionEvent)
    }
  }
}
