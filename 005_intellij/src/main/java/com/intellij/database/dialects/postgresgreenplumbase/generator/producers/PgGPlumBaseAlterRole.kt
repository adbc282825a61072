package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole
import com.intellij.database.model.ElementAlteration

/**
 * Alters a role through the shared alter behaviour.
 */
class PgGPlumBaseAlterRole(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseRole>) : AlterProducerBase<PgGPlumBaseRole>(context, elements)
