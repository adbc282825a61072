/*
 * Turns a compiler's dumped preprocessor lines into a sorted list of "NAME=definition" strings
 * plus a set of feature flags. extractMacroDefinitions drops ignored lines and applies each
 * #define and #undef in input order to a name-keyed map. It then sorts the surviving contents and
 * hands them to extractMacroFeatures. parseDefine splits a single define line, and the two parse
 * helpers derive the size_t underlying type and the widest lock-free atomic type from specific
 * macros.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.rider.model.RadLockFreeType
import com.jetbrains.rider.model.RadSizeTUnderlyingType

object RadDefinesParser {
  fun extractMacroDefinitions(preprocessorDefines: List<String>): ExtractedPreprocessorInfo {
    // List minus removes every line equal to any entry of compilerMacrosToIgnore, so only exact
    // whole-line matches are dropped.
    val macrosToExtract = preprocessorDefines - compilerMacrosToIgnore

    // Keyed by bare macro name, so a later #define of the same name replaces the earlier content
    // and a later #undef removes it; line order therefore decides the result.
    val nameToContent = HashMap<String, String>()
    macrosToExtract.forEach { line ->
      if (line.startsWith("#define")) {
        val define = parseDefine(line) ?: return@forEach
        val name = define.name
        val content = define.content
        if (shouldSendMacroToBackend(name, content)) {
          nameToContent[name] = content
        }
      }
      else if (line.startsWith("#undef")) {
        // For example "#undef FOO" yields "FOO"; a bare "#undef" yields an empty name and is
        // logged and skipped.
        val undefMacroName = line.removePrefix("#undef").trim().toString()
        if (undefMacroName.isEmpty()) {
          logger.info("could not parse #undef line: $line")
          return@forEach
        }
        nameToContent.remove(undefMacroName)
      }
      else if (logger.isTraceEnabled) {
        logger.trace("unrecognized line in preprocessor defines: $line")
      }
    }

    // Sorting makes the output order independent of HashMap iteration, and it is also the order in
    // which feature flags are derived below.
    val predefinedMacros = nameToContent.values.sorted()

    val preprocessorFeatures = extractMacroFeatures(predefinedMacros)

    return ExtractedPreprocessorInfo(predefinedMacros, preprocessorFeatures)
  }

  private fun extractMacroFeatures(predefinedMacros: List<String>): PreprocessorFeatures {
    val preprocessorFeatures = PreprocessorFeatures()
    predefinedMacros.forEach {
      when {
        it.startsWith("__GNUC__") -> {
          preprocessorFeatures.hasGnuC = true
        }

        it == "__STRICT_ANSI__=1" -> {
          preprocessorFeatures.hasStrictAnsi = true
        }

        it == "_WIN32=1" || it == "_WIN64=1" -> {
          preprocessorFeatures.hasWinMacro = true
        }

        it == "__MINGW32__=1" || it == "__MINGW64__=1" -> {
          preprocessorFeatures.hasMingwMacro = true
        }

        // Contents built by parseDefine always contain '=', so this takes the definition text,
        // e.g. "unsigned long" from "__SIZE_TYPE__=unsigned long".
        it.startsWith("__SIZE_TYPE__") -> {
          val definition = it.substringAfter('=')
          preprocessorFeatures.sizeTUnderlyingType = parseSizeTypeMacro(definition)
        }

        it.startsWith("__CLANG_ATOMIC_") || it.startsWith("__GCC_ATOMIC_") -> {
          // The current value is passed in so the result accumulates across all matching atomic
          // macros.
          preprocessorFeatures.lockFreeType = parseLockFreeTypeMacro(preprocessorFeatures.lockFreeType, it)
        }
      }
    }
    return preprocessorFeatures
  }

  private fun parseLockFreeTypeMacro(current: RadLockFreeType, macro: String): RadLockFreeType {
    // LongLong is final: once set, no later macro changes it, while any other value can still be
    // overwritten by a later match.
    if (current == RadLockFreeType.LongLong) return current
    // Stripping both prefixes lets Clang and GCC spellings share one table; only the exact value
    // "=2" matches.
    val strippedPrefix = macro.removePrefix("__CLANG_").removePrefix("__GCC_")
    return when (strippedPrefix) {
      "ATOMIC_LLONG_LOCK_FREE=2" -> {
        RadLockFreeType.LongLong
      }

      "ATOMIC_INT_LOCK_FREE=2" -> {
        RadLockFreeType.Int
      }

      "ATOMIC_LONG_LOCK_FREE=2" -> {
        RadLockFreeType.Long
      }

      "ATOMIC_SHORT_LOCK_FREE=2" -> {
        RadLockFreeType.Short
      }

      "ATOMIC_CHAR_LOCK_FREE=2" -> {
        RadLockFreeType.Char
      }

      else -> {
        current
      }
    }
  }

  /**
   * Expects [macroDef] to have a value. Examples:
   * * '__SIZE_TYPE__=unsigned long'
   * * '__SIZE_TYPE__=unsigned long long'
   */
  private fun parseSizeTypeMacro(macroDef: String): RadSizeTUnderlyingType {
    // Counts "long" tokens, e.g. "unsigned long long" gives 2 and so UNSIGNED_LONGLONG, while
    // "unsigned int" gives 0.
    val count = macroDef.split(' ').count { it == "long" }
    return when (count) {
      0 -> RadSizeTUnderlyingType.UNSIGNED      // unsigned int
      1 -> RadSizeTUnderlyingType.UNSIGNED_LONG // unsigned long
      2 -> RadSizeTUnderlyingType.UNSIGNED_LONGLONG // unsigned long long
      else -> {
        // Three or more "long" tokens fall back to the widest type after logging.
        logger.warn("Invalid __SIZE_TYPE__ definition: $macroDef.")
        RadSizeTUnderlyingType.UNSIGNED_LONGLONG
      }
    }
  }

  // Parses `#define NAME[(params)] [definition]` into the macro name and "NAME[(params)]=definition"
  private fun parseDefine(line: String): ParsedDefine? {
    assert(line.startsWith("#define"))

    val nameStart = StringUtil.skipWhitespaceForward(line, "#define".length)
    // The name runs until the first character in macroEndNameChars, or to the end of the line when
    // none occurs.
    var nameEnd = line.indexOfAny(macroEndNameChars,  /*startIndex =*/nameStart)
    if (nameEnd == -1) nameEnd = line.length

    // A bare "#define" or one followed only by whitespace gives an empty name and is rejected.
    if (nameEnd == nameStart) {
      logger.info("could not parse #define: empty name. line was: $line")
      return null
    }

    var lhsEnd = nameEnd
    val maybeParamStart = StringUtil.skipWhitespaceForward(line, nameEnd)
    // The range check is needed because skipping whitespace can land exactly at line.length.
    if (maybeParamStart in 0..<line.length && line[maybeParamStart] == '(') {
      // macro with parameters
      val maybeParamEnd = line.indexOf(')',  /*startIndex =*/maybeParamStart)
      if (maybeParamEnd == -1) {
        logger.info("could not parse #define: parameters were not closed. line was: $line")
        return null
      }
      // The key then keeps the parameter list, so the content becomes "NAME(params)=definition"
      // while the returned name stays bare.
      lhsEnd = maybeParamEnd + 1
    }

    val name = line.substring(nameStart, nameEnd)

    val key = line.subSequence(nameStart, lhsEnd).trim()
    val definition = line.subSequence(lhsEnd, line.length).trim()
    // A define without a body yields content ending in "=", for example "FOO=".
    val content = "$key=$definition"

    return ParsedDefine(name, content)
  }

  private fun shouldSendMacroToBackend(name: String, content: String): Boolean {
    // Drops internal clang helper macros, the placeholder __FILE_NAME__ definition, and names
    // listed in macrosWithBackendSupport.
    return !name.startsWith("__CIDR_clang") && !isCIDRProvidedFileNameMacro(content)
           && !macrosWithBackendSupport.contains(name)
  }

  private fun isCIDRProvidedFileNameMacro(content: String): Boolean {
    // __FILE_NAME__ defined with the short file name placeholder
    return content == "__FILE_NAME__=\"_file_name_short_\""
  }
}
