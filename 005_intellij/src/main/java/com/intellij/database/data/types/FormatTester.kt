/*
 * Wraps a test function: matches is any result but NOT_MATCHED, and quote is true only for QUOTE.
 */
package com.intellij.database.data.types

class FormatTester(val isQuotedValue: Boolean, val isStringType: Boolean = false, val test: (String) -> FormatTestResult) {
  fun matches(value: String) = test(value) != FormatTestResult.NOT_MATCHED
  fun quote(value: String) = test(value) == FormatTestResult.QUOTE
}
