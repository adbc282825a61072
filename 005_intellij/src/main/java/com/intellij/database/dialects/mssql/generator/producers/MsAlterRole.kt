package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.model.MsRole
import com.intellij.database.model.ElementAlteration

/**
 * Alters a database role through the shared alter behaviour.
 */
class MsAlterRole(context: ScriptingContext, elements: ElementAlteration<out MsRole>) : AlterProducerBase<MsRole>(context, elements)
