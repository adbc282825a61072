// Stand-in for the platform's feature-usage event group: registers events and records what they log.
// (Kotlin, as the platform's, so that callers may name the arguments.)
package com.intellij.internal.statistic.eventLog

import com.intellij.internal.statistic.IdeActivityDefinition
import com.intellij.internal.statistic.eventLog.events.*

open class EventLogGroup(val id: String, val version: Int) {
  constructor(id: String, version: Int, recorder: String) : this(id, version)

  companion object {
    /** Everything logged in this process, as "group/event {data}". */
    @JvmField
    val LOGGED: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
  }

  fun record(eventId: String, pairs: List<EventPair<*>>) {
    val line = "$id/$eventId {" + pairs.joinToString(", ") { "${it.field.name}:${it.data}" } + "}"
    LOGGED.add(line)
    println("[fus] $line")
  }

  fun registerEvent(eventId: String): EventId = EventId(this, eventId)
  fun <T> registerEvent(eventId: String, eventField1: EventField<T>): EventId1<T> = EventId1(this, eventId, eventField1)
  fun <T1, T2> registerEvent(eventId: String, eventField1: EventField<T1>, eventField2: EventField<T2>): EventId2<T1, T2> =
    EventId2(this, eventId, eventField1, eventField2)
  fun <T1, T2, T3> registerEvent(eventId: String, eventField1: EventField<T1>, eventField2: EventField<T2>,
                                 eventField3: EventField<T3>): EventId3<T1, T2, T3> =
    EventId3(this, eventId, eventField1, eventField2, eventField3)
  fun registerIdeActivity(activityName: String?): IdeActivityDefinition = IdeActivityDefinition(this, activityName ?: "activity")
  fun registerVarargEvent(eventId: String, vararg fields: EventField<*>): VarargEventId = VarargEventId(this, eventId)
}
