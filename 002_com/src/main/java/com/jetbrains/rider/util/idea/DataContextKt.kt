package com.jetbrains.rider.util.idea

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile

/** The editor of the context. */
fun DataContext.getEditor(): Editor? = CommonDataKeys.EDITOR.getData(this)

/** The PSI file of the context: its file, else the file its element is in (a file element is its own). */
val DataContext.psiFile: PsiFile? get() = CommonDataKeys.PSI_FILE.getData(this) ?: CommonDataKeys.PSI_ELEMENT.getData(this)?.containingFile
