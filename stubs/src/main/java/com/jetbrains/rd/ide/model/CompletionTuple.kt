// Stand-in for the IDE's rd model of a completion session the frontend starts in a text control: its parameters and
// the session's model; on the wire its id and parameters (the peer binds its copy's session under the same id).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import kotlin.reflect.KClass

class CompletionTuple(val parameters: CompletionParameters) : RdBindableBase() {
    val session: CompletionSessionModel = CompletionSessionModel()

    init {
        bindableChildren.add("session" to session)
    }

    override fun deepClone(): CompletionTuple = CompletionTuple(parameters)

    override fun toString(): String = "CompletionTuple($parameters)"

    companion object : IMarshaller<CompletionTuple> {
        override val _type: KClass<CompletionTuple> = CompletionTuple::class
        override val id: RdId get() = RdId(-4183925731850623117L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionTuple {
            val id = RdId.read(buffer)
            return CompletionTuple(CompletionParameters.read(ctx, buffer)).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionTuple) {
            value.rdid.write(buffer)
            CompletionParameters.write(ctx, buffer, value.parameters)
        }
    }
}
