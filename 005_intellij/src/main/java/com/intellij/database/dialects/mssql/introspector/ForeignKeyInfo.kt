package com.intellij.database.dialects.mssql.introspector

import com.intellij.database.dialects.mssql.model.MsForeignKey
import com.intellij.database.dialects.mssql.model.MsSchema
import com.intellij.util.SmartList

/**
 * Temporary holder for info about FK.
 */
internal class ForeignKeyInfo(val fkey: MsForeignKey, val refSchema: MsSchema?) {
  /**
   * Zero until the introspector fills in the id of the table that owns the key.
   */
  var domTableId: Long = 0
  var refTableId: Long = 0

  /**
   * Column names of this table, used as part of the FK.
   */
  val domColumnNames: SmartList<String> = SmartList()

  /**
   * Column names of a referenced table, used as part of the FK.
   */
  val refColumnNames: SmartList<String> = SmartList()

  /**
   * Hashes by the key alone; equals is not overridden, so equality stays by identity.
   */
  override fun hashCode(): Int {
    return fkey.hashCode()
  }
}
