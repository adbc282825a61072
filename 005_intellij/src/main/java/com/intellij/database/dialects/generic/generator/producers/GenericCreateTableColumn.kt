package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.generic.model.GenericTableColumn

/**
 * Writes a column inside its table's body.
 */
class GenericCreateTableColumn(context: ScriptingContext, element: GenericTableColumn) : CreateLikeColumn<GenericTableColumn>(context, element)
