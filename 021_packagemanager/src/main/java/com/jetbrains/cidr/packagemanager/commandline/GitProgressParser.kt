/*
 * Parses git's progress lines into the indicator's detail text and fraction; lines without a
 * percentage are ignored.
 */
package com.jetbrains.cidr.packagemanager.commandline

import com.intellij.openapi.progress.ProgressIndicator

/** Shows git's "Receiving objects:  45% (450/1000)" progress lines on the indicator. */
class GitProgressParser(private val indicator: ProgressIndicator) : CommandLineOutputParser {
  override fun parseLine(line: String) {
    val match = PERCENT.find(line) ?: return
    indicator.setText2(line.trim())
    indicator.fraction = match.groupValues[1].toInt() / 100.0
  }

  companion object {
    /**
     * A label of letters and spaces, optionally after remote: , then the percentage: Receiving
     * objects:  45% gives a fraction of 0.45.
     */
    private val PERCENT = """^\s*(?:remote: )?[A-Za-z ]+:\s+(\d{1,3})%""".toRegex()
  }
}
