package com.jetbrains.rider.cpp.fileType.lexer

import com.intellij.psi.tree.IElementType

/** An element type of the frontend's C/C++ PSI. */
open class CppElementType(debugName: String) : IElementType(debugName)
