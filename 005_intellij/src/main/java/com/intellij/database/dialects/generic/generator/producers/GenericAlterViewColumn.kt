package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterViewColumn
import com.intellij.database.dialects.generic.model.GenericViewColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a view column through the shared alter behaviour.
 */
internal class GenericAlterViewColumn(context: ScriptingContext, elements: ElementAlteration<GenericViewColumn>) : AlterViewColumn<GenericViewColumn>(context, elements)
