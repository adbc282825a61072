// Stand-in for the platform's StructuredIdeActivity: one run of an activity, logging its stages and its end.
package com.intellij.internal.statistic

import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.eventLog.events.VarargEventId

class StructuredIdeActivity(val definition: IdeActivityDefinition, private val startMillis: Long) {
  fun stageStarted(stage: VarargEventId, dataSupplier: () -> List<EventPair<*>>): StructuredIdeActivity {
    stage.log(*dataSupplier().toTypedArray())
    return this
  }

  fun finished(): StructuredIdeActivity {
    definition.group.record("${definition.activityName}.finished",
                            listOf(com.intellij.internal.statistic.eventLog.events.EventFields.DurationMs.with(System.currentTimeMillis() - startMillis)))
    return this
  }
}
