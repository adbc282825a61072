package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateCheck
import com.intellij.database.dialects.mssql.model.MsCheck

/**
 * Creates a check through the shared create behaviour.
 */
class MsCreateCheck(context: ScriptingContext, element: MsCheck) : CreateCheck<MsCheck>(context, element)
