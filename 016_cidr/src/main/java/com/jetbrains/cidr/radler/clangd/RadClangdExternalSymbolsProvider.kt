/*
 * Answers entry-point questions for a file by asking the clangd service for that file's
 * entry-point symbol. A query returns null when no clangd service can be obtained, or when an
 * offset check finds no document. It returns false when no symbol comes back, or when the symbol's
 * name is not accepted or its start and end do not both lie in the queried file. The offset checks
 * convert the symbol's start and end locations into document offsets and compare the given offset
 * against them.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangSym
import com.jetbrains.cidr.radler.protocol.RadExternalSymbolsProvider
import com.jetbrains.rdclient.util.idea.toIOFile

class RadClangdExternalSymbolsProvider : RadExternalSymbolsProvider {

    /**
     * Only these four function names are accepted as entry points.
     */
    private val acceptableNames = setOf("main", "wmain", "WinMain", "wWinMain")

    override fun isInEntryPoint(project: Project, file: VirtualFile, offset: Int): Boolean? {
        val clangdService = ClangLanguageServiceProvider.getProvider(project)?.orStart ?: return null
        val mainFun = clangdService.getEntryPoint(file) ?: return false
        if (!isAcceptableEntryPoint(mainFun, file)) return false

        val doc = FileDocumentManager.getInstance().getDocument(file) ?: return null
        val startOffset = mainFun.startLoc.position.getOffset(doc)
        val endOffset = mainFun.endLoc.position.getOffset(doc)
        // The range is inclusive at both ends; with start 10 and end 50, offset 50 counts as
        // inside.
        return offset in startOffset..endOffset
    }

    override fun isEntryPointOffset(project: Project, file: VirtualFile, offset: Int): Boolean? {
        val clangdService = ClangLanguageServiceProvider.getProvider(project)?.orStart ?: return null
        val mainFun = clangdService.getEntryPoint(file) ?: return false
        if (!isAcceptableEntryPoint(mainFun, file)) return false

        val doc = FileDocumentManager.getInstance().getDocument(file) ?: return null
        // Only the exact start offset matches; offsets inside the body return false.
        return offset == mainFun.startLoc.position.getOffset(doc)
    }

    override fun hasEntryPoint(file: PsiFile): Boolean? {
        val project = file.project
        val clangdService = ClangLanguageServiceProvider.getProvider(project)?.orStart ?: return null
        val mainFun = clangdService.getEntryPoint(file.viewProvider.virtualFile) ?: return false
        return isAcceptableEntryPoint(mainFun, file.viewProvider.virtualFile)
    }

    private fun ClangLanguageService.getEntryPoint(file: VirtualFile): ClangSym? {
        var result: ClangSym? = null
        try {
            // The callback blocks on the promise and stores its value; any other failure is logged
            // and leaves the result null.
            findEntryPoint(file) { resultPromise -> result = resultPromise.waitForResult() }
        } catch (exc: Throwable) {
            // ControlFlowException is rethrown rather than logged, so that cancellation
            // propagates.
            if (exc is ControlFlowException) throw exc
            log.warn(exc)
        }
        return result
    }

    /**
     * Both the start and end locations must be in the queried file, not just the name.
     */
    private fun isAcceptableEntryPoint(mainFun: ClangSym, file: VirtualFile): Boolean =
        mainFun.name in acceptableNames
                && FileUtil.filesEqual(mainFun.startLoc.file, file.toIOFile())
                && FileUtil.filesEqual(mainFun.endLoc.file, file.toIOFile())

}

private val log = logger<RadClangdExternalSymbolsProvider>()
