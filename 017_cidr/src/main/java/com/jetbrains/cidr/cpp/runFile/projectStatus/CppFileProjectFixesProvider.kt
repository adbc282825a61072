/*
 * Offers a quick fix that creates a run configuration for a single C/C++ file that lies outside
 * the project but has an entry point. collectFixes runs a chain of guards (null or invalid file,
 * not project-aware, not out of project), each ending in an empty list, then asks the entry point
 * detector inside a smart read action. When performed, the fix takes the data context captured at
 * collection, adds ALLOW_CPP_FILE_CONFIGURATION set to true and invokes CreateAction directly with
 * that context.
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
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction

class CppFileProjectFixesProvider : ProjectFixesProvider {
  override suspend fun collectFixes(project: Project, file: VirtualFile?, context: DataContext): List<AnAction> {
    if (file == null) return emptyList()
    if (!file.isValid || file !is VirtualFileWithId) return emptyList()
    if (!readAction { isProjectAwareFile(file, project) }) return emptyList()
    if (!OCFileScopeProvider.waitGetProjectSourceLocationKind(project, file).isOutOfProject) return emptyList()
    // The comparison with true turns a missing detector instance or a null result into no fix
    // rather than a failure.
    return if (smartReadAction(project) { CppFileEntryPointDetector.getInstance()?.hasEntryPoint(PsiManager.getInstance(project).findFile(file)) } == true)
      listOf(AddSingleFileConfigurationAction(context).asProjectFixAction("single.file.add.run.configuration"))
    else emptyList()
  }

  private class AddSingleFileConfigurationAction(private val context: DataContext) : AnAction(CLionRunFileBundle.message("notification.link.create.current.file")) {
    override fun actionPerformed(e: AnActionEvent) {
      val action = CreateAction()
      // The captured context stays the parent so its data still resolves, with the flag layered on
      // top.
      val dataContext = SimpleDataContext.builder()
        .setParent(context)
        .add(CppFileTargetRunConfigurationProducer.ALLOW_CPP_FILE_CONFIGURATION, true)
        .build()
      val event = AnActionEvent.createFromAnAction(action, null, "unknown", dataContext)
      action.actionPerformed(event)
    }
  }
}
