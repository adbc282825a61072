package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateDatabase
import com.intellij.database.dialects.generic.model.GenericDatabase

/**
 * Creates a database through the shared create behaviour.
 */
class GenericCreateDatabase(context: ScriptingContext, element: GenericDatabase) : CreateDatabase<GenericDatabase>(context, element)
