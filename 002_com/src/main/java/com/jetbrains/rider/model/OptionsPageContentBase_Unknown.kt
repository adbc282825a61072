package com.jetbrains.rider.model

import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.impl.RdSignal

/**
 * Page content of a kind this side does not know: the base fields, and the rest kept raw.
 */
class OptionsPageContentBase_Unknown(
    _reset: RdSignal<Unit>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : OptionsPageContentBase(_reset), IUnknownInstance {
    override fun deepClone(): OptionsPageContentBase_Unknown = OptionsPageContentBase_Unknown(_reset.deepClone(), unknownId, unknownBytes)
}
