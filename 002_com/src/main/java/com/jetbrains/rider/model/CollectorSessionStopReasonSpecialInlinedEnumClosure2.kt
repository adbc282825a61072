package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer

// Writes an enum value as its ordinal.
object CollectorSessionStopReasonSpecialInlinedEnumClosure2 : (AbstractBuffer, Enum<*>) -> Unit {
    /**
     * Only the ordinal is written, so reordering or inserting enum constants changes the meaning
     * of values already written.
     */
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }
}
