/*
 * Describes a build message with an optional project id and a message kind on top of the text
 * passed to BuildEventBase. The companion marshaller writes the text first, then the project id
 * and kind, and read follows that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class MessageBuildEvent (
    val projectId: ProjectId?,
    val kind: BuildMessageKind,
    message: String
) : BuildEventBase(message) {
    //companion
    
    companion object : IMarshaller<MessageBuildEvent> {
        override val _type: KClass<MessageBuildEvent> = MessageBuildEvent::class
        override val id: RdId get() = RdId(1662646510616991840)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MessageBuildEvent  {
            // The message comes first on the wire and is handed to the base class constructor.
            val message = buffer.readString()
            val projectId = buffer.readNullable { ProjectId.read(ctx, buffer) }
            val kind = buffer.readEnum<BuildMessageKind>()
            return MessageBuildEvent(projectId, kind, message)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MessageBuildEvent)  {
            buffer.writeString(value.message)
            buffer.writeNullable(value.projectId) { ProjectId.write(ctx, buffer, it) }
            // The kind is sent as its ordinal, so reordering BuildMessageKind's constants changes
            // how stored ints decode.
            buffer.writeInt(value.kind.ordinal)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison means no instance of another class equals this one, even with the
        // same message.
        if (other == null || other::class != this::class) return false
        
        other as MessageBuildEvent
        
        if (projectId != other.projectId) return false
        if (kind != other.kind) return false
        if (message != other.message) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null projectId contributes 0, as Kotlin's hashCode on a nullable value returns 0 for
        // null; the result is (p*31 + k)*31 + m.
        __r = __r*31 + projectId.hashCode()
        __r = __r*31 + kind.hashCode()
        __r = __r*31 + message.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("MessageBuildEvent (")
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("kind = "); kind.print(printer); println()
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String {
        // singleLine makes toString produce the same structure as print, but on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
