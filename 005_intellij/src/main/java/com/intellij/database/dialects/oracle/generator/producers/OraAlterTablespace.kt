package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.oracle.model.OraTablespace
import com.intellij.database.model.ElementAlteration

/**
 * Alters a tablespace through the shared alter behaviour.
 */
class OraAlterTablespace(context: ScriptingContext, elements: ElementAlteration<out OraTablespace>) : AlterProducerBase<OraTablespace>(context, elements)
