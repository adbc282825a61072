package com.intellij.database.data.types

/**
 * Column type, as index uses different data for filtering, consider how text/number compared
 */
enum class OperandType {
  /**
   * The index uses different data for filtering, so text and number compare differently.
   */
  INDEXED_TEXT, TEXT, NUMBER, OTHER
}
