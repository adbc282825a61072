package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger

/**
 * Creates a trigger through the shared create behaviour.
 */
class MysqlBaseCreateTrigger(context: ScriptingContext, element: MysqlBaseTrigger) : CreateTrigger<MysqlBaseTrigger>(context, element)
