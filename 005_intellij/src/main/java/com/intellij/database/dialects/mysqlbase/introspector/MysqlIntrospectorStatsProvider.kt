/*
 * Adds a MySQL introspection stage to a structured IDE activity, registered as mysql.parameters.
 * It carries one boolean field taken from the introspector's circumventDbe5060 flag.
 */
package com.intellij.database.dialects.mysqlbase.introspector

import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.introspection.DBIntrospectorStatsProvider
import com.intellij.internal.statistic.StructuredIdeActivity
import com.intellij.internal.statistic.eventLog.events.BooleanEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.VarargEventId

class MysqlIntrospectorStatsProvider : DBIntrospectorStatsProvider {
  private val CIRCUMVENT_DBE_5060: BooleanEventField = EventFields.Boolean("circumvent_dbe5060")
  private val EVENT: VarargEventId = registerStage("mysql.parameters", CIRCUMVENT_DBE_5060)

  override fun logStatistics(activity: StructuredIdeActivity, introspector: DBIntrospector) {
    // Other introspector types record no stage at all.
    if (introspector !is MysqlBaseIntrospector) {
      return
    }
    activity.stageStarted(EVENT) {
      listOf(CIRCUMVENT_DBE_5060.with(introspector.circumventDbe5060))
    }
  }
}
