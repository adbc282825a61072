// Stand-in for the product's C++ dummy PSI node: a node of the frontend's shallow C++ tree whose leaves are tokens.
package com.jetbrains.rider.cpp.fileType.psi

import com.intellij.psi.impl.PsiElementBase
import com.intellij.psi.tree.IElementType

open class CppDummyNode(type: IElementType, offset: Int, text: String) : PsiElementBase(type, offset, text)
