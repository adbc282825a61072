package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSchema
import com.intellij.database.dialects.generic.model.GenericSchema

/**
 * Creates a schema through the shared create behaviour.
 */
class GenericCreateSchema(context: ScriptingContext, element: GenericSchema) : CreateSchema<GenericSchema>(context, element)
