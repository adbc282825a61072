package com.jetbrains.rider.asm.fileType

import com.intellij.lang.ASTNode
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.psi.tree.IElementType

/** Assembly text has no structure of its own here: the file node holds all its tokens. */
class AsmParser : PsiParser {
  override fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
    val file = builder.mark()
    while (!builder.eof()) builder.advanceLexer()
    file.done(root)
    return builder.treeBuilt
  }
}
