package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSynonym
import com.intellij.database.dialects.mssql.model.MsSynonym

/**
 * Creates a synonym through the shared create behaviour.
 */
class MsCreateSynonym(context: ScriptingContext, element: MsSynonym) : CreateSynonym<MsSynonym>(context, element)
