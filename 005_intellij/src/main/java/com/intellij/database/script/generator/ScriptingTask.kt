package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.util.Version

/**
 * Sealed, so every task kind is known here; currentNamespace prefers the schema and falls back to
 * the database.
 */
sealed class ScriptingTask {
  abstract val category: ScriptCategory
  abstract val options: ScriptingOptions
  abstract val version: Version
  abstract val currentDatabase: BasicDatabase?
  abstract val currentSchema: BasicSchema?
  abstract val consumer: ScriptConsumer<*>?

  val currentNamespace: BasicNamespace? get() = currentSchema ?: currentDatabase
}
