// Stand-in for the IDE's rd model of the request to complete an item: the item, the character that chose it, the
// typing session's timestamp it is inserted under (none when inserted synchronously) and whether the backend runs its
// typing assists after it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import kotlin.reflect.KClass

data class CompleteData(
    val item: CompletionItem,
    val completionChar: Char,
    val typingSessionTimestamp: Int?,
    val callTypingAssist: Boolean
) {
    companion object : IMarshaller<CompleteData> {
        override val _type: KClass<CompleteData> = CompleteData::class
        override val id: RdId get() = RdId(3029874120573618825L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompleteData = CompleteData(
            CompletionItem.read(ctx, buffer), buffer.readInt().toChar(), buffer.readNullable { buffer.readInt() }, buffer.readBool())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompleteData) {
            CompletionItem.write(ctx, buffer, value.item)
            buffer.writeInt(value.completionChar.code)
            buffer.writeNullable(value.typingSessionTimestamp) { buffer.writeInt(it) }
            buffer.writeBool(value.callTypingAssist)
        }
    }
}
