/*
 * Schema create producer that adds nothing to CreateProducerBase; being open, dialect subclasses
 * can extend it.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicSchema

open class CreateSchema<T : BasicSchema>(context: ScriptingContext, element: T) : CreateProducerBase<T>(context, element) {
}
