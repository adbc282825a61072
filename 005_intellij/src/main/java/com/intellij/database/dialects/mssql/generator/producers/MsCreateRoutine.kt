package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.mssql.model.MsRoutine

/**
 * Creates a routine from its source.
 */
class MsCreateRoutine(context: ScriptingContext, element: MsRoutine) : CreateRoutine<MsRoutine>(context, element)
