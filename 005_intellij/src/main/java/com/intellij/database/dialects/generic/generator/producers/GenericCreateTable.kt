package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.generic.model.GenericTable

/**
 * Creates a table with its columns and the elements its body holds.
 */
class GenericCreateTable(context: ScriptingContext, element: GenericTable) : CreateTable<GenericTable>(context, element)
