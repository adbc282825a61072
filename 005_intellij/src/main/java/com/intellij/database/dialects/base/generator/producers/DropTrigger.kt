/*
 * Drop producer for triggers, with every step inherited from DropProducerBase unless a dialect
 * overrides it.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicTrigger

open class DropTrigger<T : BasicTrigger>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element)
