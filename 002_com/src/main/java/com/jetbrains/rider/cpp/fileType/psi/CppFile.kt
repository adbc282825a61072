package com.jetbrains.rider.cpp.fileType.psi

import com.intellij.psi.PsiFile

/** A C/C++ file of the frontend's own PSI. */
interface CppFile : PsiFile
