/*
 * Builds a formatted C++ outline of a project file. getFileStructure maps the file to a project
 * model element ID through the workspace model and asks the backend junie model for that element's
 * summary. It then hands the summary text to formatCppSnippet, which runs it through the backend
 * formatter. Null comes back when the file maps to no entity, or when either backend call fails
 * with anything other than cancellation.
 */
package com.jetbrains.cidr.radler.junie

import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rd.ide.model.FileSummaryRequest
import com.jetbrains.rd.ide.model.junieModel
import com.jetbrains.rd.lang.toRdLanguageOrThrow
import com.jetbrains.rdclient.util.idea.toRdTextRange
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.model.RadStringRange
import com.jetbrains.rider.model.radFormatterModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

@Service(Service.Level.PROJECT)
class RadFileStructureService(private val project: Project) {

    init {
        logger.debug { "Initializing RadFileStructureService for project ${project.name}" }
    }

    suspend fun getFileStructure(file: VirtualFile, document: Document): String? {
        logger.debug { "Starting file structure action on file ${file.path}" }
        // Only the first matching project model entity is used, and a file with no entity returns
        // null before any backend call is made.
        val elementId = (project as ComponentManagerEx)
            .getServiceAsync(WorkspaceModel::class.java)
            .getProjectModelEntities(file, project)
            .firstOrNull()?.getId(project) ?: return null
        logger.debug { "Got project model element ID $elementId for file ${file.path}" }

        try {
            logger.debug { "Running file summarization on file ${file.path}" }
            val model = project.solution.junieModel
            logger.debug { "Retrieved AI chat model for project ${project.name}" }
            val summary =
                model.getFileSummary.startSuspending(FileSummaryRequest(elementId)).summary
            logger.debug { "Successfully generated summary of length ${summary.length} for file ${file.path}" }
            return formatCppSnippet(project, file, summary)

        } catch (e: Throwable) {
            // Cancellation must propagate to the caller
            if (e is CancellationException) throw e
            // Any other failure, including a formatter failure, is logged as a warning and becomes
            // null instead of propagating.
            logger.warn("Failed to get file structure for ${file.path}", e)
            return null
        }
    }

    /**
     * Formats the given C++ code with the backend formatter on the EDT.
     */
    suspend fun formatCppSnippet(project: Project, file: VirtualFile, rawCode: String): String? {
        val radFormatterModel = project.solution.radFormatterModel
        // The range spans the whole text, so a 120-character summary gives 0 to 120; the path and
        // C++ language tell the formatter how to treat the text.
        val textRangeRequest = RadStringRange(
            rawCode,
            file.path,
            TextRange.create(0, rawCode.length).toRdTextRange(),
            CppLanguage.toRdLanguageOrThrow()
        )
        // The formatter request is started on the EDT, and the coroutine then resumes in the
        // caller's context with the result.
        val formattedFileSummary = withContext(Dispatchers.EDT) {
            radFormatterModel.doFormatText.startSuspending(textRangeRequest)
        }
        return formattedFileSummary
    }
}
