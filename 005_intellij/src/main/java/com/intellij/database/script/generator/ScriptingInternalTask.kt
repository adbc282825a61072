/*
 * A scripting task tied only to a DBMS, with no database, schema or consumer and version ZERO; its
 * options default from that DBMS.
 */
package com.intellij.database.script.generator

import com.intellij.database.Dbms
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.util.Version

data class ScriptingInternalTask(
  val dbms: Dbms,
  override val category: ScriptCategory,
  override val options: ScriptingOptions = defaultScriptingOptions(dbms),
) : ScriptingTask() {
  override val currentDatabase: BasicDatabase?
    get() = null
  override val currentSchema: BasicSchema?
    get() = null
  override val version: Version = Version.ZERO
  /**
   * The setter is private, so code outside this class cannot change it from null.
   */
  override var consumer: ScriptConsumer<*>? = null
    private set
}
