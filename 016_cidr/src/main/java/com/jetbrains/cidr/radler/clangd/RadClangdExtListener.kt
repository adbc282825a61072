/*
 * Answers the protocol model's requests for clangd diagnostics on a file. When the extension is
 * created, it registers a suspend handler for error requests, subscribes a
 * ClangdRestartDaemonListener to the clangd settings topic, and then marks the model available.
 * Each request resolves the path to a PSI file and returns an empty list when the file, its
 * virtual file or the clangd service is missing, or when clangd is off or hides errors for that
 * file. Otherwise it waits for the parsed file's diagnostics, filters them the way the annotator
 * pass does, and maps them to offset ranges with a prefixed message and a protocol severity.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.setSuspend
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridge
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangErrorsAnnotatorPass
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangFileFacade
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettingsListener
import com.jetbrains.cidr.radler.psi.findPsiFileFromPath
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.model.RadClangdErrorResult
import com.jetbrains.rider.model.RadClangdErrorsModel
import com.jetbrains.rider.model.RadClangdRange
import kotlinx.coroutines.Dispatchers

internal class RadClangdExtListener: SolutionExtListener<RadClangdErrorsModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadClangdErrorsModel) {
        val project = session.project
        // The handler runs on Dispatchers.Default, and its first argument is ignored.
        model.getClangdErrors.setSuspend(Dispatchers.Default) {_, path -> getClangdErrors(project, path)}
        // The connection is bound to the lifetime's coroutine scope, so the subscription ends with
        // the extension.
        project.messageBus.connect(lifetime.coroutineScope).apply {
            subscribe(ClangdSettingsListener.TOPIC, ClangdRestartDaemonListener(project))
        }
        // Availability is set only after the handler and the listener are registered.
        model.isAvailable.set(true)
    }


    private suspend fun getClangdErrors(project: Project, filePath: String): List<RadClangdErrorResult> {
        val psiFile = findPsiFileFromPath(filePath, project) ?: return emptyList()
        val virtualFile = psiFile.virtualFile ?: return emptyList()
        if (!ClangUtils.isClangdOn(project) || !ClangdBridge.isClangdShowErrors(project, virtualFile)) return emptyList()
        val clangdService = ClangLanguageServiceProvider.getOrStart(project) ?: return emptyList()
        // The document is read inside a read action; the facade needs it to turn diagnostic
        // positions into offsets.
        val psiFileDocument = readAction { psiFile.fileDocument }
        val fileFacade = clangdService.clangIdeFacade.getFileFacade(virtualFile, psiFileDocument)
        // The block blocks on the diagnostics future, and a null result becomes an empty list.
        return clangdService.computeWithOpenedAndParsed(virtualFile) { parsedData ->
            val rawDiagnostics = ClangUtils.waitForClangFuture(parsedData.diagnostics).orEmpty()
            convert(fileFacade, psiFile, parsedData.trustworthiness, rawDiagnostics)
        }
    }

    private fun convert(
        fileFacade: ClangFileFacade,
        psiFile: PsiFile,
        trustworthiness: Trustworthiness,
        rawDiagnostics: List<ClangDiagnostic>,
    ): List<RadClangdErrorResult> {
        val filteredDiagnostics = ClangErrorsAnnotatorPass.filterDiagnostics(psiFile, trustworthiness, rawDiagnostics)
        return filteredDiagnostics.mapNotNull { diagnostic ->
            val clangTextRange = ClangErrorsAnnotatorPass.createClangTextRange(diagnostic, fileFacade) ?: return@mapNotNull null
            // The fix count passed to prepareMessage sums the clangd and CLion fix-its.
            RadClangdErrorResult(
                message = prepareMessage(diagnostic.message, diagnostic.clangdFixits.size + diagnostic.clionFixits.size),
                radClangdRange = RadClangdRange(clangTextRange.startOffset, clangTextRange.endOffset),
                severity = diagnostic.severity.toSeverity()
            )
        }
    }

}

private const val FixAvailable = " (fix available)"
private const val FixesAvailable = " (fixes available)"

/**
 * With one fix, "unused (fix available)" becomes "Clangd: unused". With zero fixes the text is
 * kept as is, and with two or more only " (fixes available)" is removed.
 */
internal fun prepareMessage(msg: String, numFixIts: Int): String =
    "Clangd: " + when (numFixIts) {
        0 -> msg
        1 -> msg.removeSuffix(FixAvailable)
        else -> msg.removeSuffix(FixesAvailable)
    }

/**
 * Any severity other than the four listed falls back to Warning.
 */
internal fun HighlightSeverity.toSeverity(): IssueSeverity = when (this) {
    HighlightSeverity.ERROR -> IssueSeverity.Error
    HighlightSeverity.WARNING -> IssueSeverity.Warning
    HighlightSeverity.WEAK_WARNING -> IssueSeverity.Suggestion
    HighlightSeverity.INFORMATION -> IssueSeverity.Hint
    else -> IssueSeverity.Warning
}
