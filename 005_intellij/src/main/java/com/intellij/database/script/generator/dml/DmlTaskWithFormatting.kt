package com.intellij.database.script.generator.dml

/**
 * Shared by tasks whose text may be laid out on several lines.
 */
interface DmlTaskWithFormatting {
  val insertNewLines: Boolean
}
