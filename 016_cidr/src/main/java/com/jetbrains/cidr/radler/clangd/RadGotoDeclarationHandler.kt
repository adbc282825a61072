/*
 * Answers go-to-declaration requests by asking clangd for definitions at the caret offset,
 * skipping files not handled via clangd, and returns the resulting placeholder elements as an
 * array.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.util.containers.toArray

class RadGotoDeclarationHandler : GotoDeclarationHandler {
  override fun getGotoDeclarationTargets(sourceElement: PsiElement?, offset: Int, editor: Editor?): Array<PsiElement>? {
    val project = editor?.project ?: return null
    val vf = editor.virtualFile

    if (!shouldSupportViaClangd(project, vf)) return null

    return resolveViaClangd(project, vf!!, offset)?.toArray(emptyArray<PsiElement>())
  }
}
