// Stand-in for the profiler plug-in's call-tree filter rules: name patterns of calls hidden from call trees.
package com.intellij.profiler.settings

open class CallTreeFilterRuleManager {
  var patterns: List<String> = emptyList()

  /** Whether a call of this name is hidden (a pattern matches it, * standing for any text). */
  fun isFiltered(callName: String): Boolean =
    patterns.any { Regex(it.split('*').joinToString(".*") { part -> Regex.escape(part) }).matches(callName) }
}
