/*
 * Cursor states tracked by the data-flow analysis at each instruction.
 */
package com.intellij.sql.dataFlow

enum class CursorState() {
  OPEN,
  CLOSE,
  UNKNOWN
}
