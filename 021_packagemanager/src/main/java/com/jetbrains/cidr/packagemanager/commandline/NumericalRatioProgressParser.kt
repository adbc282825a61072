/*
 * Turns vcpkg's step lines into progress. The fraction counts completed steps, so step 3 of 10
 * shows 0.2 and step 1 shows 0.
 */
package com.jetbrains.cidr.packagemanager.commandline

import com.intellij.openapi.progress.ProgressIndicator

/** Shows vcpkg's "Installing 3/10 zlib:x64-linux..." steps on the indicator. */
class NumericalRatioProgressParser(private val indicator: ProgressIndicator) : CommandLineOutputParser {
  override fun parseLine(line: String) {
    val match = RATIO.find(line) ?: return
    val total = match.groupValues[2].toInt()
    // A total of 0 would divide by zero, so such lines are skipped.
    if (total == 0) return
    indicator.setText2(line.trim())
    indicator.fraction = (match.groupValues[1].toInt() - 1).coerceAtLeast(0) / total.toDouble()
  }

  companion object {
    /**
     * One word at the line start, then n/m followed by a space.
     */
    private val RATIO = """^\s*\w+ (\d+)/(\d+) """.toRegex()
  }
}
