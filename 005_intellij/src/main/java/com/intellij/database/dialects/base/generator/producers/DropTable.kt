/*
 * Drop producer for tables, with every step inherited from DropProducerBase unless a dialect
 * overrides it.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicTable

open class DropTable<T : BasicTable>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element)
