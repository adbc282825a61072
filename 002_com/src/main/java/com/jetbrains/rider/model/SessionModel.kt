package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall

/**
 * A settings import or export session: the abstract base of each kind of session, with the call that asks for the
 * settings categories it can take. A kind this side has no marshaller for cannot be read.
 */
abstract class SessionModel(
    protected val _getAvailableSettingsCategory: RdCall<Unit, List<SettingsCategory>>
) : RdBindableBase() {
    companion object : IAbstractDeclaration<SessionModel> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): SessionModel =
            throw IllegalStateException("No marshaller for SessionModel subtype $unknownId")
    }

    init {
        bindableChildren.add("getAvailableSettingsCategory" to _getAvailableSettingsCategory)
    }
}
