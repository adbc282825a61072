/*
 * Producer for databases that keeps the generic create producer's behavior unchanged.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicDatabase

open class CreateDatabase<T : BasicDatabase>(context: ScriptingContext, element: T) : CreateProducerBase<T>(context, element)
