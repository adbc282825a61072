// Stand-in for the backend protocol's model of what selects the tests of a unit-test session: the abstract base of each kind of criterion; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdUnitTestCriterion : IPrintable {
    companion object : IAbstractDeclaration<RdUnitTestCriterion> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdUnitTestCriterion =
            throw IllegalStateException("No marshaller for RdUnitTestCriterion subtype $unknownId")
    }
}
