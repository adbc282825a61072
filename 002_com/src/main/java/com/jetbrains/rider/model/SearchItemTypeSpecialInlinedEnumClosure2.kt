package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer

/**
 * Writes an enum value as its ordinal.
 */
object SearchItemTypeSpecialInlinedEnumClosure2 : (AbstractBuffer, Enum<*>) -> Unit {
    /**
     * The ordinal depends on declaration order, so reordering or inserting enum constants changes
     * the value the reader decodes.
     */
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }
}
