package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterForeignKey
import com.intellij.database.dialects.oracle.model.OraForeignKey
import com.intellij.database.model.ElementAlteration

/**
 * Alters a foreign key through the shared alter behaviour.
 */
class OraAlterForeignKey(context: ScriptingContext, elements: ElementAlteration<out OraForeignKey>) : AlterForeignKey<OraForeignKey>(context, elements)
