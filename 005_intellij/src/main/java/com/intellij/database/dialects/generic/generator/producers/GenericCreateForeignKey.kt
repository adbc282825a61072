package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.generic.model.GenericForeignKey

/**
 * Creates a foreign key through the shared create behaviour.
 */
class GenericCreateForeignKey(context: ScriptingContext, element: GenericForeignKey) : CreateForeignKey<GenericForeignKey>(context, element)
