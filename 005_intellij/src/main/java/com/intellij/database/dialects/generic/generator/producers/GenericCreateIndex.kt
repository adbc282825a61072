package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.generic.model.GenericIndex

/**
 * Creates an index through the shared create behaviour.
 */
class GenericCreateIndex(context: ScriptingContext, element: GenericIndex) : CreateIndex<GenericIndex>(context, element)
