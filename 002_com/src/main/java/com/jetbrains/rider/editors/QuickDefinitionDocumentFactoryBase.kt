/*
 * Builds the read-only document shown in a quick-definition popup for frontend implementation
 * elements. It copies the element's text into a new document in the source file's language and
 * marks that document as a sandbox backed by the whole file. createDocument stores the caret
 * offset, relative to the element, in the document's user data. tuneEditorAfterShow reads that
 * offset back to move the caret and scroll, then focuses the editor.
 */
package com.jetbrains.rider.editors

import com.intellij.codeInsight.hint.ImplementationViewDocumentFactory
import com.intellij.codeInsight.hint.ImplementationViewElement
import com.intellij.lang.Language
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiDocumentManager
import com.intellij.ui.LanguageTextField
import com.jetbrains.rd.ide.document.createDocumentId
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.lang.toRdLanguage
import com.jetbrains.rdclient.showImplementations.FrontendImplementationViewElement
import com.jetbrains.rdclient.util.idea.fromOffset
import com.jetbrains.rider.editors.sandboxes.SandboxManager
import com.jetbrains.rider.model.SandboxInfo

abstract class QuickDefinitionDocumentFactoryBase : ImplementationViewDocumentFactory {
    protected abstract val defaultLanguage: Language
    /**
     * A key is created for each factory instance, so the offset is only found in documents made by
     * the same instance.
     */
    private val navigationOffset = Key.create<Int>("navigationOffset")

    override fun createDocument(element: ImplementationViewElement): Document? {
        if (element !is FrontendImplementationViewElement) {
            return null
        }

        val vFile = element.containingFile ?: return null
        val document = FileDocumentManager.getInstance().getDocument(vFile) ?: return null
        val fullText = document.text

        var language = PsiDocumentManager.getInstance(element.project).getPsiFile(document)?.language
        // Falls back to defaultLanguage when the document has no PSI file.
        language = language ?: defaultLanguage

        // If the language has no protocol equivalent, null is returned and no popup document is
        // built.
        val rdLanguage = language.toRdLanguage() ?: return null

        val newDoc = LanguageTextField.SimpleDocumentCreator().createDocument(element.text?.trimIndent(), language, element.project)
        newDoc.isReadOnly = true
        // The sandbox context is the full file text behind a header that disables inspections and
        // warnings. For example, an element starting at offset 100 maps to offset 152.
        SandboxManager.getInstance().markAsSandbox(newDoc, SandboxInfo(
            "QuickDefinition",
            vFile.createDocumentId(),
            "/* ReSharper disable All */\n#pragma warning disable\n$fullText",
            // 52 is the length of the header prepended to the text above
            RdTextRange.fromOffset(element.range.startOffset + 52),
            true,
            null,
            emptyList(),
            true,
            emptyList(),
            rdLanguage,
            true,
            null,
            true,
            emptyList()
        ))
        // Converts the offset to one relative to the element and clamps it at zero. For example, a
        // navigation offset of 130 with a range start of 100 stores 30, and an offset of 90 stores
        // 0.
        newDoc.putUserData(navigationOffset, Math.max(0, element.navigationOffset - element.range.startOffset))
        return newDoc
    }

    override fun tuneEditorAfterShow(editor: EditorEx) {
        // Null for documents this instance did not create; in that case the editor is only
        // focused.
        val offset = editor.document.getUserData(navigationOffset)
        if (offset != null) {
            editor.caretModel.moveToOffset(offset)
            editor.scrollingModel.scrollTo(
                editor.offsetToLogicalPosition(offset),
                ScrollType.MAKE_VISIBLE
            )
        }
        editor.contentComponent.requestFocus()
    }
}
