/*
 * A common task shape plus extension properties that find a task's model, dbms and namespace
 * whatever its subclass. ScriptingTask is sealed, so each when covers all four subclasses without
 * an else branch.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.util.Version
import com.intellij.database.Dbms
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.currentSchema

sealed class ScriptingTask {
  abstract val category: ScriptCategory
  abstract val options: ScriptingOptions
  abstract val version: Version
  abstract val currentDatabase: BasicDatabase?
  abstract val currentSchema: BasicSchema?
  abstract val consumer: ScriptConsumer<*>?

  val currentNamespace: BasicNamespace? get() = currentSchema ?: currentDatabase
}

fun defaultScriptingOptions(model: BasicModel): DefaultScriptingOptions {
  val dbms = model.dbms
  return defaultScriptingOptions(dbms)
}

fun defaultScriptingOptions(dbms: Dbms): DefaultScriptingOptions = DefaultScriptingOptions

/**
 * Alter tasks answer with their source model, and internal tasks have none.
 */
val ScriptingTask.anyModel
  get() = when (this) {
    is ScriptingSingleModelTask -> model
    is ScriptingNativeDefinitionTask -> model
    is ScriptingAlterTask -> sourceModel
    is ScriptingInternalTask -> null
  }

/**
 * Same as anyModel, except that an alter task gives its target model.
 */
val ScriptingTask.newModel
  get() = when (this) {
    is ScriptingSingleModelTask -> model
    is ScriptingNativeDefinitionTask -> model
    is ScriptingAlterTask -> targetModel
    is ScriptingInternalTask -> null
  }

/**
 * Internal tasks carry their own dbms, and the rest read it from anyModel, which the !! requires
 * to be non-null.
 */
val ScriptingTask.dbms: Dbms
  get() = if (this is ScriptingInternalTask) dbms else anyModel!!.dbms

val ScriptingTask.anyCurrentDatabase: BasicDatabase?
    get() = currentDatabase ?: anyModel?.root?.currentDatabase

/**
 * With no schema set and database D found, this gives D's current schema.
 */
val ScriptingTask.anyCurrentSchema: BasicSchema?
    get() = currentSchema ?: anyCurrentDatabase?.let { it.currentSchema }
