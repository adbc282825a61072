/*
 * Drop producer for routines, with every step inherited from DropProducerBase unless a dialect
 * overrides it.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicRoutine

open class DropRoutine<T : BasicRoutine>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element)
