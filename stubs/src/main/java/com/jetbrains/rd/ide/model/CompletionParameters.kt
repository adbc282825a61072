// Stand-in for the IDE's rd model of what a completion session is started with: its mode, whether it popped up by
// itself, the user's invocation count, the caret offset with the prefix before it, a host the caller names and whether
// the editor has several carets.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import kotlin.reflect.KClass

data class CompletionParameters(
    val mode: CompletionMode,
    val isAutoPopup: Boolean,
    val invocationCount: Int,
    val offset: Int,
    val prefix: String?,
    val host: String?,
    val isMulticaret: Boolean
) {
    companion object : IMarshaller<CompletionParameters> {
        override val _type: KClass<CompletionParameters> = CompletionParameters::class
        override val id: RdId get() = RdId(7381093485203662511L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionParameters = CompletionParameters(
            buffer.readEnum<CompletionMode>(), buffer.readBool(), buffer.readInt(), buffer.readInt(),
            buffer.readNullable { buffer.readString() }, buffer.readNullable { buffer.readString() }, buffer.readBool())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionParameters) {
            buffer.writeEnum(value.mode)
            buffer.writeBool(value.isAutoPopup)
            buffer.writeInt(value.invocationCount)
            buffer.writeInt(value.offset)
            buffer.writeNullable(value.prefix) { buffer.writeString(it) }
            buffer.writeNullable(value.host) { buffer.writeString(it) }
            buffer.writeBool(value.isMulticaret)
        }
    }
}
