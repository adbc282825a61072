// Stand-in for the backend protocol's problems view toolset item model (an abstract base: a problems-view item of a toolset), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx

abstract class RdProblemsViewToolsetItem(
    title: String, presentableText: String, subsystem: String, attentionKind: RdProblemsViewItemAttentionKind,
    actions: List<RdProblemsViewActionBase>, class_: String?
) : RdProblemsViewItemBase(title, presentableText, subsystem, attentionKind, actions, class_) {
    companion object : IAbstractDeclaration<RdProblemsViewToolsetItem> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdProblemsViewToolsetItem =
            throw IllegalStateException("No marshaller for RdProblemsViewToolsetItem subtype $unknownId")
    }
}
