package com.jetbrains.cidr.radler.inspections

import com.intellij.codeInspection.GlobalInspectionContext
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.model.Issue
import com.jetbrains.rider.model.IssueGroup
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.model.SeverityInfo
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList

/**
 * A C/C++ inspection the backend runs. The backend checks a file for all its inspections in one session; each
 * inspection reports the issues filed under its short name. Its name and description are those of the backend
 * inspection id (the class name without "Cpp") in [RadInspectionsGeneratedBundle].
 */
abstract class RadInspection(private val group: String = "codesmell") : LocalInspectionTool() {
  private val backendId: String get() = javaClass.simpleName.removePrefix("Cpp")

  override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.${backendId}Title")

  override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.$group")

  override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.${backendId}Description")

  override fun isEnabledByDefault(): Boolean = true

  override fun checkFile(file: PsiFile, manager: InspectionManager, isOnTheFly: Boolean): Array<ProblemDescriptor> =
    convertToProblemDescriptors(file, doCheck(file, null, shortName).filter { it.configurableSeverityId == shortName }, manager)
      .toTypedArray()

  companion object {
    private val ISSUES = Key.create<MutableMap<VirtualFile, List<Issue>>>("RadInspection.issues")

    /**
     * The backend's issues in [file], with the severities of the current profile. Within one global inspection run
     * ([globalContext]) the backend checks each file once, for whichever inspection asks first.
     */
    fun doCheck(file: PsiFile, globalContext: GlobalInspectionContext?, shortName: String): List<Issue> {
      val issues = globalContext?.let { context ->
        synchronized(context) { context.getUserData(ISSUES) ?: ConcurrentHashMap<VirtualFile, List<Issue>>().also { context.putUserData(ISSUES, it) } }
      } ?: return runBackendSession(file)
      return issues.computeIfAbsent(file.virtualFile) { runBackendSession(file) }
        .also { LOG.debug("$shortName: ${it.size} issues in ${file.name}") }
    }

    private fun runBackendSession(file: PsiFile): List<Issue> {
      val project = file.project
      val id = WorkspaceModel.getInstance(project).getProjectModelEntities(file.virtualFile, project).firstOrNull()?.getId(project)
      if (id == null) {
        LOG.warn("No project model entity for ${file.virtualFile.path}")
        return emptyList()
      }
      val severities = RadInspectionsHost.getInstance(project).getInspectionSeverities()
      val definition = LifetimeDefinition()
      try {
        return runBlockingCancellable(RadInspectionCompanionRunBackendSessionClosure(file, definition.lifetime, project, id, severities))
      }
      finally {
        definition.terminate()
      }
    }

    /** Runs one backend inspection session over the file with project model id [id] and gives all its issues. */
    suspend fun runBackendSession(lifetime: Lifetime, project: Project, id: Int, issueGroup: IssueGroup = IssueGroup.All,
                                  severities: List<SeverityInfo> = emptyList()): List<Issue> =
      flow(RadInspectionCompanionRunBackendSessionClosure4(project, lifetime, listOf(id), severities, issueGroup))
        .toList().flatMap { it.issues }

    /** The issues as problems of [file] at their ranges; hidden ones are dropped. */
    fun convertToProblemDescriptors(file: PsiFile, issues: List<Issue>, manager: InspectionManager): List<ProblemDescriptor> =
      issues.mapNotNull { issue ->
        val type = when (issue.severity) {
          IssueSeverity.DoNotShow -> return@mapNotNull null
          IssueSeverity.Error -> ProblemHighlightType.GENERIC_ERROR
          IssueSeverity.Warning -> ProblemHighlightType.WARNING
          IssueSeverity.Suggestion, IssueSeverity.Hint -> ProblemHighlightType.WEAK_WARNING
          IssueSeverity.Info -> ProblemHighlightType.INFORMATION
        }
        manager.createProblemDescriptor(file, TextRange(issue.start, issue.end), issue.description, type, false)
      }
  }
}
