package com.jetbrains.cidr.radler.symbols

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.radler.psi.RadPsiElement

/**
 * The element of a file's entry point that the backend marks to run: the range of its highlighter.
 */
class RadMainPsiElement(file: PsiFile, range: TextRange) : RadPsiElement(file, range)
