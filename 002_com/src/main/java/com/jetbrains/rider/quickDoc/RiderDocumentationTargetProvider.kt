/*
 * Supplies documentation targets backed by backend quick doc sessions, for completion items,
 * inline docs, and lightweight sessions handed over by the base provider. For a completion item,
 * the lookup element is unwrapped to a protocol item, and the completion host is told the current
 * item. A lightweight session is then started, and the result is wrapped in a
 * RiderDocumentationTarget. Inline docs try a backend target only after solution startup has
 * finished, and otherwise fall back to the base behaviour.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.LightweightQuickDocSession
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase
import com.jetbrains.rdclient.quickDoc.FrontendDocumentationLightweightSessionData
import com.jetbrains.rdclient.quickDoc.FrontendDocumentationSessionWrapper
import com.jetbrains.rdclient.quickDoc.FrontendEditorDocumentationTargetProvider
import com.jetbrains.rider.completion.FrontendCompletionHost
import com.jetbrains.rider.completion.QuickDocLookupListener
import com.jetbrains.rider.projectView.solution

class RiderDocumentationTargetProvider(val project: Project): FrontendEditorDocumentationTargetProvider(project) {

    override fun isBackendQuickDocEnabled(editor: Editor, offset: Int): Boolean {
        return RiderQuickDocUtils.isBackendHoverDocEnabled(editor, offset)
    }

    /**
     * Returns an empty list when the element isn't a protocol item, has no completion item, or no
     * session comes back. The current-item notification is sent before the session is requested,
     * and it is sent even when that request yields nothing.
     */
    fun documentationTargets(editor: Editor, file: PsiFile, lookupElement: LookupElement): List<DocumentationTarget> {
        val protocolItem = asProtocolLookupItem(lookupElement) ?: return emptyList()
        val completionItem = protocolItem.completionItem ?: return emptyList()

        FrontendCompletionHost.getInstance(project).fireCurrentLookupItemChanged(completionItem, editor)

        val session = runBlockingCancellable {
            // The session is requested at offset 0, not at the caret offset.
            runLightweightSession(editor, 0)
        } ?: return emptyList()

        QuickDocLookupListener.LOG.debug("Request a quick doc for current completion item again: item=${completionItem.shortText}")

        val wrapper = FrontendDocumentationSessionWrapper(FrontendDocumentationLightweightSessionData(project, session))
        return listOf(RiderDocumentationTarget(wrapper, project, file))
    }

    /**
     * Builds the same wrapper and target shape as the completion path.
     */
    override fun buildDocumentationTarget(project: Project, session: LightweightQuickDocSession, file: PsiFile): DocumentationTarget {
        val wrapper = FrontendDocumentationSessionWrapper(FrontendDocumentationLightweightSessionData(project, session))
        return RiderDocumentationTarget(wrapper, project, file)
    }

    override fun documentationTargetsForInlineDoc(editor: Editor, file: PsiFile, offset: Int): List<DocumentationTarget> {
        val project = editor.project
        // A null project, a null solution or an unset startup value all skip the backend attempt.
        // So does a null result from tryCreateDocumentationTarget, and each of these leads to the
        // super call.
        if(project?.solution?.solutionLifecycle?.fullStartupFinished?.valueOrNull != null) {
            val documentationTarget = tryCreateDocumentationTarget(editor, file, offset, forInlineDocs = true)
            if (documentationTarget != null) {
                return listOf(documentationTarget)
            }
        }

        return super.documentationTargetsForInlineDoc(editor, file, offset)
    }

    // Unwraps prioritized lookup elements until a protocol item is found
    private fun asProtocolLookupItem(lookupElement: LookupElement): ProtocolLookupItemBase? {
        // For example, a PrioritizedLookupElement wrapping another PrioritizedLookupElement, which
        // wraps a protocol item, recurses twice and returns the inner item. Any other innermost
        // type gives null.
        return when (lookupElement) {
            is ProtocolLookupItemBase -> lookupElement
            is PrioritizedLookupElement<*> -> asProtocolLookupItem(lookupElement.delegate)
            else -> null
        }
    }
}
