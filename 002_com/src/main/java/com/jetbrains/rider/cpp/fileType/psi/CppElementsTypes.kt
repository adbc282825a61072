package com.jetbrains.rider.cpp.fileType.psi

import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.cpp.fileType.lexer.CppElementType

/** The element types of the frontend's C/C++ PSI. */
object CppElementsTypes {
  @JvmField val DUMMY_NODE: IElementType = CppElementType("DUMMY_NODE")
}
