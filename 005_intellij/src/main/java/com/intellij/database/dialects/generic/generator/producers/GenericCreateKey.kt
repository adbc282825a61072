package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.dialects.generic.model.GenericKey

/**
 * Creates a key through the shared create behaviour.
 */
class GenericCreateKey(context: ScriptingContext, element: GenericKey) : CreateKey<GenericKey>(context, element)
