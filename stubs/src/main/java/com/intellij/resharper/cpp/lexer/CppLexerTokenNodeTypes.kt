// Stand-in for the C++ language engine's token types and token sets, as the stand-in CppLexer produces them.
package com.intellij.resharper.cpp.lexer

import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet

/**
 * Punctuators are CppLexerPunctuatorTokenNodeType objects carrying the exact text that CppLexer
 * matches, while the other token types are plain IElementType objects. The TokenSets group
 * directives and operators. PUNCTUATORS and DIRECTIVE_NAMES are the two tables the lexer reads.
 */
class CppLexerTokenNodeTypes {
  companion object {
    private fun p(name: String, text: String) = CppLexerPunctuatorTokenNodeType(name, text)

    @JvmField val WHITE_SPACE = IElementType("WHITE_SPACE")
    @JvmField val NEW_LINE = IElementType("NEW_LINE")
    @JvmField val LINE_COMMENT = IElementType("LINE_COMMENT")
    @JvmField val BLOCK_COMMENT = IElementType("BLOCK_COMMENT")
    @JvmField val IDENTIFIER = IElementType("IDENTIFIER")
    @JvmField val NUMERIC_LITERAL = IElementType("NUMERIC_LITERAL")
    @JvmField val STRING_LITERAL = IElementType("STRING_LITERAL")
    @JvmField val CHARACTER_LITERAL = IElementType("CHARACTER_LITERAL")
    @JvmField val BAD_CHARACTER = IElementType("BAD_CHARACTER")

    @JvmField val LPAR = p("LPAR", "(")
    @JvmField val RPAR = p("RPAR", ")")
    @JvmField val LBRACE = p("LBRACE", "{")
    @JvmField val RBRACE = p("RBRACE", "}")
    @JvmField val LBRACKET = p("LBRACKET", "[")
    @JvmField val RBRACKET = p("RBRACKET", "]")
    @JvmField val SEMICOLON = p("SEMICOLON", ";")
    @JvmField val COMMA = p("COMMA", ",")
    @JvmField val COLON = p("COLON", ":")
    @JvmField val COLON2X = p("COLON2X", "::")
    @JvmField val QUEST = p("QUEST", "?")
    @JvmField val DOT = p("DOT", ".")
    @JvmField val ELLIPSIS = p("ELLIPSIS", "...")
    @JvmField val DEREF = p("DEREF", "->")
    @JvmField val DOTSTAR = p("DOTSTAR", ".*")
    @JvmField val DEREFSTAR = p("DEREFSTAR", "->*")
    @JvmField val EQ = p("EQ", "=")
    @JvmField val EQEQ = p("EQEQ", "==")
    @JvmField val NE = p("NE", "!=")
    @JvmField val LT = p("LT", "<")
    @JvmField val GT = p("GT", ">")
    @JvmField val LTEQ = p("LTEQ", "<=")
    @JvmField val GTEQ = p("GTEQ", ">=")
    @JvmField val LTLT = p("LTLT", "<<")
    /** Never produced: `>>` is lexed as two GT tokens so that template argument lists close. */
    @JvmField val GTGT = p("GTGT", ">>")
    @JvmField val PLUS = p("PLUS", "+")
    @JvmField val MINUS = p("MINUS", "-")
    @JvmField val STAR = p("STAR", "*")
    @JvmField val DIV = p("DIV", "/")
    @JvmField val PERC = p("PERC", "%")
    @JvmField val AND = p("AND", "&")
    @JvmField val ANDAND = p("ANDAND", "&&")
    @JvmField val OR = p("OR", "|")
    @JvmField val OROR = p("OROR", "||")
    @JvmField val XOR = p("XOR", "^")
    @JvmField val EXCL = p("EXCL", "!")
    @JvmField val TILDE = p("TILDE", "~")
    @JvmField val PLUSPLUS = p("PLUSPLUS", "++")
    @JvmField val MINUSMINUS = p("MINUSMINUS", "--")
    @JvmField val PLUSEQ = p("PLUSEQ", "+=")
    @JvmField val MINUSEQ = p("MINUSEQ", "-=")
    @JvmField val MULTEQ = p("MULTEQ", "*=")
    @JvmField val DIVEQ = p("DIVEQ", "/=")
    @JvmField val PERCEQ = p("PERCEQ", "%=")
    @JvmField val ANDEQ = p("ANDEQ", "&=")
    @JvmField val OREQ = p("OREQ", "|=")
    @JvmField val XOREQ = p("XOREQ", "^=")
    @JvmField val LTLTEQ = p("LTLTEQ", "<<=")
    @JvmField val HASH = p("HASH", "#")
    @JvmField val HASHHASH = p("HASHHASH", "##")

    @JvmField val INCLUDE_DIRECTIVE = IElementType("INCLUDE_DIRECTIVE")
    @JvmField val INCLUDE_NEXT_DIRECTIVE = IElementType("INCLUDE_NEXT_DIRECTIVE")
    @JvmField val IMPORT_DIRECTIVE = IElementType("IMPORT_DIRECTIVE")
    @JvmField val DEFINE_DIRECTIVE = IElementType("DEFINE_DIRECTIVE")
    @JvmField val UNDEF_DIRECTIVE = IElementType("UNDEF_DIRECTIVE")
    @JvmField val IF_DIRECTIVE = IElementType("IF_DIRECTIVE")
    @JvmField val IFDEF_DIRECTIVE = IElementType("IFDEF_DIRECTIVE")
    @JvmField val IFNDEF_DIRECTIVE = IElementType("IFNDEF_DIRECTIVE")
    @JvmField val ELIF_DIRECTIVE = IElementType("ELIF_DIRECTIVE")
    @JvmField val ELIFDEF_DIRECTIVE = IElementType("ELIFDEF_DIRECTIVE")
    @JvmField val ELIFNDEF_DIRECTIVE = IElementType("ELIFNDEF_DIRECTIVE")
    @JvmField val ELSE_DIRECTIVE = IElementType("ELSE_DIRECTIVE")
    @JvmField val ENDIF_DIRECTIVE = IElementType("ENDIF_DIRECTIVE")
    @JvmField val PRAGMA_DIRECTIVE = IElementType("PRAGMA_DIRECTIVE")
    @JvmField val OTHER_DIRECTIVE = IElementType("OTHER_DIRECTIVE")
    /** The rest of a directive line: an include path, code (#if, #define...) or plain text. */
    @JvmField val INCLUDE_DIRECTIVE_CONTENT = IElementType("INCLUDE_DIRECTIVE_CONTENT")
    @JvmField val CODE_DIRECTIVE_CONTENT = IElementType("CODE_DIRECTIVE_CONTENT")
    @JvmField val DIRECTIVE_CONTENT = IElementType("DIRECTIVE_CONTENT")

    @JvmField val INCLUDE_DIRECTIVES = TokenSet.create(INCLUDE_DIRECTIVE, INCLUDE_NEXT_DIRECTIVE, IMPORT_DIRECTIVE)
    @JvmField val ELIF_DIRECTIVES = TokenSet.create(ELIF_DIRECTIVE, ELIFDEF_DIRECTIVE, ELIFNDEF_DIRECTIVE)
    /** Directives that open a conditional branch (the #elif family included). */
    @JvmField val IF_DIRECTIVES = TokenSet.orSet(TokenSet.create(IF_DIRECTIVE, IFDEF_DIRECTIVE, IFNDEF_DIRECTIVE), ELIF_DIRECTIVES)
    /** Directives that start another branch of the same conditional. */
    @JvmField val ELSE_DIRECTIVES = TokenSet.orSet(TokenSet.create(ELSE_DIRECTIVE), ELIF_DIRECTIVES)
    @JvmField val DIRECTIVES = TokenSet.orSet(INCLUDE_DIRECTIVES, IF_DIRECTIVES,
      TokenSet.create(DEFINE_DIRECTIVE, UNDEF_DIRECTIVE, ELSE_DIRECTIVE, ENDIF_DIRECTIVE, PRAGMA_DIRECTIVE, OTHER_DIRECTIVE))

    @JvmField val LEXER_BINARY_OPERATORS = TokenSet.create(
      EQ, EQEQ, NE, LT, GT, LTEQ, GTEQ, LTLT, GTGT, PLUS, MINUS, STAR, DIV, PERC, AND, ANDAND, OR, OROR, XOR, COMMA,
      PLUSEQ, MINUSEQ, MULTEQ, DIVEQ, PERCEQ, ANDEQ, OREQ, XOREQ, LTLTEQ, DOTSTAR, DEREFSTAR)
    @JvmField val LEXER_ALL_OPERATORS = TokenSet.orSet(LEXER_BINARY_OPERATORS,
      TokenSet.create(EXCL, TILDE, PLUSPLUS, MINUSMINUS, QUEST, COLON, DEREF, DOT))

    /**
     * Sorted longest text first, so the lexer's first match is the longest one: at "->*" DEREFSTAR
     * (3 characters) is taken before DEREF (2) and MINUS (1).
     */
    internal val PUNCTUATORS: List<CppLexerPunctuatorTokenNodeType> = listOf(
      LPAR, RPAR, LBRACE, RBRACE, LBRACKET, RBRACKET, SEMICOLON, COMMA, COLON, COLON2X, QUEST, DOT, ELLIPSIS, DEREF, DOTSTAR,
      DEREFSTAR, EQ, EQEQ, NE, LT, GT, LTEQ, GTEQ, LTLT, PLUS, MINUS, STAR, DIV, PERC, AND, ANDAND, OR, OROR, XOR, EXCL,
      TILDE, PLUSPLUS, MINUSMINUS, PLUSEQ, MINUSEQ, MULTEQ, DIVEQ, PERCEQ, ANDEQ, OREQ, XOREQ, LTLTEQ, HASH, HASHHASH
    ).sortedByDescending { it.text.length }

    /**
     * Keyed by the name that follows '#' and any blanks; a name missing from the map, or no name
     * at all as with a bare '#', makes the lexer emit OTHER_DIRECTIVE.
     */
    internal val DIRECTIVE_NAMES: Map<String, IElementType> = mapOf(
      "include" to INCLUDE_DIRECTIVE, "include_next" to INCLUDE_NEXT_DIRECTIVE, "import" to IMPORT_DIRECTIVE,
      "define" to DEFINE_DIRECTIVE, "undef" to UNDEF_DIRECTIVE, "if" to IF_DIRECTIVE, "ifdef" to IFDEF_DIRECTIVE,
      "ifndef" to IFNDEF_DIRECTIVE, "elif" to ELIF_DIRECTIVE, "elifdef" to ELIFDEF_DIRECTIVE, "elifndef" to ELIFNDEF_DIRECTIVE,
      "else" to ELSE_DIRECTIVE, "endif" to ENDIF_DIRECTIVE, "pragma" to PRAGMA_DIRECTIVE)
  }
}
