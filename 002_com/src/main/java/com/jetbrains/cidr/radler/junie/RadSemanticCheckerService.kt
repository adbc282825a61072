/*
 * Project-level service that runs a backend semantic inspection for one file and returns its
 * issues as offset, description and severity records. getSemanticErrors resolves the file to a
 * project model entity through the workspace model. It then runs RadInspection.runBackendSession
 * under a fresh lifetime, wrapped in a five-minute thread-dump guard, and maps each issue to
 * RadCppError. The lifetime is terminated after the session whether it succeeds or throws.
 * Failures other than cancellation are logged and give an empty list.
 */
package com.jetbrains.cidr.radler.junie

import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Service.Level.PROJECT
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.radler.inspections.RadInspection
import com.jetbrains.cidr.radler.util.withBackendThreadDumps
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.model.IssueGroup
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.minutes

/**
 * Facade-ish service for gathering semantic errors for a given PSI file using RadInspection.
 * Focused solely on semantic (Rider backend) analysis.
 */
@Service(PROJECT)
class RadSemanticCheckerService(private val project: Project) {
  init {
    if (logger.isDebugEnabled) {
      logger.debug("Initializing RadSemanticCheckerService for project ${project.name}")
    }
  }

  suspend fun getSemanticErrors(psiFile: PsiFile, originalVFile: VirtualFile?): List<RadCppError> {
    if (logger.isDebugEnabled) {
      logger.debug("Running semantic analysis on file ${psiFile.name} -- original file ${originalVFile?.name ?: "null"}")
    }

    // Prefers the caller's original file and falls back to the PSI file's own virtual file when it
    // is null.
    val vFile = originalVFile ?: run {
      if (logger.isDebugEnabled) logger.debug("Original file is null, using PSI file virtual file")
      psiFile.virtualFile
    }

    val workspaceModel = (project as ComponentManagerEx).getServiceAsync(WorkspaceModel::class.java)
    // Only the first matching entity is used. If both file sources were null, the !! throws here,
    // outside the try, so the exception reaches the caller.
    val psiFileInWriteActionManually = workspaceModel.getProjectModelEntities(vFile!!, project).firstOrNull()
    val projectModelEntityId = psiFileInWriteActionManually?.getId(project)

    // Without an entity ID the backend session cannot be started, so the result is an empty list.
    if (projectModelEntityId == null) {
      logger.warn("Failed to get project model entity ID for file ${vFile.path}")
      return emptyList()
    }

    try {
      val def = LifetimeDefinition()
      try {
        val lt = def.lifetime
        val issues = withBackendThreadDumps(5.minutes, "runBackendSession(${psiFile.name})") {
          RadInspection.runBackendSession(lt, project, projectModelEntityId, IssueGroup.All)
        }

        if (logger.isDebugEnabled) {
          logger.debug("Got ${issues.size} semantic analysis errors for file ${psiFile.name}")
        }

        return issues
          .map { issue ->
            RadCppError(
              issue.start,
              issue.description,
              when (issue.severity) {
                IssueSeverity.Error -> RadCppSeverity.ERROR
                IssueSeverity.Warning -> RadCppSeverity.WARNING
                else -> RadCppSeverity.INFO
              }
            )
          }
      }
      finally {
        // Ends the lifetime handed to the backend session, both after a normal return and when an
        // exception is thrown.
        def.terminate()
      }
    }
    catch (e: Throwable) {
      // Rethrowing keeps coroutine cancellation propagating instead of turning it into an empty
      // result.
      if (e is CancellationException) throw e
      logger.warn("Failed to get semantic analysis", e)
      return emptyList()
    }
  }

  // Severity levels for RadCpp errors
  enum class RadCppSeverity { ERROR, WARNING, INFO }

  data class RadCppError(val startOffset: Int, val description: String, val severity: RadCppSeverity)
}
