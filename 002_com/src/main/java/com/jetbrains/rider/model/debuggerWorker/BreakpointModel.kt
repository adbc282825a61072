/*
 * Describes a breakpoint shared through the rd protocol as a set of fixed settings plus two
 * reactive members: an optional Boolean property and a signal carrying BreakpointStatus values.
 * The init block registers both reactive members as bindable children, so they bind and unbind
 * along with the model. The companion rebuilds an instance whose concrete subtype this side does
 * not recognise. It reads the known fields in a fixed order, keeps the rest of the object's bytes
 * as an opaque array, and returns a BreakpointModel_Unknown.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISource

abstract class BreakpointModel(
    val id: BreakpointId,
    protected val _shouldNotifyHitWhenDisabled: com.jetbrains.rd.framework.impl.RdOptionalProperty<Boolean>,
    protected val _statusChanged: com.jetbrains.rd.framework.impl.RdSignal<BreakpointStatus>,
    val condition: EvaluationExpressionModel?,
    val suspended: Boolean,
    val traceExpression: EvaluationExpressionModel?,
    val traceBreakpoint: Boolean,
    val fullTraceBreakpoint: Boolean,
    val hitCount: Int,
    val hitCountMode: BreakpointHitCountModeModel
) : RdBindableBase() {
    //companion
    
    companion object : IAbstractDeclaration<BreakpointModel> {
        @Suppress("LocalVariableName")
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BreakpointModel {
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val id = BreakpointId.read(ctx, buffer)
            val _shouldNotifyHitWhenDisabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _statusChanged = RdSignal.read(ctx, buffer, BreakpointStatus)
            val condition = buffer.readNullable { EvaluationExpressionModel.read(ctx, buffer) }
            val suspended = buffer.readBool()
            val traceExpression = buffer.readNullable { EvaluationExpressionModel.read(ctx, buffer) }
            val traceBreakpoint = buffer.readBool()
            val fullTraceBreakpoint = buffer.readBool()
            val hitCount = buffer.readInt()
            val hitCountMode = buffer.readEnum<BreakpointHitCountModeModel>()
            // For example, if the object starts at 100 with size 60 and the known fields end at
            // 140, then 20 raw bytes are kept, which leaves the buffer at 160, the object's end,
            // ready for the next object.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position); buffer.readByteArrayRaw(unknownBytes)
            return BreakpointModel_Unknown(id, _shouldNotifyHitWhenDisabled, _statusChanged, condition, suspended, traceExpression, traceBreakpoint, fullTraceBreakpoint, hitCount, hitCountMode, unknownId, unknownBytes).withId(_id) as BreakpointModel
        }
        
        
    }
    //fields
    val shouldNotifyHitWhenDisabled: IOptProperty<Boolean> get() = _shouldNotifyHitWhenDisabled
    /**
     * Callers only get a read-only source, while firing stays with subclasses through the
     * protected _statusChanged.
     */
    val statusChanged: ISource<BreakpointStatus> get() = _statusChanged
    //initializer
    init {
        _shouldNotifyHitWhenDisabled.optimizeNested = true
        // Registering a child by name is what makes it take part in binding; a reactive member
        // left out here would not be bound.
        bindableChildren.add("shouldNotifyHitWhenDisabled" to _shouldNotifyHitWhenDisabled)
        bindableChildren.add("statusChanged" to _statusChanged)
    }
}
