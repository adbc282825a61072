package com.intellij.database.script.generator.dml

import com.intellij.database.model.DasObject

/**
 * Lets extension getters read any task's nullable table and alias.
 */
interface DmlTaskWithTable {
  val table: DasObject?
  val alias: String?
}
