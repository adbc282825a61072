/*
 * Outcome of a format test: no match, or matched with or without quoting.
 */
package com.intellij.database.data.types

enum class FormatTestResult {
  NOT_MATCHED, QUOTE, NOT_QUOTE
}
