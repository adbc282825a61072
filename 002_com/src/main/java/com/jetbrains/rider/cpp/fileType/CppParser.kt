package com.jetbrains.rider.cpp.fileType

import com.intellij.lang.ASTNode
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.cpp.fileType.psi.CppElementsTypes

/**
 * The frontend's shallow C/C++ parser: the backend analyses the code, so the file holds one dummy node over all its
 * tokens (whitespace and comments at its edges stay with the file).
 */
class CppParser : PsiParser {
  override fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
    val file = builder.mark()
    if (!builder.eof()) {
      val node = builder.mark()
      while (!builder.eof()) builder.advanceLexer()
      node.done(CppElementsTypes.DUMMY_NODE)
    }
    file.done(root)
    return builder.treeBuilt
  }
}
