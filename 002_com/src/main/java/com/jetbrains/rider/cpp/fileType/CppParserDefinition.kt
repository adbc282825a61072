/*
 * Wires C++ into the platform's parsing. It supplies a preprocessor-aware lexer, the CppParser,
 * and the whitespace, comment and string-literal token sets from CppTokenTypes. Files become
 * CppFileImpl rooted at CppElementsTypes.FILE. Every other node is wrapped in a generic
 * ASTWrapperPsiElement.
 */
package com.jetbrains.rider.cpp.fileType

import com.intellij.cidr.cpp.lexer.CidrLexerSettings
import com.intellij.cidr.cpp.lexer.OCLexerWithDirectives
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
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypeProvider
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import com.jetbrains.rider.cpp.fileType.psi.CppElementsTypes
import com.jetbrains.rider.cpp.fileType.psi.impl.CppFileImpl

class CppParserDefinition : ParserDefinition {
  override fun createParser(project: Project?): PsiParser = CppParser()

  override fun getFileNodeType(): IFileElementType = CppElementsTypes.FILE

  override fun getWhitespaceTokens(): TokenSet = CppTokenTypes.WHITESPACES

  override fun getCommentTokens(): TokenSet = CppTokenTypes.COMMENTS

  override fun getStringLiteralElements(): TokenSet = CppTokenTypes.STRING_LITERALS

  /**
   * The node is required to be non-null; a null node makes !! throw.
   */
  override fun createElement(node: ASTNode?): PsiElement = ASTWrapperPsiElement(node!!)

  override fun createFile(viewProvider: FileViewProvider): PsiFile = CppFileImpl(viewProvider)

  /**
   * Reports for every token pair that a space may or may not appear between them.
   */
  override fun spaceExistenceTypeBetweenTokens(left: ASTNode?, right: ASTNode?) = ParserDefinition.SpaceRequirements.MAY

  /**
   * A new lexer is built on each call from CppTokenTypeProvider.INSTANCE, with preprocessor
   * settings and MSVC extensions allowed.
   */
  override fun createLexer(project: Project?): Lexer =
    OCLexerWithDirectives(CidrLexerSettings.forPreprocessor(CppTokenTypeProvider.INSTANCE).allowRiderMsvcExtensions().build())
}
