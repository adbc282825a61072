/*
 * Reacts to a newly created indicator model by showing the intention hint in that indicator's
 * editor. The text control is resolved to an EditorEx through the frontend text control host, its
 * PSI file is looked up, and the hint is shown with the indicator's icon and a RadIntentionPopup.
 */
package com.jetbrains.cidr.radler.intentions

import com.intellij.codeInsight.intention.impl.IntentionHintComponent
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rider.editors.getPsiFile
import com.jetbrains.rider.editors.tryGetEditor
import com.jetbrains.rider.model.Indicator

/**
 * Shows the intention hint with a [RadIntentionPopup] for the editor of the created indicator.
 */
internal class RadIntentionHintIndicatorHostExtensionCreatedClosure(private val session: ClientProjectSession) :
    (Indicator) -> Unit {
    override fun invoke(model: Indicator) {
        val project = session.project
        val frontendTextControlHost = FrontendTextControlHost.getInstance(session.appSession)
        // Returns without showing anything when no editor is found or it is not an EditorEx.
        val editor = model.textControl.tryGetEditor(frontendTextControlHost) as? EditorEx ?: return

        val icon = model.icon.fromModel()
        // A missing PSI file also ends the call before the hint is shown.
        val psiFile: PsiFile = editor.getPsiFile() ?: return
        IntentionHintComponent.showIntentionHint(
            project, psiFile, editor, false,
            icon, RadIntentionPopup(project, editor, psiFile, true)
        )
    }
}
