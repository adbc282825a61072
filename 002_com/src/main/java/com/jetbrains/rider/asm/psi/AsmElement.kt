package com.jetbrains.rider.asm.psi

import com.intellij.psi.PsiElement

/** An element of the assembly PSI. */
interface AsmElement : PsiElement
