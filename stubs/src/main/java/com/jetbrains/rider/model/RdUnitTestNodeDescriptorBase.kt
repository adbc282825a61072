// Stand-in for the backend protocol's model of a node of the unit-test tree: the abstract base of each kind of node (its
// text, namespace, target framework, test count, icon, children and sort level); a subtype this side has no marshaller
// for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable

abstract class RdUnitTestNodeDescriptorBase(
    val text: String,
    val namespace: String?,
    val targetFramework: String?,
    val testCount: Int,
    val icon: IconModel?,
    val hasChildren: Boolean,
    val sortLevel: Byte
) : IPrintable {
    companion object : IAbstractDeclaration<RdUnitTestNodeDescriptorBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdUnitTestNodeDescriptorBase =
            throw IllegalStateException("No marshaller for RdUnitTestNodeDescriptorBase subtype $unknownId")
    }
}
