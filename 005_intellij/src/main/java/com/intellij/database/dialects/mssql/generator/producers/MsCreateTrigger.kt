package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.mssql.model.MsTrigger

/**
 * Creates a trigger from its source.
 */
class MsCreateTrigger(context: ScriptingContext, element: MsTrigger) : CreateTrigger<MsTrigger>(context, element)
