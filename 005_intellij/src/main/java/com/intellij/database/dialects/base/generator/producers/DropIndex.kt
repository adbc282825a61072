/*
 * Drop producer for indexes; it inherits all behaviour from DropProducerBase unchanged.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicIndex

open class DropIndex<T : BasicIndex>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element)
