package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.mysqlbase.generator.definer
import com.intellij.database.dialects.mysqlbase.generator.mariaOrReplace
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus

/**
 * Creates a scheduled event: a recurring one (with an interval) runs EVERY interval from its start to
 * its end, a one-time one AT its start; its completion, status and comment follow, then its body.
 */
class MysqlBaseCreateEvent(context: ScriptingContext, element: MysqlBaseEvent) : CreateProducerBase<MysqlBaseEvent>(context, element) {
  override fun produceCreate() {
    newCoding {
      withNewLines(true) {
        +"create" + mariaOrReplace() + definer(element.definer) + "event" + ifNotExists(true) + fqName()
        indenting {
          val interval = element.interval
          if (interval != null) {
            +"on schedule every" + interval
            element.starts?.let { this + "starts" + it.sqlString }
            element.ends?.let { this + "ends" + it.sqlString }
          }
          else {
            +"on schedule at" + orError(element.starts?.sqlString, "no start time")
          }
          +"on completion" + (if (element.isPreserve) "preserve" else "not preserve")
          +when (element.status) {
            MysqlEventStatus.DISABLED -> "disable"
            MysqlEventStatus.SLAVESIDE_DISABLED -> "disable on slave"
            null -> "enable"
          }
          element.comment?.takeIf { it.isNotEmpty() }?.let { +"comment" + it.sqlString }
          +"do" + { source(element.sourceText?.content) }
        }
      }
    }
  }

  /** The comment is written in the event's statement. */
  override fun produceComment(exists: Boolean, comment: String?) = Unit
}
