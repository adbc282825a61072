/*
 * Tells the platform how to build PSI for the assembly language. Tokens come from CppLexer, trees
 * from AsmParser, the root node type is AsmElementsTypes.FILE and the root PSI object is an
 * AsmFile. Empty token sets mean no token is treated as a comment or a string literal.
 */
package com.jetbrains.rider.asm.fileType

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import com.jetbrains.rider.asm.psi.AsmElementsTypes
import com.jetbrains.rider.asm.psi.AsmFile
import com.jetbrains.rider.cpp.fileType.lexer.CppLexer

class AsmParserDefinition : ParserDefinition {

    override fun createLexer(project: Project?): Lexer = CppLexer()

    override fun createParser(project: Project?): PsiParser = AsmParser()

    override fun getFileNodeType(): IFileElementType = AsmElementsTypes.FILE

    override fun getCommentTokens(): TokenSet = TokenSet.EMPTY

    override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY

    /**
     * Every non-file node becomes a generic wrapper element; a null node throws here.
     */
    override fun createElement(node: ASTNode?): PsiElement = ASTWrapperPsiElement(node!!)

    override fun createFile(viewProvider: FileViewProvider): PsiFile = AsmFile(viewProvider)
}
