/*
 * Enables backend-first Rename only when the caret sits on a file path reference. Any other action
 * id, a missing editor or no reference at the caret makes the policy unavailable.
 */
package com.jetbrains.cidr.radler.refactorings

import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference
import com.intellij.psi.util.PsiEditorUtil
import com.jetbrains.rider.actions.EditorBindIgnoredPolicy
import com.jetbrains.rider.actions.RiderActionCallStrategy
import com.jetbrains.rider.actions.RiderActionSupportPolicy

class RadCMakeActionSupportPolicy :
  RiderActionSupportPolicy(),
  EditorBindIgnoredPolicy {
  override fun isAvailable(psiElement: PsiElement, backendActionId: String): Boolean {
    if (backendActionId != "Rename") {
      return false
    }

    // The caret offset comes from the editor that shows the element. It is looked up in the
    // containing file, so the reference under the caret decides availability, not the element
    // itself.
    val editor = PsiEditorUtil.findEditor(psiElement) ?: return false
    val offset = editor.caretModel.offset
    val reference =
      psiElement.containingFile.findReferenceAt(offset) ?: return false

    // References of any other kind, such as symbol references, leave Rename to other handlers.
    return reference is FileReference
  }

  override fun getCallStrategy(
    psiElement: PsiElement,
    backendActionId: String,
  ): RiderActionCallStrategy {
    return RiderActionCallStrategy.BACKEND_FIRST
  }
}
