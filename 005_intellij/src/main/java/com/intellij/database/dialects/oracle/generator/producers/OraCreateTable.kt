package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.oracle.model.OraTable

/**
 * Creates a table through the shared create behaviour.
 */
class OraCreateTable(context: ScriptingContext, element: OraTable) : CreateTable<OraTable>(context, element)
