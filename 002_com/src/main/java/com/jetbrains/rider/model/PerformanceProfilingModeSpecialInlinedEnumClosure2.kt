package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer

// Writes an enum value as its ordinal
object PerformanceProfilingModeSpecialInlinedEnumClosure2 : (AbstractBuffer, Enum<*>) -> Unit {
    /**
     * Ordinal-based, so reordering the enum constants changes the meaning of values already
     * written.
     */
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }
}
