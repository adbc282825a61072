/*
 * Turns CMake command signature text into a tree of argument objects for each documented variant.
 * The text inside the parentheses is normalized and split on whitespace, and each token goes
 * through processToken. processToken pushes parsed arguments and null-argument markers onto one
 * stack shared for the whole variant. Closing brackets and braces pop back to their matching
 * marker and fold what they collected into optional, complex or choice arguments. A State object
 * carries "%"-delimited alternative text across tokens, and at the end the stack becomes the
 * root's children and parent links are set recursively.
 */
package com.jetbrains.cmake.docsInfo

import com.intellij.util.containers.tail
import java.util.ArrayDeque

class CMakeSignatureParser {

  private val whitespaces = "\\s+".toRegex()

  /**
   * Pads these symbols with spaces so whitespace splitting isolates them, e.g. "[FOO]" becomes the
   * tokens "[", "FOO", "]".
   */
  private val normalization: List<Pair<String, String>> =
    listOf("|" to " | ",
           "[" to " [ ",
           "]" to " ] ",
           "..." to " ... ")


  private fun isFormattedVariable(token: String): Boolean = CMakeSignatureUtils.formattedVariables.containsKey(token)


  private fun isAlternativeText(token: String): Boolean = token == "%"

  /**
   * Examples: "<dir>" and "path" are variables because they contain lowercase; "<FOO-BAR>" is one
   * because it is uppercase with a hyphen; "<FOO>" and "FOO" are not.
   */
  private fun isCommonVariable(token: String): Boolean {
    if (token == "<VAR>") return true
    return if (token.startsWith('<') && token.endsWith('>')) {
      val trimmedToken = token.trim('<', '>')
      if ((trimmedToken.all { it.isUpperCase() || it == '-' }) && trimmedToken.contains('-')) true
      else trimmedToken.any { it.isLowerCase() }
    }
    else !token.startsWith('<') && !token.endsWith('>') && token.any { it.isLowerCase() }
  }


  /**
   * Only angle brackets are trimmed, so "<FOO>" gives "FOO" and passes, while "CMAKE_<LANG>_X"
   * keeps its inner brackets and fails.
   */
  private fun isCommonKeyword(token: String): Boolean {
    if (token == "<VAR>") return false
    if (token == "@ONLY") return true
    val trimmed = token.trim('<', '>')
    return trimmed.all { it.isUpperCase() || it == '_' || it.isDigit() }
  }


  private fun isLangKeyword(token: String): Boolean = token.contains("<LANG>")

  private fun isMarkedKeyword(token: String) = token.startsWith('`') && token.endsWith('`')

  private fun isOptionalStart(token: String): Boolean = token == "["

  private fun isOptionalEnd(token: String): Boolean = token == "]"

  private fun isList(token: String): Boolean = token == "..."

  /**
   * Matches an opening brace or angle bracket that is glued to its first option, e.g. "<A" from
   * "<A|B>", but not a complete "<FOO>" or a <LANG> pattern.
   */
  private fun isChoiceStart(token: String): Boolean = (token == "{") ||
                                                      (token == "<") ||
                                                      (token.startsWith("{")) ||
                                                      (token.startsWith("<") && !token.endsWith(">") && !isLangKeyword(token))

  private fun isChoiceSeperator(token: String): Boolean = token == "|"


  /**
   * Matches a closing token with its last option attached, e.g. "B>" or "B}".
   */
  private fun isChoiceEnd(token: String): Boolean = (token == "}") ||
                                                    (token == ">") ||
                                                    (token.endsWith("}")) ||
                                                    (token.endsWith(">") && !token.startsWith("<"))


  /**
   * Formatted-variable texts are replaced by their keys first, so isFormattedVariable can
   * recognize each one as a single token; symbol padding runs afterwards.
   */
  private fun normalizeSignature(signature: String): String {
    val formattedVarsReplaced = CMakeSignatureUtils.formattedVariables.entries.fold(signature) { acc, entry ->
      acc.replace(entry.value.text, entry.key, false)
    }
    return normalization.fold(formattedVarsReplaced) { acc, (oldValue, newValue) ->
      acc.replace(oldValue, newValue, false)
    }
  }


  private fun splitToTokens(signature: String): List<String> =
    signature.split(whitespaces).filter { it.isNotEmpty() }

  /**
   * ARG items carry a parsed argument; the other three are markers whose arg is null.
   */
  private enum class TokenType { OPTIONSTART, ARG, CHOOSESTART, CHOOSESEP }

  private data class ParsingItem(var arg: CMakeCommandArgument?, var token: TokenType)

  /**
   * Requires a CHOOSESTART below on the stack. Trace for "<A|B>": the stack top reads B,
   * CHOOSESEP, A, CHOOSESTART; groups [B] and [A] each become one choice, empty groups are
   * dropped, and reversing restores source order A, B.
   */
  private fun handleChoiceEnd(token: String, stack: ArrayDeque<ParsingItem>, optional: Boolean, state: State) {
    /**
     * Text before the closing character, e.g. "B" in "B>", is parsed first so it lands inside the
     * choice.
     */
    if (token.length > 1) processToken(token.dropLast(1), stack, state)
    val collectedChoices = mutableListOf<ParsingItem>()

    while (stack.peek().token != TokenType.CHOOSESTART) {
      val collectedArgs = mutableListOf<ParsingItem>()
      while (stack.peek().token != TokenType.CHOOSESEP && stack.peek().token != TokenType.CHOOSESTART) {
        collectedArgs.add(stack.pop())
      }
      if (stack.peek().token == TokenType.CHOOSESEP) stack.pop()
      val argument = squeezeArguments(collectedArgs, false)
      if (argument != null) {
        collectedChoices.add(ParsingItem(argument, TokenType.ARG))
      }
    }
    stack.pop()
    val choiceArg = CMakeChoiceArgument(optional)
    choiceArg.options = collectedChoices.reversed().map { it.arg!! }
    stack.push(ParsingItem(choiceArg, TokenType.ARG))
  }


  /**
   * Iteration starts at the stack top, so this finds the nearest marker; a nearer separator means
   * the "[" was turned into a choice. An empty stack gives false.
   */
  private fun isOptionalEndPaired(stack: ArrayDeque<ParsingItem>): Boolean {
    val item = stack.firstOrNull { it.token == TokenType.CHOOSESEP || it.token == TokenType.OPTIONSTART }
    return item?.token == TokenType.OPTIONSTART
  }


  /**
   * Items arrive in pop order, newest first. One ARG is returned as is with the optional flag set.
   * Otherwise, a leading keyword absorbs the rest: "[FOO <dir>]" gives FOO with additional
   * argument <dir>; without one, a keyword-less complex argument wraps them all in source order.
   */
  private fun squeezeArguments(items: List<ParsingItem>, optional: Boolean): CMakeCommandArgument? {
    if (items.isEmpty()) return null
    val lastItem = items.last()
    val lastArg = lastItem.arg
    return if (items.size == 1 && lastItem.token == TokenType.ARG) {
      lastArg?.let { it.optional = optional }
      lastArg
    }
    else {
      if (lastArg is CMakeComplexArgument) {
        lastArg.optional = optional
        // tail drops the keyword itself, which heads the reversed list.
        lastArg.additionalArguments = (items.asReversed() as List<ParsingItem>).tail().map { it.arg!! }
        lastArg
      }
      else {
        val complexArg = CMakeComplexArgument(optional, null)
        complexArg.additionalArguments = items.asReversed().map { it.arg!! }
        complexArg
      }
    }
  }

  /**
   * While inText, tokens are appended to alternativeText with no separators.
   */
  private data class State(var alternativeText: String = "",
                           var inText: Boolean = false,
                           var inRegex: Boolean = false,
  )

  private fun processToken(token: String, stack: ArrayDeque<ParsingItem>, state: State) {
    when {
      // "%" switches between plain signature, alternative text and its regex part
      isAlternativeText(token) -> {
        when {
          !state.inText && !state.inRegex -> {
            state.inText = true
          }
          state.inText -> {
            state.inRegex = true
            state.inText = false
          }
          state.inRegex -> {
            // The third "%" attaches the collected text to the argument on the stack top, i.e. the
            // most recently parsed one.
            val arg = stack.first().arg!!
            arg.alternativeText = state.alternativeText
            state.inRegex = false
            state.alternativeText = ""
          }
        }
        return
      }
      state.inText -> {
        state.alternativeText += token
        return
      }
      state.inRegex -> return
      isFormattedVariable(token) -> {
        val argInfo = CMakeSignatureUtils.formattedVariables[token]!!
        val simpleArg = CMakeSimpleArgument(false, CMakeSimpleArgumentType.Formatted, argInfo.text)
        argInfo.regex?.let { simpleArg.alternativeRegex = it }
        stack.push(ParsingItem(simpleArg, TokenType.ARG))
      }
      // For "{A" the marker is pushed and then "A" is parsed as its own token.
      isChoiceStart(token) -> {
        stack.push(ParsingItem(null, TokenType.CHOOSESTART))
        if (token.length > 1) processToken(token.drop(1), stack, state)
      }
      isChoiceEnd(token) -> handleChoiceEnd(token, stack, false, state)
      isChoiceSeperator(token) -> {
        stack.push(ParsingItem(null, TokenType.CHOOSESEP))
        // a separator inside an optional group turns that group into a choice
        for (item in stack) {
          when (item.token) {
            TokenType.CHOOSESTART -> break
            TokenType.OPTIONSTART -> {
              item.token = TokenType.CHOOSESTART
              break
            }
            else -> continue
          }
        }
      }
      isOptionalStart(token) -> {
        stack.push(ParsingItem(null, TokenType.OPTIONSTART))
      }
      isOptionalEnd(token) -> {
        // An unpaired "]" closes a group whose "[" a separator turned into a choice, so it becomes
        // an optional choice.
        if (isOptionalEndPaired(stack)) {
          if (stack.isEmpty()) return
          val collectedArgs = mutableListOf<ParsingItem>()
          while (stack.peek().token != TokenType.OPTIONSTART) {
            collectedArgs.add(stack.pop())
          }
          stack.pop()
          val cmdArg = squeezeArguments(collectedArgs, true)
          // An empty "[]" squeezes to null, so nothing is pushed.
          cmdArg?.let { stack.push(ParsingItem(it, TokenType.ARG)) }
        }
        else handleChoiceEnd("}", stack, true, state)
      }
      // "..." wraps the preceding argument in a list; after a marker or on an empty stack it is
      // ignored.
      isList(token) -> {
        val item = stack.peek()
        if (item?.token == TokenType.ARG) {
          val arg = stack.pop().arg!!
          stack.push(ParsingItem(CMakeListArgument(false, arg), TokenType.ARG))
        }
      }
      isCommonKeyword(token) || isMarkedKeyword(token) -> {
        // Marked keywords lose their backticks, e.g. "`FOO`" gives FOO.
        val keyword = token.trim('<', '>', '[', ']', '|', '{', '}', '`')
        val complexArg = CMakeComplexArgument(false, keyword)
        stack.push(ParsingItem(complexArg, TokenType.ARG))
      }
      isLangKeyword(token) -> {
        val choiceArg = CMakeChoiceArgument(false)
        // "CMAKE_<LANG>_FLAGS" expands to a choice of CMAKE_C_FLAGS, CMAKE_CXX_FLAGS and the other
        // listed languages.
        choiceArg.options = listOf("C", "CXX", "OBJC", "OBJCXX", "CUDA").map { CMakeComplexArgument(false, token.replace("<LANG>", it, false)) }
        stack.push(ParsingItem(choiceArg, TokenType.ARG))
      }
      isCommonVariable(token) -> {
        // A variable is rewrapped in angle brackets, so "dir" and "<dir>" both give "<dir>".
        val s = token.trim('<', '>', '[', ']', '|', '{', '}')
        val format = "<${s}>"
        val simpleArg = CMakeSimpleArgument(false, CMakeSimpleArgumentType.String, format)
        stack.push(ParsingItem(simpleArg, TokenType.ARG))
      }
    }
  }

  fun parseVariant(text: String, minimize: Boolean, shortenForParameterInfo: Boolean): CMakeSignatureVariant {
    // Arguments run from after the first "(" up to, but not including, the last character; with no
    // "(", they start at index 0.
    val idxArgumentsStart = text.indexOf('(') + 1
    val idxArgumentsEnd = text.lastIndex
    val argsText = text.substring(idxArgumentsStart, idxArgumentsEnd)
    val tokens = splitToTokens(normalizeSignature(argsText))
    val stack = ArrayDeque<ParsingItem>()
    val state = State()
    for (token in tokens) {
      processToken(token, stack, state)
    }
    // Any leftover marker, such as an unclosed bracket, discards the whole argument list;
    // otherwise the top-first stack is reversed into source order.
    val args = if (stack.any { it.token != TokenType.ARG }) listOf() else stack.map { it.arg!! }.reversed()
    val cmakeArgRoot = CMakeArgumentRoot(args)
    // An unterminated regex section gives its collected text to the root.
    if (state.inRegex) {
      val arg = cmakeArgRoot
      arg.alternativeText = state.alternativeText
    }
    associateWithParents(cmakeArgRoot)
    return CMakeSignatureVariant(text, cmakeArgRoot, minimize, shortenForParameterInfo)
  }

  /**
   * Recursion goes depth first, so children are linked before their parent is assigned.
   */
  private fun associateWithParents(arg: CMakeCommandArgument) {
    for (cmdArg in when (arg) {
      is CMakeArgumentRoot    -> arg.args
      is CMakeComplexArgument -> arg.additionalArguments
      is CMakeListArgument    -> listOf(arg.listType)
      is CMakeChoiceArgument  -> arg.options
      is CMakeSimpleArgument  -> listOf()
    }) {
      associateWithParents(cmdArg)
      cmdArg.parent = arg
    }
  }

  fun parseCMakeSignature(docs: CMakeSignatureDocs): CMakeSignature {
    // Each variant gets its own stack and State, so no parsing state leaks between variants.
    val variants = docs.variants.map { parseVariant(it.text, it.minimize, it.shortenForParameterInfo) }
    return CMakeSignature(docs.commandName, variants)
  }
}
