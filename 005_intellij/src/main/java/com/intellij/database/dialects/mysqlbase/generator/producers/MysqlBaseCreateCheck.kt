package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateCheck
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck

/**
 * Creates a check through the shared create behaviour.
 */
class MysqlBaseCreateCheck(context: ScriptingContext, element: MysqlBaseCheck) : CreateCheck<MysqlBaseCheck>(context, element)
