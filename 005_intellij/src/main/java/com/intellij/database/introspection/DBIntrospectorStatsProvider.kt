/*
 * Lets extensions log introspection statistics into the db.introspection event log group.
 * Providers are found through EP_NAME, and registerStage records stage events under one shared
 * introspection activity definition held in the companion. registerEvents does nothing unless a
 * provider overrides it.
 */
package com.intellij.database.introspection

import com.intellij.internal.statistic.IdeActivityDefinition
import com.intellij.internal.statistic.StructuredIdeActivity
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.openapi.extensions.ExtensionPointName

interface DBIntrospectorStatsProvider {
  fun registerEvents() {}
  fun logStatistics(activity: StructuredIdeActivity, introspector: DBIntrospector)

  fun registerStage(
    stageName: String,
    additionalFields: Array<EventField<*>> = emptyArray()
  ): VarargEventId = FAKE_INTROSPECTION_ACTIVITY.registerStage(stageName, additionalFields)

  companion object {
    const val INTROSPECTION_ACTIVITY_NAME: String = "introspection"

    val EP_NAME: ExtensionPointName<DBIntrospectorStatsProvider> = ExtensionPointName.create("com.intellij.database.introspectorStatsProvider")
    // The second argument is the group's version number.
    val GROUP = EventLogGroup("db.introspection", 11)
    private val FAKE_INTROSPECTION_ACTIVITY: IdeActivityDefinition = GROUP.registerIdeActivity(INTROSPECTION_ACTIVITY_NAME)
  }
}
