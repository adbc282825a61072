/*
 * Binds an editor when its document maps to a PSI file that is not an outsider file and
 * hasAnyBackendFeature accepts that file. Otherwise it answers UNSURE.
 */
package com.jetbrains.rider.editors

import com.intellij.codeInsight.daemon.OutsidersPsiFileSupport
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.ThreeState
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy

class FeatureBasedTextControlBindingPolicy : FrontendTextControlBindingPolicy {
    override fun shouldBind(editor: Editor): ThreeState {
        val project = editor.project ?: return ThreeState.UNSURE
        val psiManager = PsiDocumentManager.getInstance(project)
        val psiFile = psiManager.getPsiFile(editor.document) ?: return ThreeState.UNSURE
        // Outsider files are left to other policies, such as the diff sandbox policy.
        if (OutsidersPsiFileSupport.isOutsiderFile(psiFile)) return ThreeState.UNSURE

        if (!hasAnyBackendFeature(psiFile)) return ThreeState.UNSURE

        return ThreeState.YES
    }
}
