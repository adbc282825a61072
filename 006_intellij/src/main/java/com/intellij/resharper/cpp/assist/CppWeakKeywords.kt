package com.intellij.resharper.cpp.assist

/**
 * C++ keywords that the lexer gives as identifiers; typing assist tells them by their text.
 */
object CppWeakKeywords {
  const val IF = "if"
  const val CONSTEXPR = "constexpr"
  const val ELSE = "else"
  const val FOR = "for"
  const val EACH = "each"
  const val SWITCH = "switch"
  const val CASE = "case"
  const val DEFAULT = "default"
  const val DECLTYPE = "decltype"
  const val NAMESPACE = "namespace"
  const val OPERATOR = "operator"
  const val REQUIRES = "requires"

  val ACCESS_SPECIFIERS = setOf("public", "protected", "private")
  val CASE_LABELS = setOf(CASE, DEFAULT)
  val CLASS_SPECIFIERS = setOf("class", "struct", "union")
  val CLASS_SPECIFIERS_AND_CBUFFER = CLASS_SPECIFIERS + "cbuffer"
  val CVREF_QUALIFIERS = setOf("const", "volatile")
  val EXCEPTION_SPECIFIERS = setOf("noexcept", "throw")
  val FINAL_OR_SEALED = setOf("final", "sealed")
  val VIRTUAL_SPECIFIERS = setOf("override", "final", "sealed")
  val SIMPLE_TYPE_SPECIFIERS = setOf("char", "char8_t", "char16_t", "char32_t", "wchar_t", "bool", "short", "int", "long",
                                     "signed", "unsigned", "float", "double", "void", "auto")
  val ELSE_DO_TRY_FINALLY_KEYWORDS = setOf(ELSE, "do", "try", "__finally")
  val IF_LIKE_CONTROL_FLOW_KEYWORDS_WITHOUT_IF = setOf("while", FOR, SWITCH, "catch")
  val IF_LIKE_CONTROL_FLOW_KEYWORDS = IF_LIKE_CONTROL_FLOW_KEYWORDS_WITHOUT_IF + IF

  /** Words that are always followed by template arguments, `template` included. */
  val DEFINITELY_WITH_TEMPLATES_ARGUMENTS_KEYWORDS = setOf("template", "static_cast", "dynamic_cast", "const_cast", "reinterpret_cast")

  /** Words before a `<` that opens template arguments of an expression. */
  val DEFINITELY_WITH_TEMPLATE_ARGUMENTS_KEYWORDS2 = setOf("static_cast", "dynamic_cast", "const_cast", "reinterpret_cast")

  /** Words after which a closing paren or bracket may be added, as in `f(|const`. */
  val STOP_KEYWORDS_FOR_AUTO_RPAREN_OF_RBRACKET = setOf("const", "volatile", "override", "final", "noexcept", "throw", "mutable")
}
