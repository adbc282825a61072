package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.generic.model.GenericPackageRoutine

/**
 * A package's routine, which its package's source holds.
 */
class GenericCreatePackageRoutine(context: ScriptingContext, element: GenericPackageRoutine) : CreateRoutine<GenericPackageRoutine>(context, element)
