// Stand-in for the IDE's debugger protocol stack frame: its source position, and the calls for its locals and for evaluating an expression in it (an abstract base), written like the generated models; a
// subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall

abstract class StackFrameModelBase(
    val sourcePosition: SourcePositionBase?,
    protected val _computeLocals: RdCall<Unit, List<ValueEntityModelBase>>,
    protected val _evaluateExpression: RdCall<EvaluateArgBase, ValueModelBase>
) : RdBindableBase() {
    companion object : IAbstractDeclaration<StackFrameModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): StackFrameModelBase =
            throw IllegalStateException("No marshaller for StackFrameModelBase subtype $unknownId")
    }

    val computeLocals: IRdCall<Unit, List<ValueEntityModelBase>> get() = _computeLocals
    val evaluateExpression: IRdCall<EvaluateArgBase, ValueModelBase> get() = _evaluateExpression

    init {
        bindableChildren.add("computeLocals" to _computeLocals)
        bindableChildren.add("evaluateExpression" to _evaluateExpression)
    }
}
