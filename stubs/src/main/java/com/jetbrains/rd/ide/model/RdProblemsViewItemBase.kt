// Stand-in for the backend protocol's problems view item base model (an abstract base), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdProblemsViewItemBase(
    val title: String,
    val presentableText: String,
    val subsystem: String,
    val attentionKind: RdProblemsViewItemAttentionKind,
    val actions: List<RdProblemsViewActionBase>,
    val `class`: String?
) : IPrintable {
    companion object : IAbstractDeclaration<RdProblemsViewItemBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdProblemsViewItemBase =
            throw IllegalStateException("No marshaller for RdProblemsViewItemBase subtype $unknownId")
    }
}
