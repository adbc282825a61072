// Stand-in for the C/C++ language engine's lexer settings: the token types to lex into, the language and its standard.
package com.intellij.cidr.cpp.lexer

import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard

class CidrLexerSettings private constructor(val tokenTypes: CidrTokenTypeProvider, val languageKind: OCLanguageKind,
                                            val languageStandard: OCLanguageStandard?) {
  class Builder internal constructor(private val tokenTypes: CidrTokenTypeProvider, private val languageKind: OCLanguageKind) {
    private var standard: OCLanguageStandard? = null

    fun setLanguageStandard(standard: OCLanguageStandard): Builder = apply { this.standard = standard }
    fun forHighlighting(): Builder = this
    fun allowRiderMsvcExtensions(): Builder = this
    fun build(): CidrLexerSettings = CidrLexerSettings(tokenTypes, languageKind, standard)
  }

  companion object {
    @JvmStatic fun forLanguage(tokenTypes: CidrTokenTypeProvider, languageKind: OCLanguageKind): Builder = Builder(tokenTypes, languageKind)

    /** Lexing for the preprocessor: directives stay tokens of their own. */
    @JvmStatic fun forPreprocessor(tokenTypes: CidrTokenTypeProvider): Builder = Builder(tokenTypes, CLanguageKind.maxLanguage())
  }
}
