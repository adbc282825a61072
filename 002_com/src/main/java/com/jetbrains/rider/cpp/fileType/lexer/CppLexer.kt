/*
 * C++ lexer configured for the OBJ_CPP language kind with MSVC extensions allowed, open for
 * subclassing.
 */
package com.jetbrains.rider.cpp.fileType.lexer

import com.intellij.cidr.cpp.lexer.CidrLexerSettings
import com.intellij.cidr.cpp.lexer.OCLexer
import com.jetbrains.cidr.lang.CLanguageKind

open class CppLexer : OCLexer(CidrLexerSettings.forLanguage(CppTokenTypeProvider.INSTANCE, CLanguageKind.OBJ_CPP).allowRiderMsvcExtensions().build())
