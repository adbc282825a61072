package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateCheck
import com.intellij.database.dialects.generic.model.GenericCheck

/**
 * Creates a check through the shared create behaviour.
 */
class GenericCreateCheck(context: ScriptingContext, element: GenericCheck) : CreateCheck<GenericCheck>(context, element)
