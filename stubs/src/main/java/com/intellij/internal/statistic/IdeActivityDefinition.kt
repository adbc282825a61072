// Stand-in for the platform's IdeActivityDefinition: an activity that logs "<name>.started" and "<name>.finished"
// with its duration, and its registered stages.
package com.intellij.internal.statistic

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.VarargEventId

class IdeActivityDefinition(val group: EventLogGroup, val activityName: String) {
  fun started(project: com.intellij.openapi.project.Project?): StructuredIdeActivity {
    group.record("$activityName.started", emptyList())
    return StructuredIdeActivity(this, System.currentTimeMillis())
  }

  /** A stage of the activity, logged as "<name>.<stage>" with its fields. */
  fun registerStage(stageName: String, additionalFields: Array<EventField<*>> = emptyArray()): VarargEventId =
    group.registerVarargEvent("$activityName.$stageName", *additionalFields)
}
