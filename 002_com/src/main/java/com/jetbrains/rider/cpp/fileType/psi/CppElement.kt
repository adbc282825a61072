package com.jetbrains.rider.cpp.fileType.psi

import com.intellij.psi.PsiElement

/** An element of the frontend's C/C++ PSI. */
interface CppElement : PsiElement
