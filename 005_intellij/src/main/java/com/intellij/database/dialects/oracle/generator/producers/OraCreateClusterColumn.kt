package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.oracle.model.OraClusterColumn

/**
 * Creates a cluster column as a column.
 */
class OraCreateClusterColumn(context: ScriptingContext, element: OraClusterColumn) : OraCreateLikeColumn<OraClusterColumn>(context, element)
