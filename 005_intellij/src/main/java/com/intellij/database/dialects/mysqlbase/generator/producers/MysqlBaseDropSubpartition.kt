package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSubpartition

/**
 * A subpartition goes only with its partition or table: the shared drop behaviour.
 */
class MysqlBaseDropSubpartition(context: ScriptingContext, element: MysqlBaseSubpartition) : DropProducerBase<MysqlBaseSubpartition>(context, element)
