package com.jetbrains.rider.model

import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal

/**
 * Naming page content of a kind this side does not know: the base fields, and the rest kept raw.
 */
class NamingPageContentBase_Unknown(
    _items: RdOptionalProperty<List<NamingRuleItem>>,
    _namingSchemaId: RdSignal<String>,
    _reset: RdSignal<Unit>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : NamingPageContentBase(_items, _namingSchemaId, _reset), IUnknownInstance {
    override fun deepClone(): NamingPageContentBase_Unknown =
        NamingPageContentBase_Unknown(_items.deepClone(), _namingSchemaId.deepClone(), _reset.deepClone(), unknownId, unknownBytes)
}
