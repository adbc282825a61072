/*
 * Defines usage statistics events that compare code completion from the backend, named rider here,
 * with completion from clangd. One event records each source's time and item count when the first
 * item arrives. One records the prefix length and the chosen item's index in each list. One
 * records a count of extra clangd items on cancel.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.EventId3
import com.intellij.internal.statistic.eventLog.events.IntEventField
import com.intellij.internal.statistic.eventLog.events.LongEventField
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import kotlin.jvm.JvmField

object CompletionComparisonCollector : CounterUsagesCollector() {
  override fun getGroup() = COMPLETION_COMPARISON_GROUP

  /**
   * The group must be declared above the events, because object properties initialize in text
   * order and the register calls below read it; declared later, it would not yet be set.
   */
  private val COMPLETION_COMPARISON_GROUP = EventLogGroup("radler.completion", 1)

  @JvmField val RIDER_TIME: LongEventField = EventFields.Long("rider_time_ms")
  @JvmField val RIDER_ITEMS_COUNT: IntEventField = EventFields.Int("rider_items_count")
  @JvmField val CLANGD_TIME: LongEventField = EventFields.Long("clangd_time_ms")
  @JvmField val CLANGD_ITEMS_COUNT: IntEventField = EventFields.Int("clangd_items_count")

  @JvmField
  val COMPLETION_CALLED: VarargEventId = COMPLETION_COMPARISON_GROUP.registerVarargEvent(
    "first_item_received",
    RIDER_TIME, RIDER_ITEMS_COUNT, CLANGD_TIME, CLANGD_ITEMS_COUNT
  )

  @JvmField
  val COMPLETION_SELECTED: EventId3<Int, Int, Int> = COMPLETION_COMPARISON_GROUP.registerEvent("item_selected",
    EventFields.Int("completion_prefix_length"), EventFields.Int("rider_item_index"), EventFields.Int("clangd_item_index")
  )

  @JvmField
  val COMPLETION_CANCELLED: EventId1<Int> = COMPLETION_COMPARISON_GROUP.registerEvent("cancelled",
    EventFields.Int("extra_clangd_items_count")
  )
}
