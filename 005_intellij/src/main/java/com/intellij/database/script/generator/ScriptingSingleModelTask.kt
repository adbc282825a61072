/*
 * Describes one scripting job over a single model and some of its elements. Values left out are
 * taken from the model: the current database from its root, the schema from that database, options
 * from its dbms, and the version from the server version or Version.ZERO.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.currentSchema
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.util.Version

data class ScriptingSingleModelTask(
  val model: BasicModel,
  val elements: Collection<BasicElement>,
  override val currentDatabase: BasicDatabase? = model.root.currentDatabase,
  override val currentSchema: BasicSchema? = currentDatabase?.let({ it.currentSchema }),
  override val category: ScriptCategory,
  override val options: ScriptingOptions = defaultScriptingOptions(model),
  override val version: Version = model.root.serverVersion ?: Version.ZERO,
  override val consumer: ScriptConsumer<*>? = null) : ScriptingTask() {

  init {
    assert(currentDatabase == null || model.contains(currentDatabase))
    // Operator precedence makes this "null, or in the model and on the same database", so a schema
    // must belong to the chosen current database.
    assert(currentSchema == null || model.contains(currentSchema) && currentSchema.database == currentDatabase)
    assert(category != ScriptCategory.ALTER && category != ScriptCategory.NATIVE_DEFINITION)
  }
}
