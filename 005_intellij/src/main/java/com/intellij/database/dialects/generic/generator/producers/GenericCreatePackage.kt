package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSourceAware
import com.intellij.database.dialects.generic.model.GenericPackage

/**
 * Creates a package from its source.
 */
class GenericCreatePackage(context: ScriptingContext, element: GenericPackage) : CreateSourceAware<GenericPackage>(context, element)
