package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey

/**
 * Creates a primary or unique key through the shared create behaviour.
 */
class MysqlBaseCreateKey(context: ScriptingContext, element: MysqlBaseKey) : CreateKey<MysqlBaseKey>(context, element)
