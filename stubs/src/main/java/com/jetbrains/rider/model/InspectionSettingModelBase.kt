// Stand-in for the backend protocol's inspection setting model base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal

abstract class InspectionSettingModelBase(
    val inspectionName: kotlin.String,
    val description: kotlin.String,
    val _isEnabled: RdProperty<Boolean?>,
    val _canResetSeverity: RdOptionalProperty<Boolean>,
    val _resetSeverity: RdSignal<Unit>
) : RdBindableBase() {
    companion object : IAbstractDeclaration<InspectionSettingModelBase> {
        /**
         * Throws on a subtype id with no registered marshaller, unlike rd-gen models, which read
         * such data into an _Unknown instance.
         */
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): InspectionSettingModelBase =
            throw IllegalStateException("No marshaller for InspectionSettingModelBase subtype $unknownId")
    }
}
