/*
 * Declares the usage-statistics counter group cmake.checker with one error event, whose kind field
 * records a CPPToolSet.Kind by its enum name; the CMake environment checker logs this event on
 * every failure it records.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import kotlin.jvm.JvmField

object CheckerCounter : CounterUsagesCollector() {
    private val GROUP = EventLogGroup("cmake.checker", 3)
    private val VALUES: EnumEventField<CPPToolSet.Kind> =
        EventFields.Enum("kind", CPPToolSet.Kind::class.java) { it.name }

    /**
     * JvmField exposes the event as a plain static field to Java callers.
     */
    @JvmField
    val ERROR: EventId1<CPPToolSet.Kind> = GROUP.registerEvent("error", VALUES)

    override fun getGroup(): EventLogGroup = GROUP
}
