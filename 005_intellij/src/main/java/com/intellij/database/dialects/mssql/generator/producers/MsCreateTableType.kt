package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.model.MsTableType

/**
 * Creates a table type through the shared create behaviour.
 */
class MsCreateTableType(context: ScriptingContext, element: MsTableType) : CreateProducerBase<MsTableType>(context, element)
