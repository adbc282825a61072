/*
 * Decides whether an editor that shows an outsider PSI file is bound as a sandbox. For such a file
 * it builds a SandboxInfo and registers it with SandboxManager before answering YES. If the file
 * has a known original path, the sandbox points at that original document and carries the editor's
 * text. Otherwise a generic sandbox with no original context is used. Any failure along the way
 * gives UNSURE.
 */
package com.jetbrains.rider.editors

import com.intellij.codeInsight.daemon.OutsidersPsiFileSupport
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.util.ThreeState
import com.jetbrains.rd.ide.document.createDocumentId
import com.jetbrains.rd.ide.model.RdLanguage
import com.jetbrains.rd.lang.toRdLanguage
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy
import com.jetbrains.rider.editors.sandboxes.SandboxManager
import com.jetbrains.rider.model.SandboxInfo

class DiffTextControlBindingPolicy : FrontendTextControlBindingPolicy {
    override fun shouldBind(editor: Editor): ThreeState {
        val project = editor.project ?: return ThreeState.UNSURE
        val psiFile = editor.getPsiFile() ?: return ThreeState.UNSURE
        // Only outsider files are handled here; every other file gets UNSURE, so this policy
        // forces no decision for them.
        if (!OutsidersPsiFileSupport.isOutsiderFile(psiFile)) return ThreeState.UNSURE

        val originalFilePath = OutsidersPsiFileSupport.getOriginalFilePath(psiFile.virtualFile)

        // A known original path lets the sandbox refer to the real file's document; without one,
        // only the file's own language is known.
        val sandboxInfo = if (originalFilePath != null) {
            val document = editor.document
            createSandboxForExistingOriginalFile(originalFilePath, document, project)
        }
        else {
            createGenericSandbox(psiFile)
        }

        // Marking happens only when a sandbox was built, so YES always comes with a registered
        // sandbox.
        return if (sandboxInfo != null) {
            SandboxManager.getInstance().markAsSandbox(editor, sandboxInfo)
            ThreeState.YES
        }
        else {
            ThreeState.UNSURE
        }
    }

    private fun createSandboxForExistingOriginalFile(
        originalFilePath: String,
        document: Document,
        project: Project
    ): SandboxInfo? {
        // Returns null if the path is not in the local file system, if its file type has no
        // language, or if that language has no RdLanguage counterpart.
        val originalFile = LocalFileSystem.getInstance().findFileByPath(originalFilePath) ?: return null
        val sandboxLanguage = originalFile.fileType.let { type -> type as? LanguageFileType }?.let { toLanguage(it) } ?: return null
        // If the original file has no loaded document or no id for it, an id built from the path
        // is used instead.
        val originalDocumentId = FileDocumentManager.getInstance().getDocument(originalFile)?.getDocumentId(project)
                                 ?: originalFilePath.createDocumentId()

        val editable = true
        return SandboxInfo(
            "Vcs Diff",
            originalDocumentId,
            document.text,
            range = null,
            editable,
            extraInfo = null,
            emptyList(),
            disableAltEnter = true,
            emptyList(),
            sandboxLanguage,
            addSemicolon = false,
            extraVariables = null,
            disableTypingActions = true,
            disableTypingAssists = emptyList()
        )
    }

    private fun createGenericSandbox(currentPsiFile: PsiFile): SandboxInfo? {
        val sandboxLanguage = currentPsiFile.fileType.let { type -> type as? LanguageFileType }?.let { toLanguage(it) } ?: return null
        // Neither an original document nor full text is given, so the sandbox has only its
        // language to go on.
        val originalDocumentId = null

        val editable = true
        return SandboxInfo(
            "Vcs Diff Without Original Context",
            originalDocumentId,
            fullText = null,
            range = null,
            editable,
            extraInfo = null,
            emptyList(),
            disableAltEnter = true,
            emptyList(),
            sandboxLanguage,
            addSemicolon = false,
            extraVariables = null,
            disableTypingActions = true,
            disableTypingAssists = emptyList()
        )
    }

    /**
     * A null result here makes both builders return null, so shouldBind answers UNSURE.
     */
    private fun toLanguage(languageFileType: LanguageFileType): RdLanguage? {
        return languageFileType.language.toRdLanguage()
    }
}
