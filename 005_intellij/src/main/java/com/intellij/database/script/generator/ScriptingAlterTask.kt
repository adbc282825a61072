/*
 * Describes an ALTER script job: a source model, a target model and the element deltas that link
 * them, plus database, schema, options, server version and consumer. Unset values default from the
 * source model's root, and an unknown server version becomes Version.ZERO.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.util.Version
import com.intellij.database.model.currentSchema

data class ScriptingAlterTask(
  val sourceModel: BasicModel,
  val targetModel: BasicModel,
  val correspondence: Collection<ElementDelta<*>>,
  override val currentDatabase: BasicDatabase? = sourceModel.root.currentDatabase,
  override val currentSchema: BasicSchema? = currentDatabase?.let { it.currentSchema },
  override val options: ScriptingOptions = defaultScriptingOptions(targetModel),
  override val version: Version = sourceModel.root.serverVersion ?: Version.ZERO,
  override val consumer: ScriptConsumer<*>? = null,
) : ScriptingTask() {

  override val category: ScriptCategory = ScriptCategory.ALTER

  init {
    // A given database or schema must belong to the source model, and the schema must lie in that
    // database; these checks run only with JVM assertions on.
    assert(currentDatabase == null || sourceModel.contains(currentDatabase))
    assert(currentSchema == null || (sourceModel.contains(currentSchema) && currentSchema.database == currentDatabase))
  }
}
