// Stand-in for the IDE's rd model of a batch of completion items the backend sends in a session.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import kotlin.reflect.KClass

data class CompletionList(val items: List<CompletionItem>) {
    companion object : IMarshaller<CompletionList> {
        override val _type: KClass<CompletionList> = CompletionList::class
        override val id: RdId get() = RdId(-2816538718834447121L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionList =
            CompletionList(buffer.readList { CompletionItem.read(ctx, buffer) })

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionList) =
            buffer.writeList(value.items) { CompletionItem.write(ctx, buffer, it) }
    }
}
