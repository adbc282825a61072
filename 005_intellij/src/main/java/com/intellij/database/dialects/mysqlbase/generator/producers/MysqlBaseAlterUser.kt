package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser
import com.intellij.database.model.ElementAlteration

/**
 * Alters a user or role through the shared alter behaviour.
 */
class MysqlBaseAlterUser(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseUser>) : AlterProducerBase<MysqlBaseUser>(context, elements)
