// Stand-in for the C/C++ language engine's lexer: the stand-in C++ backend lexer's tokens, typed with the token types
// of the settings' provider (keywords by their spelling, numbers as integer or float literals, doc comments apart).
package com.intellij.cidr.cpp.lexer

import com.intellij.lexer.Lexer
import com.intellij.lexer.LexerPosition
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CppLexer
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion as T

open class OCLexer(settings: CidrLexerSettings) : Lexer() {
  private val tokens = CppLexer()
  /**
   * Only the token types are kept from the settings: the language kind and standard are ignored,
   * so C, C++ and each standard lex alike here, whereas in the platform's lexer they decide which
   * words are keywords.
   */
  private val types = settings.tokenTypes

  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) =
    tokens.start(buffer, startOffset, endOffset, initialState)

  override fun getState(): Int = tokens.state
  override fun getTokenStart(): Int = tokens.tokenStart
  override fun getTokenEnd(): Int = tokens.tokenEnd
  override fun advance() = tokens.advance()
  override fun getCurrentPosition(): LexerPosition = tokens.currentPosition
  override fun restore(position: LexerPosition) = tokens.restore(position)
  override fun getBufferSequence(): CharSequence = tokens.bufferSequence
  override fun getBufferEnd(): Int = tokens.bufferEnd

  override fun getTokenType(): IElementType? {
    val type = tokens.tokenType ?: return null
    val text = tokens.tokenText
    return when (type) {
      T.WHITE_SPACE, T.NEW_LINE -> TokenType.WHITE_SPACE
      T.LINE_COMMENT -> if (text.startsWith("///") || text.startsWith("//!")) types.DOXYGEN_EOL_COMMENT else types.EOL_COMMENT
      T.BLOCK_COMMENT -> if ((text.startsWith("/**") && text != "/**/") || text.startsWith("/*!")) types.DOXYGEN_BLOCK_COMMENT else types.BLOCK_COMMENT
      // A word is a keyword whenever it is in KEYWORDS, whatever the language: "class" or
      // "nullptr" come out as keywords even in C text, unlike in the platform's lexer.
      T.IDENTIFIER -> KEYWORDS[text]?.invoke(types) ?: types.IDENTIFIER
      T.NUMERIC_LITERAL -> if (isFloat(text)) types.FLOAT_LITERAL else types.INTEGER_LITERAL
      T.BAD_CHARACTER -> TokenType.BAD_CHARACTER
      T.OTHER_DIRECTIVE -> if (text.trim() == "#") types.EMPTY_DIRECTIVE else DIRECTIVES[text.drop(1).trim()]?.invoke(types) ?: types.UNKNOWN_DIRECTIVE
      else -> OWN[type]?.invoke(types) ?: types.IDENTIFIER
    }
  }

  private fun isFloat(text: String): Boolean =
    !text.startsWith("0x", true) && (text.contains('.') || text.contains('e', true)) ||
    text.startsWith("0x", true) && text.contains('p', true)

  companion object {
    /** The backend lexer's token types and the provider's type of each. */
    private val OWN: Map<IElementType, (CidrTokenTypeProvider) -> IElementType> = mapOf(
      T.STRING_LITERAL to CidrTokenTypeProvider::STRING_LITERAL, T.CHARACTER_LITERAL to CidrTokenTypeProvider::CHARACTER_LITERAL,
      T.LPAR to CidrTokenTypeProvider::LPAR, T.RPAR to CidrTokenTypeProvider::RPAR, T.LBRACE to CidrTokenTypeProvider::LBRACE,
      T.RBRACE to CidrTokenTypeProvider::RBRACE, T.LBRACKET to CidrTokenTypeProvider::LBRACKET, T.RBRACKET to CidrTokenTypeProvider::RBRACKET,
      T.SEMICOLON to CidrTokenTypeProvider::SEMICOLON, T.COMMA to CidrTokenTypeProvider::COMMA, T.COLON to CidrTokenTypeProvider::COLON,
      T.COLON2X to CidrTokenTypeProvider::COLON2X, T.QUEST to CidrTokenTypeProvider::QUEST, T.DOT to CidrTokenTypeProvider::DOT,
      T.ELLIPSIS to CidrTokenTypeProvider::ELLIPSIS, T.DEREF to CidrTokenTypeProvider::DEREF, T.DOTSTAR to CidrTokenTypeProvider::DOT_MUL,
      T.DEREFSTAR to CidrTokenTypeProvider::DEREF_MUL, T.EQ to CidrTokenTypeProvider::EQ, T.EQEQ to CidrTokenTypeProvider::EQEQ,
      T.NE to CidrTokenTypeProvider::EXCLEQ, T.LT to CidrTokenTypeProvider::LT, T.GT to CidrTokenTypeProvider::GT,
      T.LTEQ to CidrTokenTypeProvider::LTEQ, T.GTEQ to CidrTokenTypeProvider::GTEQ, T.LTLT to CidrTokenTypeProvider::LTLT,
      T.GTGT to CidrTokenTypeProvider::GTGT, T.PLUS to CidrTokenTypeProvider::PLUS, T.MINUS to CidrTokenTypeProvider::MINUS,
      T.STAR to CidrTokenTypeProvider::MUL, T.DIV to CidrTokenTypeProvider::DIV, T.PERC to CidrTokenTypeProvider::PERC,
      T.AND to CidrTokenTypeProvider::AND, T.ANDAND to CidrTokenTypeProvider::ANDAND, T.OR to CidrTokenTypeProvider::OR,
      T.OROR to CidrTokenTypeProvider::OROR, T.XOR to CidrTokenTypeProvider::XOR, T.EXCL to CidrTokenTypeProvider::EXCL,
      T.TILDE to CidrTokenTypeProvider::TILDE, T.PLUSPLUS to CidrTokenTypeProvider::PLUSPLUS, T.MINUSMINUS to CidrTokenTypeProvider::MINUSMINUS,
      T.PLUSEQ to CidrTokenTypeProvider::PLUSEQ, T.MINUSEQ to CidrTokenTypeProvider::MINUSEQ, T.MULTEQ to CidrTokenTypeProvider::MULTEQ,
      T.DIVEQ to CidrTokenTypeProvider::DIVEQ, T.PERCEQ to CidrTokenTypeProvider::PERCEQ, T.ANDEQ to CidrTokenTypeProvider::ANDEQ,
      T.OREQ to CidrTokenTypeProvider::OREQ, T.XOREQ to CidrTokenTypeProvider::XOREQ, T.LTLTEQ to CidrTokenTypeProvider::LTLTEQ,
      T.HASH to CidrTokenTypeProvider::HASH, T.HASHHASH to CidrTokenTypeProvider::HASHHASH,
      T.INCLUDE_DIRECTIVE to CidrTokenTypeProvider::INCLUDE_DIRECTIVE, T.INCLUDE_NEXT_DIRECTIVE to CidrTokenTypeProvider::INCLUDE_NEXT_DIRECTIVE,
      T.IMPORT_DIRECTIVE to CidrTokenTypeProvider::IMPORT_DIRECTIVE, T.DEFINE_DIRECTIVE to CidrTokenTypeProvider::DEFINE_DIRECTIVE,
      T.UNDEF_DIRECTIVE to CidrTokenTypeProvider::UNDEF_DIRECTIVE, T.IF_DIRECTIVE to CidrTokenTypeProvider::IF_DIRECTIVE,
      T.IFDEF_DIRECTIVE to CidrTokenTypeProvider::IFDEF_DIRECTIVE, T.IFNDEF_DIRECTIVE to CidrTokenTypeProvider::IFNDEF_DIRECTIVE,
      T.ELIF_DIRECTIVE to CidrTokenTypeProvider::ELIF_DIRECTIVE, T.ELIFDEF_DIRECTIVE to CidrTokenTypeProvider::ELIFDEF_DIRECTIVE,
      T.ELIFNDEF_DIRECTIVE to CidrTokenTypeProvider::ELIFNDEF_DIRECTIVE, T.ELSE_DIRECTIVE to CidrTokenTypeProvider::ELSE_DIRECTIVE,
      T.ENDIF_DIRECTIVE to CidrTokenTypeProvider::ENDIF_DIRECTIVE, T.PRAGMA_DIRECTIVE to CidrTokenTypeProvider::PRAGMA_DIRECTIVE,
      T.INCLUDE_DIRECTIVE_CONTENT to CidrTokenTypeProvider::INCLUDE_DIRECTIVE_CONTENT,
      T.CODE_DIRECTIVE_CONTENT to CidrTokenTypeProvider::DIRECTIVE_CONTENT, T.DIRECTIVE_CONTENT to CidrTokenTypeProvider::DIRECTIVE_CONTENT)

    /** The directives the backend lexer leaves unnamed. */
    private val DIRECTIVES: Map<String, (CidrTokenTypeProvider) -> IElementType> = mapOf(
      "line" to CidrTokenTypeProvider::LINE_DIRECTIVE, "error" to CidrTokenTypeProvider::ERROR_DIRECTIVE,
      "warning" to CidrTokenTypeProvider::WARNING_DIRECTIVE)

    // Words absent from this table, such as asm, export or restrict, come out as plain identifiers
    // in this stub, while the platform's lexer types them as keywords.
    private val KEYWORDS: Map<String, (CidrTokenTypeProvider) -> IElementType> = mapOf(
      "auto" to CidrTokenTypeProvider::AUTO_KEYWORD, "break" to CidrTokenTypeProvider::BREAK_KEYWORD, "case" to CidrTokenTypeProvider::CASE_KEYWORD,
      "char" to CidrTokenTypeProvider::CHAR_KEYWORD, "const" to CidrTokenTypeProvider::CONST_KEYWORD, "continue" to CidrTokenTypeProvider::CONTINUE_KEYWORD,
      "default" to CidrTokenTypeProvider::DEFAULT_KEYWORD, "do" to CidrTokenTypeProvider::DO_KEYWORD, "double" to CidrTokenTypeProvider::DOUBLE_KEYWORD,
      "else" to CidrTokenTypeProvider::ELSE_KEYWORD, "class" to CidrTokenTypeProvider::CLASS_KEYWORD, "enum" to CidrTokenTypeProvider::ENUM_KEYWORD,
      "extern" to CidrTokenTypeProvider::EXTERN_KEYWORD, "float" to CidrTokenTypeProvider::FLOAT_KEYWORD, "for" to CidrTokenTypeProvider::FOR_KEYWORD,
      "goto" to CidrTokenTypeProvider::GOTO_KEYWORD, "if" to CidrTokenTypeProvider::IF_KEYWORD, "inline" to CidrTokenTypeProvider::INLINE_KEYWORD,
      "int" to CidrTokenTypeProvider::INT_KEYWORD, "long" to CidrTokenTypeProvider::LONG_KEYWORD, "register" to CidrTokenTypeProvider::REGISTER_KEYWORD,
      "return" to CidrTokenTypeProvider::RETURN_KEYWORD, "short" to CidrTokenTypeProvider::SHORT_KEYWORD, "signed" to CidrTokenTypeProvider::SIGNED_KEYWORD,
      "sizeof" to CidrTokenTypeProvider::SIZEOF_KEYWORD, "static" to CidrTokenTypeProvider::STATIC_KEYWORD, "struct" to CidrTokenTypeProvider::STRUCT_KEYWORD,
      "switch" to CidrTokenTypeProvider::SWITCH_KEYWORD, "typedef" to CidrTokenTypeProvider::TYPEDEF_KEYWORD, "union" to CidrTokenTypeProvider::UNION_KEYWORD,
      "unsigned" to CidrTokenTypeProvider::UNSIGNED_KEYWORD, "void" to CidrTokenTypeProvider::VOID_KEYWORD, "volatile" to CidrTokenTypeProvider::VOLATILE_KEYWORD,
      "while" to CidrTokenTypeProvider::WHILE_KEYWORD, "try" to CidrTokenTypeProvider::TRY_KEYWORD, "throw" to CidrTokenTypeProvider::THROW_KEYWORD,
      "catch" to CidrTokenTypeProvider::CATCH_KEYWORD, "noexcept" to CidrTokenTypeProvider::NOEXCEPT_KEYWORD, "_Bool" to CidrTokenTypeProvider::_BOOL_KEYWORD,
      "_Complex" to CidrTokenTypeProvider::_COMPLEX_KEYWORD, "_Imaginary" to CidrTokenTypeProvider::_IMAGINARY_KEYWORD,
      "__int8" to CidrTokenTypeProvider::__INT8_KEYWORD, "__int16" to CidrTokenTypeProvider::__INT16_KEYWORD,
      "__int32" to CidrTokenTypeProvider::__INT32_KEYWORD, "__int64" to CidrTokenTypeProvider::__INT64_KEYWORD,
      "__int128_t" to CidrTokenTypeProvider::INT128_T_KEYWORD, "__uint128_t" to CidrTokenTypeProvider::UINT128_T_KEYWORD,
      "__wchar_t" to CidrTokenTypeProvider::__WCHAR_T_KEYWORD, "__attribute__" to CidrTokenTypeProvider::__ATTRIBUTE_KEYWORD,
      "__declspec" to CidrTokenTypeProvider::__DECLSPEC_KEYWORD, "__asm__" to CidrTokenTypeProvider::__ASM_KEYWORD,
      "thread_local" to CidrTokenTypeProvider::THREAD_LOCAL_KEYWORD, "alignof" to CidrTokenTypeProvider::ALIGNOF_CPP_KEYWORD,
      "alignas" to CidrTokenTypeProvider::ALIGNAS_CPP_KEYWORD, "static_assert" to CidrTokenTypeProvider::STATIC_ASSERT_KEYWORD,
      "bool" to CidrTokenTypeProvider::BOOL_CPP_KEYWORD, "char8_t" to CidrTokenTypeProvider::CHAR8_T_CPP_KEYWORD,
      "char16_t" to CidrTokenTypeProvider::CHAR16_T_CPP_KEYWORD, "char32_t" to CidrTokenTypeProvider::CHAR32_T_CPP_KEYWORD,
      "wchar_t" to CidrTokenTypeProvider::WCHAR_T_CPP_KEYWORD, "const_cast" to CidrTokenTypeProvider::CONST_CAST_CPP_KEYWORD,
      "delete" to CidrTokenTypeProvider::DELETE_CPP_KEYWORD, "dynamic_cast" to CidrTokenTypeProvider::DYNAMIC_CAST_CPP_KEYWORD,
      "explicit" to CidrTokenTypeProvider::EXPLICIT_CPP_KEYWORD, "false" to CidrTokenTypeProvider::FALSE_CPP_KEYWORD,
      "friend" to CidrTokenTypeProvider::FRIEND_CPP_KEYWORD, "mutable" to CidrTokenTypeProvider::MUTABLE_CPP_KEYWORD,
      "namespace" to CidrTokenTypeProvider::NAMESPACE_CPP_KEYWORD, "new" to CidrTokenTypeProvider::NEW_CPP_KEYWORD,
      "nullptr" to CidrTokenTypeProvider::NULL_CPP_KEYWORD, "operator" to CidrTokenTypeProvider::OPERATOR_CPP_KEYWORD,
      "private" to CidrTokenTypeProvider::PRIVATE_KEYWORD, "protected" to CidrTokenTypeProvider::PROTECTED_KEYWORD,
      "public" to CidrTokenTypeProvider::PUBLIC_KEYWORD, "reinterpret_cast" to CidrTokenTypeProvider::REINTERPRET_CAST_CPP_KEYWORD,
      "static_cast" to CidrTokenTypeProvider::STATIC_CAST_CPP_KEYWORD, "template" to CidrTokenTypeProvider::TEMPLATE_CPP_KEYWORD,
      "this" to CidrTokenTypeProvider::THIS_CPP_KEYWORD, "true" to CidrTokenTypeProvider::TRUE_CPP_KEYWORD,
      "typeid" to CidrTokenTypeProvider::TYPEID_CPP_KEYWORD, "typename" to CidrTokenTypeProvider::TYPENAME_CPP_KEYWORD,
      "using" to CidrTokenTypeProvider::USING_CPP_KEYWORD, "virtual" to CidrTokenTypeProvider::VIRTUAL_CPP_KEYWORD,
      "override" to CidrTokenTypeProvider::OVERRIDE_CPP_KEYWORD, "final" to CidrTokenTypeProvider::FINAL_CPP_KEYWORD,
      "decltype" to CidrTokenTypeProvider::DECLTYPE_CPP_KEYWORD, "constexpr" to CidrTokenTypeProvider::CONSTEXPR_CPP_KEYWORD,
      "concept" to CidrTokenTypeProvider::CONCEPT_CPP_KEYWORD, "requires" to CidrTokenTypeProvider::REQUIRES_CPP_KEYWORD,
      "co_await" to CidrTokenTypeProvider::CO_AWAIT_CPP_KEYWORD, "co_return" to CidrTokenTypeProvider::CO_RETURN_CPP_KEYWORD,
      "co_yield" to CidrTokenTypeProvider::CO_YIELD_CPP_KEYWORD, "consteval" to CidrTokenTypeProvider::CONSTEVAL_CPP_KEYWORD,
      "constinit" to CidrTokenTypeProvider::CONSTINIT_CPP_KEYWORD, "_Pragma" to CidrTokenTypeProvider::CPP_PRAGMA_KEYWORD)
  }
}
