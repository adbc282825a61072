// Stand-in for the debugger worker protocol's `ObjectEntityBase` (an abstract base), written like the generated models;
// its fields are those its subtypes pass it; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ComputeChildrenArgBase
import com.jetbrains.rd.ide.model.ComputeChildrenWithPropertiesArg
import com.jetbrains.rd.ide.model.ComputeObjectPropertiesArgBase
import com.jetbrains.rd.ide.model.EntityBase
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rd.ide.model.ValuePropertiesModelBase

abstract class ObjectEntityBase(
    val id: Int,
    val valueOriginKind: ValueOriginKind,
    val properties: ValuePropertiesModelBase?,
    val _computeObjectProperties: RdCall<ComputeObjectPropertiesArgBase, ValuePropertiesModelBase>,
    val name: String,
    val _computeChildren: RdCall<ComputeChildrenArgBase, List<ValueEntityModelBase>>,
    val _computeChildrenWithProperties: RdCall<ComputeChildrenWithPropertiesArg, List<EntityBase>>
) : EntityBase() {
    val computeObjectProperties: IRdCall<ComputeObjectPropertiesArgBase, ValuePropertiesModelBase> get() = _computeObjectProperties
    val computeChildren: IRdCall<ComputeChildrenArgBase, List<ValueEntityModelBase>> get() = _computeChildren
    val computeChildrenWithProperties: IRdCall<ComputeChildrenWithPropertiesArg, List<EntityBase>> get() = _computeChildrenWithProperties

    init {
        bindableChildren.add("computeObjectProperties" to _computeObjectProperties)
        bindableChildren.add("computeChildren" to _computeChildren)
        bindableChildren.add("computeChildrenWithProperties" to _computeChildrenWithProperties)
    }

    companion object : IAbstractDeclaration<ObjectEntityBase> {
        /**
         * Any unknown subtype id throws here, whereas rd-generated abstract declarations read such
         * an instance into an _Unknown subclass.
         */
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ObjectEntityBase =
            throw IllegalStateException("No marshaller for ObjectEntityBase subtype $unknownId")
    }
}
