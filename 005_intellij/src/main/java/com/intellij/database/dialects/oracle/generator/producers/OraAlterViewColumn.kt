package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterViewColumn
import com.intellij.database.dialects.oracle.model.OraViewColumn
import com.intellij.database.model.ElementAlteration

/**
 * Alters a view column through the shared alter behaviour.
 */
class OraAlterViewColumn(context: ScriptingContext, elements: ElementAlteration<out OraViewColumn>) : AlterViewColumn<OraViewColumn>(context, elements)
