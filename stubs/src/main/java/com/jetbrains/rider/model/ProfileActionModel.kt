// Stand-in for the backend protocol's base of a code-cleanup profile's actions (an abstract bindable model), written
// like the generated models; its fields follow from the complex action that passes them. A subtype this side has no
// marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class ProfileActionModel(
    val actionName: String,
    val language: PsiLanguageTypeModel,
    val group: CleanupGroupModel
) : RdBindableBase() {
    companion object : IAbstractDeclaration<ProfileActionModel> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ProfileActionModel =
            throw IllegalStateException("No marshaller for ProfileActionModel subtype $unknownId")
    }
}
