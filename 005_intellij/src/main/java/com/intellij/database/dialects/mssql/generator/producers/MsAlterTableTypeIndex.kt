package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mssql.model.MsLikeIndex
import com.intellij.database.model.ElementAlteration

/**
 * Alters an index of a table type (which is only ever recreated with its type) as an index.
 */
class MsAlterTableTypeIndex(context: ScriptingContext, elements: ElementAlteration<out MsLikeIndex>) : MsAlterIndex(context, elements)
