package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.generic.model.GenericView
import com.intellij.database.model.ElementAlteration

/**
 * Alters a view through the shared alter behaviour.
 */
internal class GenericAlterView(context: ScriptingContext, elements: ElementAlteration<GenericView>) : AlterView<GenericView>(context, elements)
