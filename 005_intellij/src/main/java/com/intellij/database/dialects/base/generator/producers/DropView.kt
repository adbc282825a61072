/*
 * Drop producer for views, with every step inherited from DropProducerBase unless a dialect
 * overrides it.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicView

open class DropView<T : BasicView>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element)
