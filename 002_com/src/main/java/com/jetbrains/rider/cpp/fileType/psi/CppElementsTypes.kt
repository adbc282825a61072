/*
 * Holds the file element type and the one composite node type that CppParser marks around all of a
 * file's tokens.
 */
package com.jetbrains.rider.cpp.fileType.psi

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.ICompositeElementType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.lexer.CppElementType

/** The element types of the frontend's C/C++ PSI. */
object CppElementsTypes {
  @JvmField val FILE = IFileElementType(CppLanguage)

  @JvmField val DUMMY_NODE: IElementType = object : CppElementType("DUMMY_NODE"), ICompositeElementType {
    // The tree builds this node as a CppDummyNode, which serves as both its AST node and its PSI
    // element.
    override fun createCompositeNode(): ASTNode = CppDummyNode(this)
  }
}
