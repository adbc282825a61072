/*
 * Supplies the token element types that the shared C/C++ lexer code asks for through
 * CidrTokenTypeProvider, and builds highlighting lexers configured with that provider. Each
 * interface slot is a stored property initialised from a CppTokenTypes constant, so a provider
 * fixes its answers when it is constructed and never changes them. Many slots have their own
 * element, while a large share all return the single CppTokenTypes.KEYWORD object. The companion's
 * factories both go through createLexerSettings, which passes INSTANCE to the settings builder;
 * the same provider therefore backs every lexer made here, and only the MSVC-extension flag,
 * language kind and standard differ between them.
 */
package com.jetbrains.rider.cpp.fileType.lexer

import com.intellij.cidr.cpp.lexer.CidrLexerSettings
import com.intellij.cidr.cpp.lexer.CidrTokenTypeProvider
import com.intellij.cidr.cpp.lexer.OCHighlightingLexer
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import kotlin.jvm.JvmField

/**
 * Has no methods or mutable state of its own, only the values the interface demands plus the
 * companion factories. Any two instances return identical element objects, because every property
 * reads the same CppTokenTypes constants; the lexer settings, however, are always built with
 * INSTANCE.
 */
class CppTokenTypeProvider : CidrTokenTypeProvider {
  companion object {
    /**
     * Builds the settings in a fixed order: bind INSTANCE and the language kind, set the standard,
     * switch the builder to highlighting mode, and optionally allow Rider MSVC extensions before
     * build(). For example, createLexerSettings(false, kind, std) runs forLanguage(INSTANCE,
     * kind).setLanguageStandard(std).forHighlighting() and skips the extension step entirely.
     */
    private fun createLexerSettings(withRiderMSVCExtensions: Boolean,
                                    languageKind: OCLanguageKind,
                                    languageStd: OCLanguageStandard): CidrLexerSettings {
      // Uses var because the MSVC step may replace the builder reference. Assigning the call's
      // result back keeps the chain correct whether that call returns the same builder or a new
      // one.
      var builder = CidrLexerSettings.forLanguage(INSTANCE, languageKind).setLanguageStandard(languageStd).forHighlighting()
      // When the flag is false the builder goes to build() exactly as the chain above left it,
      // with no extension switch added.
      if (withRiderMSVCExtensions) {
        builder = builder.allowRiderMsvcExtensions()
      }
      // Only this final call turns the accumulated choices into the CidrLexerSettings value that
      // OCHighlightingLexer is constructed from.
      return builder.build()
    }

    /**
     * Returns a new lexer on every call, with nothing cached. It takes no arguments, so every such
     * lexer uses the same settings.
     */
    fun createDefaultHighlightingLexer(): OCHighlightingLexer {
      // Passing true together with CLanguageKind.maxLanguage() and OCLanguageStandard.latestCpp()
      // gives this lexer the widest settings these factories offer: MSVC extensions on, the
      // largest C language kind and the latest C++ standard.
      val lexerSettings = createLexerSettings(true, CLanguageKind.maxLanguage(), OCLanguageStandard.latestCpp())
      return OCHighlightingLexer(lexerSettings)
    }

    /**
     * Differs from the default factory in two ways. The caller chooses the language kind and
     * standard, and Rider MSVC extensions are never enabled.
     */
    fun createDefaultRadlerHighlightingLexer(languageKind: OCLanguageKind,
                                             languageStd: OCLanguageStandard): OCHighlightingLexer {
      // The hard-coded false means no caller of this factory can turn on the Rider MSVC
      // extensions. That requires the default factory or a new parameter.
      val lexerSettings = createLexerSettings(false, languageKind, languageStd)
      return OCHighlightingLexer(lexerSettings)
    }

    @JvmField
    val INSTANCE = CppTokenTypeProvider()
  }

  // Keywords
  override val MSVC_KEYWORD: IElementType = CppTokenTypes.KEYWORD
  /**
   * An identifier has its own element, distinct from the shared KEYWORD object that MSVC_KEYWORD
   * above returns.
   */
  override val IDENTIFIER: IElementType = CppTokenTypes.IDENTIFIER

  // Numeric Literals
  override val NUMERIC_LITERAL: IElementType = CppTokenTypes.KEYWORD  // Not used
  /**
   * This and the remaining numeric-suffix and hex-float slots return the same KEYWORD object as
   * NUMERIC_LITERAL. A comparison against any one of them is therefore true for every token of
   * type KEYWORD.
   */
  override val UDL_SUFFIX: IElementType = CppTokenTypes.KEYWORD  // Not used
  override val INTEGER_TYPE_SUFFIX: IElementType = CppTokenTypes.KEYWORD  // Not used
  override val FLOAT_TYPE_SUFFIX: IElementType = CppTokenTypes.KEYWORD  // Not used
  override val HEX_FLOAT_LITERAL: IElementType = CppTokenTypes.KEYWORD  // Not used
  /**
   * Line-continuation escapes get their own element rather than falling into whitespace or the
   * shared keyword type.
   */
  override val EOL_ESCAPE: IElementType = CppTokenTypes.EOL_ESCAPE
  override val INTEGER_LITERAL: IElementType = CppTokenTypes.INTEGER_LITERAL
  /**
   * The WRONG_ variants are separate elements from their valid counterparts, so a malformed
   * integer or float literal can be recognised by type alone.
   */
  override val WRONG_INTEGER_LITERAL: IElementType = CppTokenTypes.WRONG_INTEGER_LITERAL
  override val FLOAT_LITERAL: IElementType = CppTokenTypes.FLOAT_LITERAL
  override val WRONG_FLOAT_LITERAL: IElementType = CppTokenTypes.WRONG_FLOAT_LITERAL
  /**
   * Character and ordinary string literals are separate elements here. Raw strings get their own
   * pair further down.
   */
  override val CHARACTER_LITERAL: IElementType = CppTokenTypes.CHARACTER_LITERAL
  override val STRING_LITERAL: IElementType = CppTokenTypes.STRING_LITERAL
  /**
   * From here through AT, every slot resolves to CppTokenTypes.KEYWORD. None of these five can be
   * told apart from each other, or from a real keyword, by element identity.
   */
  override val FAKE_TRUE: IElementType = CppTokenTypes.KEYWORD // Not used
  override val FAKE_FALSE: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __NULL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val VERSION_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val AT: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * Raw string literals and their malformed form each map to a dedicated element, in the same
   * pattern as the WRONG_ numeric variants.
   */
  override val RAW_STRING_LITERAL: IElementType = CppTokenTypes.RAW_STRING_LITERAL
  override val WRONG_RAW_STRING_LITERAL: IElementType = CppTokenTypes.WRONG_RAW_STRING_LITERAL

  // Comments
  override val BLOCK_COMMENT: IElementType = CppTokenTypes.BLOCK_COMMENT
  /**
   * Every comment slot gets a distinct element, unlike the long keyword runs. The Doxygen forms
   * stay separate from plain block and end-of-line comments.
   */
  override val EOL_COMMENT: IElementType = CppTokenTypes.EOL_COMMENT
  override val DOXYGEN_BLOCK_COMMENT: IElementType = CppTokenTypes.DOXYGEN_BLOCK_COMMENT
  override val DOXYGEN_EOL_COMMENT: IElementType = CppTokenTypes.DOXYGEN_EOL_COMMENT
  /**
   * Conditionally non-compiled text has its own comment element, kept apart from the other comment
   * kinds above.
   */
  override val CONDITIONALLY_NON_COMPILED_COMMENT: IElementType = CppTokenTypes.CONDITIONALLY_NON_COMPILED_COMMENT

  // Keywords (continued)
  override val __AUTO_TYPE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * Keyword slots that have a matching CppTokenTypes entry map to it one-to-one. Each slot that
   * lacks one falls back to the shared KEYWORD object instead.
   */
  override val AUTO_KEYWORD: IElementType = CppTokenTypes.AUTO_KEYWORD
  override val BREAK_KEYWORD: IElementType = CppTokenTypes.BREAK_KEYWORD
  override val CASE_KEYWORD: IElementType = CppTokenTypes.CASE_KEYWORD
  override val CHAR_KEYWORD: IElementType = CppTokenTypes.CHAR_KEYWORD
  /**
   * const shares KEYWORD with the other fallback slots. Giving it a distinct type needs a new
   * CppTokenTypes constant, not just a change here.
   */
  override val CONST_KEYWORD: IElementType = CppTokenTypes.KEYWORD  // Not used
  override val CONTINUE_KEYWORD: IElementType = CppTokenTypes.CONTINUE_KEYWORD
  override val DEFAULT_KEYWORD: IElementType = CppTokenTypes.DEFAULT_KEYWORD
  override val DO_KEYWORD: IElementType = CppTokenTypes.DO_KEYWORD
  override val DOUBLE_KEYWORD: IElementType = CppTokenTypes.DOUBLE_KEYWORD
  override val ELSE_KEYWORD: IElementType = CppTokenTypes.ELSE_KEYWORD
  override val CLASS_KEYWORD: IElementType = CppTokenTypes.CLASS_KEYWORD
  /**
   * The run from SELECTOR_KEYWORD through GENERIC_KEYWORD all return one and the same KEYWORD
   * object.
   */
  override val SELECTOR_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val AVAILABLE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val ENCODE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val SYNCHRONIZED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val AUTO_RELEASE_POOL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PROPERTY_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val SYNTHESIZE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val DYNAMIC_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val COMPATIBILITY_ALIAS_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val IMPORT_MODULE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val MODULE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val EXPORT_MODULE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val GENERIC_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * The provider slot names and the CppTokenTypes names differ here by underscores, so searching
   * for the slot name will not find the target constant.
   */
  override val INT128_T_KEYWORD: IElementType = CppTokenTypes.__INT128_T_KEYWORD
  override val UINT128_T_KEYWORD: IElementType = CppTokenTypes.__UINT128_T_KEYWORD
  /**
   * Each double-underscore slot from __INT8 through __WCHAR_T maps to a CppTokenTypes constant
   * spelled with a single leading underscore.
   */
  override val __INT8_KEYWORD: IElementType = CppTokenTypes._INT8_KEYWORD
  override val __INT16_KEYWORD: IElementType = CppTokenTypes._INT16_KEYWORD
  override val __INT32_KEYWORD: IElementType = CppTokenTypes._INT32_KEYWORD
  override val __INT64_KEYWORD: IElementType = CppTokenTypes._INT64_KEYWORD
  override val __WCHAR_T_KEYWORD: IElementType = CppTokenTypes._WCHAR_T_KEYWORD
  /**
   * The pointer-qualifier, __unaligned, __forceinline and __uuidof slots all fall back to the
   * shared KEYWORD element.
   */
  override val __PTR32_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __PTR64_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __SPTR_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __UPTR_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __UNALIGNED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __FORCEINLINE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __UUIDOF_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * The _CPP suffix is dropped on the CppTokenTypes side: BOOL_CPP_KEYWORD reads BOOL_KEYWORD, and
   * the CHAR*_T slots below follow the same pattern.
   */
  override val BOOL_CPP_KEYWORD: IElementType = CppTokenTypes.BOOL_KEYWORD
  override val CHAR8_T_CPP_KEYWORD: IElementType = CppTokenTypes.CHAR8_T_KEYWORD
  override val CHAR16_T_CPP_KEYWORD: IElementType = CppTokenTypes.CHAR16_T_KEYWORD
  override val CHAR32_T_CPP_KEYWORD: IElementType = CppTokenTypes.CHAR32_T_KEYWORD
  override val CONST_CAST_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val DELETE_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val DYNAMIC_CAST_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val EXPLICIT_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val FALSE_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val FRIEND_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val MUTABLE_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * struct and switch keep their own elements, while typedef and union, just after them, fall back
   * to KEYWORD.
   */
  override val STRUCT_KEYWORD: IElementType = CppTokenTypes.STRUCT_KEYWORD
  override val SWITCH_KEYWORD: IElementType = CppTokenTypes.SWITCH_KEYWORD
  override val TYPEDEF_KEYWORD: IElementType = CppTokenTypes.KEYWORD  // Not used
  override val UNION_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val UNSIGNED_KEYWORD: IElementType = CppTokenTypes.UNSIGNED_KEYWORD
  override val VOID_KEYWORD: IElementType = CppTokenTypes.VOID_KEYWORD
  override val VOLATILE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val WHILE_KEYWORD: IElementType = CppTokenTypes.WHILE_KEYWORD
  /**
   * The underscore-capital slots map to constants prefixed C11_, while __REAL__ and __IMAG__ below
   * them fall back to KEYWORD.
   */
  override val _BOOL_KEYWORD: IElementType = CppTokenTypes.C11_BOOL_KEYWORD
  override val _COMPLEX_KEYWORD: IElementType = CppTokenTypes.C11_COMPLEX_KEYWORD
  override val _IMAGINARY_KEYWORD: IElementType = CppTokenTypes.C11_IMAGINARY_KEYWORD
  override val __REAL__KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __IMAG__KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used

  // Platform-specific Keywords
  override val __ATTRIBUTE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * Calling-convention, __declspec and __asm slots share the KEYWORD element along with
   * __attribute just above.
   */
  override val __DECLSPEC_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __STDCALL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __THISCALL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __FASTCALL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __CDECL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __ASM_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * Every nullability slot, with or without a leading underscore, returns the same KEYWORD object.
   */
  override val _NULLABLE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val _NONNULL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val _NULL_UNSPECIFIED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val _NULLABLE_RESULT_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val NULLABLE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val NONNULL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val NULL_UNSPECIFIED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val COVARIANT_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CONTRAVARIANT_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val KINDOF_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val STATIC_ASSERT_C_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __BUILTIN_AVAILABLE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val INTERFACE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val IMPLEMENTATION_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PROTOCOL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val END_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRIVATE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PACKAGE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val OPTIONAL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val REQUIRED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PROTECTED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PUBLIC_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * try, throw, catch and finally each have a dedicated element. noexcept, a few lines further on,
   * does not.
   */
  override val TRY_KEYWORD: IElementType = CppTokenTypes.TRY_KEYWORD
  override val THROW_KEYWORD: IElementType = CppTokenTypes.THROW_KEYWORD
  override val CATCH_KEYWORD: IElementType = CppTokenTypes.CATCH_KEYWORD
  override val FINALLY_KEYWORD: IElementType = CppTokenTypes.FINALLY_KEYWORD
  override val NOEXCEPT_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * enum, float, for, goto and if map to their own constants, while extern and inline around them
   * share KEYWORD.
   */
  override val ENUM_KEYWORD: IElementType = CppTokenTypes.ENUM_KEYWORD
  override val EXTERN_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val FLOAT_KEYWORD: IElementType = CppTokenTypes.FLOAT_KEYWORD
  override val FOR_KEYWORD: IElementType = CppTokenTypes.FOR_KEYWORD
  override val GOTO_KEYWORD: IElementType = CppTokenTypes.GOTO_KEYWORD
  override val IF_KEYWORD: IElementType = CppTokenTypes.IF_KEYWORD
  override val INLINE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val NORETURN_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * int and long have their own elements. register and the thread-local slots that follow them
   * fall back to KEYWORD.
   */
  override val INT_KEYWORD: IElementType = CppTokenTypes.INT_KEYWORD
  override val LONG_KEYWORD: IElementType = CppTokenTypes.LONG_KEYWORD
  override val REGISTER_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val THREAD_LOCAL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val THREAD_LOCAL_C_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val __THREAD_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * The run from RESTRICT_KEYWORD through BLOCK_KEYWORD all resolve to the single KEYWORD object.
   */
  override val RESTRICT_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val ATOMIC_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val STRONG_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val WEAK_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val UNSAFE_UNRETAINED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val AUTORELEASING_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val BRIDGE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val BRIDGE_RETAINED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val BRIDGE_TRANSFER_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val BLOCK_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * return, short and signed keep distinct elements. The sizeof, alignof, alignas, typeof and
   * static slots below share KEYWORD.
   */
  override val RETURN_KEYWORD: IElementType = CppTokenTypes.RETURN_KEYWORD
  override val SHORT_KEYWORD: IElementType = CppTokenTypes.SHORT_KEYWORD
  override val SIGNED_KEYWORD: IElementType = CppTokenTypes.SIGNED_KEYWORD
  override val SIZEOF_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val ALIGNOF_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val ALIGNAS_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val TYPEOF_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val STATIC_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used

  // C++ keywords
  override val NAMESPACE_CPP_KEYWORD: IElementType = CppTokenTypes.NAMESPACE_CPP_KEYWORD
  /**
   * Apart from namespace, this, wchar_t and the three co_ keywords, every C++ keyword slot in this
   * group returns KEYWORD.
   */
  override val NEW_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val NULL_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val OPERATOR_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val REINTERPRET_CAST_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val STATIC_CAST_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val TEMPLATE_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * this is one of the few C++-specific keywords with its own element.
   */
  override val THIS_CPP_KEYWORD: IElementType = CppTokenTypes.THIS_CPP_KEYWORD
  override val TRUE_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val TYPEID_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val TYPENAME_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val USING_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val VIRTUAL_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * This slot maps to WCHAR_T_KEYWORD, an element separate from _WCHAR_T_KEYWORD used by
   * __WCHAR_T_KEYWORD. The two spellings therefore stay distinguishable.
   */
  override val WCHAR_T_CPP_KEYWORD: IElementType = CppTokenTypes.WCHAR_T_KEYWORD
  override val OVERRIDE_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val FINAL_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val DECLTYPE_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CONSTEXPR_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val ALIGNOF_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val ALIGNAS_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val STATIC_ASSERT_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val UNDERLYING_TYPE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CONCEPT_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val REQUIRES_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * The three coroutine keywords map to constants without the _CPP part of the slot name.
   */
  override val CO_AWAIT_CPP_KEYWORD: IElementType = CppTokenTypes.CO_AWAIT_KEYWORD
  override val CO_RETURN_CPP_KEYWORD: IElementType = CppTokenTypes.CO_RETURN_KEYWORD
  override val CO_YIELD_CPP_KEYWORD: IElementType = CppTokenTypes.CO_YIELD_KEYWORD
  override val CONSTEVAL_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CONSTINIT_CPP_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used

  // Preprocessor keywords
  override val IF_DIRECTIVE: IElementType = CppTokenTypes.IF_DIRECTIVE
  /**
   * Each conditional and include directive slot has a dedicated element, so directive kinds stay
   * distinguishable by type.
   */
  override val IFDEF_DIRECTIVE: IElementType = CppTokenTypes.IFDEF_DIRECTIVE
  override val IFNDEF_DIRECTIVE: IElementType = CppTokenTypes.IFNDEF_DIRECTIVE
  override val ELIF_DIRECTIVE: IElementType = CppTokenTypes.ELIF_DIRECTIVE
  /**
   * elifdef and elifndef have their own elements, distinct from plain elif.
   */
  override val ELIFDEF_DIRECTIVE: IElementType = CppTokenTypes.ELIFDEF_DIRECTIVE
  override val ELIFNDEF_DIRECTIVE: IElementType = CppTokenTypes.ELIFNDEF_DIRECTIVE
  override val ELSE_DIRECTIVE: IElementType = CppTokenTypes.ELSE_DIRECTIVE
  override val ENDIF_DIRECTIVE: IElementType = CppTokenTypes.ENDIF_DIRECTIVE
  override val INCLUDE_DIRECTIVE: IElementType = CppTokenTypes.INCLUDE_DIRECTIVE
  override val INCLUDE_NEXT_DIRECTIVE: IElementType = CppTokenTypes.INCLUDE_NEXT_DIRECTIVE
  override val IMPORT_DIRECTIVE: IElementType = CppTokenTypes.IMPORT_DIRECTIVE
  override val DEFINE_DIRECTIVE: IElementType = CppTokenTypes.DEFINE_DIRECTIVE
  override val UNDEF_DIRECTIVE: IElementType = CppTokenTypes.UNDEF_DIRECTIVE
  override val LINE_DIRECTIVE: IElementType = CppTokenTypes.LINE_DIRECTIVE
  override val ERROR_DIRECTIVE: IElementType = CppTokenTypes.ERROR_DIRECTIVE
  override val WARNING_DIRECTIVE: IElementType = CppTokenTypes.WARNING_DIRECTIVE
  override val PRAGMA_DIRECTIVE: IElementType = CppTokenTypes.PRAGMA_DIRECTIVE
  override val CPP_PRAGMA_KEYWORD: IElementType = CppTokenTypes.CPP_PRAGMA_KEYWORD
  override val __PRAGMA_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  /**
   * Unknown and empty directives are distinct elements, so neither falls into the shared keyword
   * type.
   */
  override val UNKNOWN_DIRECTIVE: IElementType = CppTokenTypes.UNKNOWN_DIRECTIVE
  override val EMPTY_DIRECTIVE: IElementType = CppTokenTypes.EMPTY_DIRECTIVE
  /**
   * Both inlined header-path slots fall back to KEYWORD, unlike HEADER_PATH_LITERAL below, which
   * has its own element.
   */
  override val HEADER_INLINED_PATH_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val HEADER_TOO_LONG_INLINED_PATH_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val DIRECTIVE_CONTENT: IElementType = CppTokenTypes.DIRECTIVE_CONTENT
  override val HEADER_PATH_LITERAL: IElementType = CppTokenTypes.HEADER_PATH_LITERAL
  override val PRAGMA_ONCE_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_MARK_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_REGION_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_ENDREGION_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_CLANG_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_IDE_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_DIAGNOSTIC_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_PUSH_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_POP_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_PUSH_MACRO_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_POP_MACRO_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_PACK_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_IGNORED_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_WARNING_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_ERROR_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used
  override val PRAGMA_FATAL_LITERAL: IElementType = CppTokenTypes.KEYWORD // Not used

  // C++ Punctuators
  override val LBRACKET: IElementType = CppTokenTypes.LBRACKET
  /**
   * Bracket, brace and parenthesis pairs each map to their own element, one per side.
   */
  override val RBRACKET: IElementType = CppTokenTypes.RBRACKET
  override val LBRACE: IElementType = CppTokenTypes.LBRACE
  override val RBRACE: IElementType = CppTokenTypes.RBRACE
  override val LPAR: IElementType = CppTokenTypes.LPAR
  override val RPAR: IElementType = CppTokenTypes.RPAR
  override val DOT: IElementType = CppTokenTypes.DOT
  /**
   * Member-pointer operators DOT_MUL and DEREF_MUL are separate from plain DOT and DEREF.
   */
  override val DOT_MUL: IElementType = CppTokenTypes.DOT_MUL
  override val DEREF: IElementType = CppTokenTypes.DEREF
  override val DEREF_MUL: IElementType = CppTokenTypes.DEREF_MUL
  override val PLUSPLUS: IElementType = CppTokenTypes.PLUSPLUS
  override val MINUSMINUS: IElementType = CppTokenTypes.MINUSMINUS
  override val AND: IElementType = CppTokenTypes.AND
  override val MUL: IElementType = CppTokenTypes.MUL
  override val PLUS: IElementType = CppTokenTypes.PLUS
  override val MINUS: IElementType = CppTokenTypes.MINUS
  override val TILDE: IElementType = CppTokenTypes.TILDE
  override val EXCL: IElementType = CppTokenTypes.EXCL
  override val DIV: IElementType = CppTokenTypes.DIV
  override val PERC: IElementType = CppTokenTypes.PERC
  /**
   * Shift operators are single elements, distinct from two consecutive LT or GT tokens.
   */
  override val LTLT: IElementType = CppTokenTypes.LTLT
  override val GTGT: IElementType = CppTokenTypes.GTGT
  override val LT: IElementType = CppTokenTypes.LT
  override val GT: IElementType = CppTokenTypes.GT
  override val LTEQ: IElementType = CppTokenTypes.LTEQ
  /**
   * The spaceship slot is the only punctuator here that falls back to KEYWORD, so it matches any
   * keyword-typed token rather than an operator element.
   */
  override val SPACESHIP: IElementType = CppTokenTypes.KEYWORD // Not used
  override val GTEQ: IElementType = CppTokenTypes.GTEQ
  override val EQEQ: IElementType = CppTokenTypes.EQEQ
  override val EXCLEQ: IElementType = CppTokenTypes.EXCLEQ
  override val XOR: IElementType = CppTokenTypes.XOR
  override val OR: IElementType = CppTokenTypes.OR
  override val ANDAND: IElementType = CppTokenTypes.ANDAND
  override val OROR: IElementType = CppTokenTypes.OROR
  override val QUEST: IElementType = CppTokenTypes.QUEST
  override val COLON: IElementType = CppTokenTypes.COLON
  /**
   * The double colon has its own element, separate from COLON.
   */
  override val COLON2X: IElementType = CppTokenTypes.COLON2X
  override val SEMICOLON: IElementType = CppTokenTypes.SEMICOLON
  override val ELLIPSIS: IElementType = CppTokenTypes.ELLIPSIS
  override val EQ: IElementType = CppTokenTypes.EQ
  /**
   * Each compound assignment operator maps to a dedicated element rather than to EQ.
   */
  override val MULTEQ: IElementType = CppTokenTypes.MULTEQ
  override val DIVEQ: IElementType = CppTokenTypes.DIVEQ
  override val PERCEQ: IElementType = CppTokenTypes.PERCEQ
  override val PLUSEQ: IElementType = CppTokenTypes.PLUSEQ
  override val MINUSEQ: IElementType = CppTokenTypes.MINUSEQ
  override val LTLTEQ: IElementType = CppTokenTypes.LTLTEQ
  override val GTGTEQ: IElementType = CppTokenTypes.GTGTEQ
  override val ANDEQ: IElementType = CppTokenTypes.ANDEQ
  override val XOREQ: IElementType = CppTokenTypes.XOREQ
  override val OREQ: IElementType = CppTokenTypes.OREQ
  override val COMMA: IElementType = CppTokenTypes.COMMA
  /**
   * HASH and HASHHASH are separate elements from the directive types above.
   */
  override val HASH: IElementType = CppTokenTypes.HASH
  override val HASHHASH: IElementType = CppTokenTypes.HASHHASH

  /**
   * Template start and stop marks map to their own elements, separate from LT and GT.
   */
  override val TEMPLATE_START_MARK: IElementType = CppTokenTypes.TEMPLATE_START_MARK
  override val TEMPLATE_STOP_MARK: IElementType = CppTokenTypes.TEMPLATE_STOP_MARK
  /**
   * CUDA_KERNEL_START has a dedicated element, whereas every CUDA_ keyword slot after it shares
   * KEYWORD.
   */
  override val CUDA_KERNEL_START: IElementType = CppTokenTypes.CUDA_KERNEL_START
  override val CUDA_HOST_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CUDA_GLOBAL_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CUDA_DEVICE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CUDA_NOINLINE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CUDA_FORCEINLINE_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CUDA_CONSTANT_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CUDA_SHARED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used
  override val CUDA_MANAGED_KEYWORD: IElementType = CppTokenTypes.KEYWORD // Not used

  /**
   * Both token sets are taken directly from CppTokenTypes rather than built from this provider's
   * properties. Adding or renaming a comment slot here therefore does not change what these sets
   * contain.
   */
  override val whitespaces: TokenSet = CppTokenTypes.WHITESPACES
  override val comments: TokenSet = CppTokenTypes.COMMENTS

  override val INCLUDE_DIRECTIVE_CONTENT: IElementType = CppTokenTypes.INCLUDE_DIRECTIVE_CONTENT
  override val PRAGMA_DIRECTIVE_CONTENT: IElementType = CppTokenTypes.PRAGMA_DIRECTIVE_CONTENT
}
