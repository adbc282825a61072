// Stand-in for the debugger worker protocol's `ObjectPropertiesBase` (an abstract base), written like the generated
// models; its fields are those its subtypes pass it; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.ValuePresentationPart
import com.jetbrains.rd.ide.model.ValuePropertiesModelBase
import java.util.EnumSet

abstract class ObjectPropertiesBase(
    val valueResultKind: ValueResultKind,
    val errorKind: StatisticsKind,
    val valueFlags: EnumSet<ValueFlags>,
    val additionalData: List<AdditionalObjectPropertiesData>,
    val type: String?,
    val value: List<ValuePresentationPart>,
    val hasChildren: Boolean
) : ValuePropertiesModelBase() {
    companion object : IAbstractDeclaration<ObjectPropertiesBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ObjectPropertiesBase =
            throw IllegalStateException("No marshaller for ObjectPropertiesBase subtype $unknownId")
    }
}
