package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.mssql.model.MsTable

/**
 * Creates a table through the shared create behaviour.
 */
class MsCreateTable(context: ScriptingContext, element: MsTable) : CreateTable<MsTable>(context, element)
