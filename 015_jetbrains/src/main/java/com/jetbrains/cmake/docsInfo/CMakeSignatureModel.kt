package com.jetbrains.cmake.docsInfo

import kotlinx.serialization.Serializable

/** The bundled command documentation: modules with the signatures of their commands. */
@Serializable
data class CMakeSignaturesDocs(val modules: List<CMakeModuleDocs>)

/** A module (the built-in commands, or a CMake module's) with its parsed command signatures by lower-case name. */
data class CMakeModule(val name: String, val commands: Map<String, CMakeSignature>)

/** A command with its signature variants. */
data class CMakeSignature(val commandName: String, val variants: List<CMakeSignatureVariant>)

/** One written form of a command's signature and the arguments parsed from it. */
data class CMakeSignatureVariant(val text: String, val arguments: CMakeArgumentRoot, val minimize: Boolean,
                                 val shortenForParameterInfo: Boolean)

/** An argument of a signature; optional ones were written in brackets. */
sealed class CMakeCommandArgument(var optional: Boolean) {
  /** The text shown instead of the argument, and a regex its values match, when the docs give them. */
  var alternativeText: String? = null
  var alternativeRegex: String? = null
  var parent: CMakeCommandArgument? = null
}

/** The arguments of a variant. */
class CMakeArgumentRoot(val args: List<CMakeCommandArgument>) : CMakeCommandArgument(false)

/** A keyword (null for a plain group) followed by further arguments. */
class CMakeComplexArgument(optional: Boolean, val keyword: String?) : CMakeCommandArgument(optional) {
  var additionalArguments: List<CMakeCommandArgument> = emptyList()
}

/** One or more of an argument (written `arg...`). */
class CMakeListArgument(optional: Boolean, val listType: CMakeCommandArgument) : CMakeCommandArgument(optional)

/** One of several arguments (written `{a|b}` or `[a|b]`). */
class CMakeChoiceArgument(optional: Boolean) : CMakeCommandArgument(optional) {
  var options: List<CMakeCommandArgument> = emptyList()
}

enum class CMakeSimpleArgumentType { String, Formatted }

/** A value: a placeholder like `<name>`, or a formatted value with its own syntax. */
class CMakeSimpleArgument(optional: Boolean, val type: CMakeSimpleArgumentType, val text: String) : CMakeCommandArgument(optional)

object CMakeSignatureUtils {
  /** A formatted value of the docs: how it is shown and the regex its values match. */
  data class FormattedVariable(val text: String, val regex: String?)

  /** Tokens of the docs that stand for values with a syntax of their own. */
  @JvmField
  val formattedVariables: Map<String, FormattedVariable> = mapOf(
    "<min>" to FormattedVariable("<min>", "\\d+(\\.\\d+){1,3}"),
    "<max>" to FormattedVariable("<max>", "\\d+(\\.\\d+){1,3}"),
    "<version>" to FormattedVariable("<version>", "\\d+(\\.\\d+){0,3}"),
  )
}
