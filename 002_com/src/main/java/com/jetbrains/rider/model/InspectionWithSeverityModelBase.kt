// The model of an inspection with a severity (an abstract base), written like the generated models: its severity, name and
// description, whether it is on, whether its severity can be reset, and the signal that resets it.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal

abstract class InspectionWithSeverityModelBase(
    val severity: Severity,
    val inspectionName: String,
    val description: String,
    protected val _isEnabled: RdProperty<Boolean?>,
    protected val _canResetSeverity: RdOptionalProperty<Boolean>,
    protected val _resetSeverity: RdSignal<Unit>
) : InspectionModelBase() {
    companion object : IAbstractDeclaration<InspectionWithSeverityModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): InspectionWithSeverityModelBase =
            throw IllegalStateException("No marshaller for InspectionWithSeverityModelBase subtype $unknownId")
    }

    init {
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("canResetSeverity" to _canResetSeverity)
        bindableChildren.add("resetSeverity" to _resetSeverity)
    }
}
