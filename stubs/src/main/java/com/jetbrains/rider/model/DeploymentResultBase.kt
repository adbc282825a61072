// Stand-in for the backend protocol's deployment result base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class DeploymentResultBase(
    val status: DeploymentResultStatus
) : IPrintable {
    companion object : IAbstractDeclaration<DeploymentResultBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DeploymentResultBase =
            throw IllegalStateException("No marshaller for DeploymentResultBase subtype $unknownId")
    }
}
