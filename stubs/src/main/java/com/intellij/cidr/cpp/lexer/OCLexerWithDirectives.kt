// Stand-in for the C/C++ language engine's lexer that keeps preprocessor directives as tokens (as OCLexer does here).
package com.intellij.cidr.cpp.lexer

open class OCLexerWithDirectives(settings: CidrLexerSettings) : OCLexer(settings)
