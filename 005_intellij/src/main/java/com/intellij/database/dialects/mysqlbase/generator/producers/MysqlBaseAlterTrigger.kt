package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger
import com.intellij.database.model.ElementAlteration

/**
 * Alters a trigger through the shared alter behaviour.
 */
class MysqlBaseAlterTrigger(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseTrigger>) : AlterTrigger<MysqlBaseTrigger>(context, elements)
