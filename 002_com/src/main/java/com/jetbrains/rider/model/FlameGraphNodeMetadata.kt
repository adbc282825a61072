/*
 * Holds the metadata for one flame graph node: a namespace, a method signature, a payload string,
 * an optional counts string and a set of `Flags`. The companion object is the marshaller, so it
 * writes and reads the five fields in one fixed order, and `read` must mirror `write` exactly.
 * `equals` and `hashCode` both cover every field. `print` renders the value as an indented block
 * for `PrettyPrinter`.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnumSet
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnumSet
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.EnumSet
import kotlin.reflect.KClass

data class FlameGraphNodeMetadata(
    val namespace: String,
    val methodSignature: String,
    val payload: String,
    val counts: String?,
    val flags: EnumSet<Flags>
) : IPrintable {
    /**
     * Because the companion is the marshaller, the class name itself can be passed wherever an
     * `IMarshaller<FlameGraphNodeMetadata>` is expected.
     */
    companion object : IMarshaller<FlameGraphNodeMetadata> {
        override val _type: KClass<FlameGraphNodeMetadata> = FlameGraphNodeMetadata::class

        /**
         * The type id that identifies this value on the wire, so both peers must use the same id.
         */
        override val id: RdId get() = RdId(-2684602036843166529)

        /**
         * Reads the fields in the same order that `write` emits them. Reordering either method
         * alone would shift every later field and corrupt the value.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FlameGraphNodeMetadata {
            val namespace = buffer.readString()
            val methodSignature = buffer.readString()
            val payload = buffer.readString()
            // `counts` is the only nullable field, so it goes through `readNullable`, which pairs
            // with the `writeNullable` call in `write`.
            val counts = buffer.readNullable { buffer.readString() }
            val flags = buffer.readEnumSet<Flags>()
            return FlameGraphNodeMetadata(namespace, methodSignature, payload, counts, flags)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FlameGraphNodeMetadata) {
            buffer.writeString(value.namespace)
            buffer.writeString(value.methodSignature)
            buffer.writeString(value.payload)
            buffer.writeNullable(value.counts) { buffer.writeString(it) }
            buffer.writeEnumSet<Flags>(value.flags)
        }

    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison, so any other type is unequal even when its fields match.
        if (other == null || other::class != this::class) return false

        other as FlameGraphNodeMetadata

        if (namespace != other.namespace) return false
        if (methodSignature != other.methodSignature) return false
        if (payload != other.payload) return false
        if (counts != other.counts) return false
        if (flags != other.flags) return false

        return true
    }
    override fun hashCode(): Int  {
        // Each field is folded in with a multiplier of 31, in declaration order. Swapping two
        // fields' values therefore usually changes the hash.
        var __r = 0
        __r = __r*31 + namespace.hashCode()
        __r = __r*31 + methodSignature.hashCode()
        __r = __r*31 + payload.hashCode()
        // A null `counts` contributes 0 to the hash.
        __r = __r*31 + if (counts != null) counts.hashCode() else 0
        __r = __r*31 + flags.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("FlameGraphNodeMetadata (")
        printer.indent {
            print("namespace = "); namespace.print(printer); println()
            print("methodSignature = "); methodSignature.print(printer); println()
            print("payload = "); payload.print(printer); println()
            print("counts = "); counts.print(printer); println()
            print("flags = "); flags.print(printer); println()
        }
        printer.print(")")
    }
}
