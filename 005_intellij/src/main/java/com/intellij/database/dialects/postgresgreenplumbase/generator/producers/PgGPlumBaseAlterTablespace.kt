package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTablespace
import com.intellij.database.model.ElementAlteration

/**
 * Alters a tablespace through the shared alter behaviour.
 */
class PgGPlumBaseAlterTablespace(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseTablespace>) : AlterProducerBase<PgGPlumBaseTablespace>(context, elements)
