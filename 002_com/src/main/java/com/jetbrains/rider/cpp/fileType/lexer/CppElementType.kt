package com.jetbrains.rider.cpp.fileType.lexer

import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.cpp.fileType.CppLanguage

/** An element type of the frontend's C/C++ PSI. */
open class CppElementType(debugName: String) : IElementType(debugName, CppLanguage)
