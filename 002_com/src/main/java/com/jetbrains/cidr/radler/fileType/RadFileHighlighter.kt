/*
 * Highlights C and C++ text by wrapping CppLexer. Identifiers whose text is in this instance's
 * keyword set are reported as a private KEYWORD token type. getTokenHighlights maps that type, and
 * the lexer's comment, literal and directive types, to the OC colour keys. The keyword set is
 * fixed at construction from the language kind and standard.
 */
package com.jetbrains.cidr.radler.fileType

import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CppLexer
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.editor.colors.OCHighlightingKeys

/**
 * Lexical highlighting of a C/C++ file: the identifiers that are keywords of [languageKind] in [languageStandard]
 * are keywords; comments, literals and preprocessor directives take their colours.
 */
class RadFileHighlighter(private val languageKind: OCLanguageKind, private val languageStandard: OCLanguageStandard) : SyntaxHighlighter {
  /**
   * C++ gets the base C++ words, plus the C++20 ones when the standard supports C++20. C gets the
   * base C words, plus the C23 ones when the standard supports C23. For example, a C++ standard
   * that does not support C++20 leaves co_await an ordinary identifier.
   */
  private val keywords: Set<String> =
    if (languageKind.isCpp) CPP_KEYWORDS + (if (languageStandard.supports(OCLanguageStandard.CPP20)) CPP20_KEYWORDS else emptySet())
    else C_KEYWORDS + (if (languageStandard.supports(OCLanguageStandard.C23)) C23_KEYWORDS else emptySet())

  override fun getHighlightingLexer(): Lexer = object : CppLexer() {
    override fun getTokenType(): IElementType? {
      val type = super.getTokenType()
      // Only identifier tokens are retagged, so the same words inside strings or comments keep
      // their own token type.
      return if (type == CppLexerTokenNodeTypes.IDENTIFIER && tokenText in keywords) KEYWORD else type
    }
  }

  /**
   * Any other token type, including plain identifiers and null, gets no colour.
   */
  override fun getTokenHighlights(tokenType: IElementType?): Array<TextAttributesKey> = when (tokenType) {
    KEYWORD -> arrayOf(OCHighlightingKeys.OC_KEYWORD)
    CppLexerTokenNodeTypes.LINE_COMMENT -> arrayOf(OCHighlightingKeys.OC_LINE_COMMENT)
    CppLexerTokenNodeTypes.BLOCK_COMMENT -> arrayOf(OCHighlightingKeys.OC_BLOCK_COMMENT)
    CppLexerTokenNodeTypes.NUMERIC_LITERAL -> arrayOf(OCHighlightingKeys.OC_NUMBER)
    // Include targets such as <vector> take the string colour.
    CppLexerTokenNodeTypes.STRING_LITERAL, CppLexerTokenNodeTypes.CHARACTER_LITERAL,
    CppLexerTokenNodeTypes.INCLUDE_DIRECTIVE_CONTENT -> arrayOf(OCHighlightingKeys.OC_STRING)
    in CppLexerTokenNodeTypes.DIRECTIVES -> arrayOf(OCHighlightingKeys.OC_DIRECTIVE)
    else -> emptyArray()
  }

  private companion object {
    /**
     * A token type of its own, so only this highlighter's lexer produces it.
     */
    val KEYWORD = IElementType("KEYWORD", null)

    val C_KEYWORDS = setOf(
      "auto", "break", "case", "char", "const", "continue", "default", "do", "double", "else", "enum", "extern", "float",
      "for", "goto", "if", "inline", "int", "long", "register", "restrict", "return", "short", "signed", "sizeof", "static",
      "struct", "switch", "typedef", "union", "unsigned", "void", "volatile", "while", "_Alignas", "_Alignof", "_Atomic",
      "_Bool", "_Complex", "_Generic", "_Imaginary", "_Noreturn", "_Static_assert", "_Thread_local")
    val C23_KEYWORDS = setOf("alignas", "alignof", "bool", "constexpr", "false", "nullptr", "static_assert", "thread_local",
                             "true", "typeof", "typeof_unqual")
    /**
     * C++ drops restrict and the underscore spellings such as _Bool from the C set, then adds its
     * own words.
     */
    val CPP_KEYWORDS = C_KEYWORDS.filterNot { it == "restrict" || it.startsWith("_") }.toSet() + setOf(
      "alignas", "alignof", "asm", "bool", "catch", "char16_t", "char32_t", "class", "const_cast", "constexpr", "decltype",
      "delete", "dynamic_cast", "explicit", "export", "false", "friend", "mutable", "namespace", "new", "noexcept", "nullptr",
      "operator", "private", "protected", "public", "reinterpret_cast", "static_assert", "static_cast", "template", "this",
      "thread_local", "throw", "true", "try", "typeid", "typename", "using", "virtual", "wchar_t")
    /**
     * These words are added only for standards that support C++20.
     */
    val CPP20_KEYWORDS = setOf("char8_t", "co_await", "co_return", "co_yield", "concept", "consteval", "constinit", "requires")
  }
}
