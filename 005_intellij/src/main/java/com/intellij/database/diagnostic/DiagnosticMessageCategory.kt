/*
 * Single-character codes that mark the kind of each diagnostic log line.
 */
package com.intellij.database.diagnostic

internal enum class DiagnosticMessageCategory(val code: Char) {
  MC_TRACE('.'),
  MC_FLOW(':'),
  MC_SECTION_BEGIN('{'),
  MC_SECTION_END('}')
}
