/*
 * Bundles a model, the elements to script and their context into an immutable task for native
 * definitions. Omitted arguments are derived from the model root: its current database, that
 * database's current schema, default options for the model, and its server version, or
 * Version.ZERO when none is reported.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.util.Version
import com.intellij.database.model.currentSchema

data class ScriptingNativeDefinitionTask(val model: BasicModel,
                                         val elements: Collection<BasicElement>,
                                         override val currentDatabase: BasicDatabase? = model.root.currentDatabase,
                                         override val currentSchema: BasicSchema? = currentDatabase?.let { it.currentSchema },
                                         override val options: ScriptingOptions = defaultScriptingOptions(model),
                                         val nativeDefinitionsRetriever: ((List<BasicElement>) -> Map<BasicElement, Array<String>>)? = null,
                                         override val version: Version = model.root.serverVersion ?: Version.ZERO,
                                         override val consumer: ScriptConsumer<*>? = null
) : ScriptingTask() {
  override val category = ScriptCategory.NATIVE_DEFINITION

  init {
    // Runs only with assertions enabled: a given database and schema must belong to this model,
    // and the schema must sit in that database.
    assert(currentDatabase == null || model.contains(currentDatabase))
    assert(currentSchema == null || (model.contains(currentSchema) && currentSchema.database == currentDatabase))
  }
}
