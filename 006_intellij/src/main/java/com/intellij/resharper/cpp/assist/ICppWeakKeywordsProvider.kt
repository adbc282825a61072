/*
 * Declares a source of keyword texts and gives the standard C++ set. CppDummyFormatterContext uses
 * CppStandardKeywordsProvider as its keywordsProvider.
 */
package com.intellij.resharper.cpp.assist

/**
 * The words that count as keywords, so that an identifier token with one of these texts is no name.
 */
interface ICppWeakKeywordsProvider {
  /**
   * The whole set is returned; an identifier whose text is in it is treated as a keyword, not a
   * name.
   */
  fun getAllKnownKeywords(): Set<String>
}

/**
 * The keywords of standard C++.
 */
object CppStandardKeywordsProvider : ICppWeakKeywordsProvider {
  /**
   * Besides the reserved words, the set includes override and final. Lookups are by exact,
   * case-sensitive text.
   */
  private val keywords = setOf(
    "alignas", "alignof", "asm", "auto", "bool", "break", "case", "catch", "char", "char8_t", "char16_t", "char32_t", "class",
    "concept", "const", "consteval", "constexpr", "constinit", "const_cast", "continue", "co_await", "co_return", "co_yield",
    "decltype", "default", "delete", "do", "double", "dynamic_cast", "else", "enum", "explicit", "export", "extern", "false",
    "float", "for", "friend", "goto", "if", "inline", "int", "long", "mutable", "namespace", "new", "noexcept", "nullptr",
    "operator", "private", "protected", "public", "register", "reinterpret_cast", "requires", "return", "short", "signed",
    "sizeof", "static", "static_assert", "static_cast", "struct", "switch", "template", "this", "thread_local", "throw",
    "true", "try", "typedef", "typeid", "typename", "union", "unsigned", "using", "virtual", "void", "volatile", "wchar_t",
    "while", "override", "final")

  /**
   * The same set instance is returned on every call.
   */
  override fun getAllKnownKeywords(): Set<String> = keywords
}
