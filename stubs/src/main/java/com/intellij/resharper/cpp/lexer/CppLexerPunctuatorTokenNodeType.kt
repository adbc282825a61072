// Stand-in for the C++ language engine's punctuator token type: a token type spelled by one fixed text.
package com.intellij.resharper.cpp.lexer

import com.intellij.psi.tree.IElementType

class CppLexerPunctuatorTokenNodeType(debugName: String, val text: String) : IElementType(debugName)
