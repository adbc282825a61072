package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mssql.model.MsKey
import com.intellij.database.model.ElementAlteration

/**
 * Alters a key of a table type as a key.
 */
class MsAlterTypeKey(context: ScriptingContext, elements: ElementAlteration<out MsKey>) : MsAlterKey(context, elements)
