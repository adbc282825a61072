/*
 * Represents one node of the assembly explorer as a value, pairing an optional parent node id with
 * a descriptor, and serializes it for the rd protocol. write puts the nullable parent id first and
 * the descriptor second, and read must consume them in that same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdAssemblyExplorerItem(
    val parentId: Int?,
    val descriptor: RdAssemblyExplorerDescriptorBase
) : IPrintable {
    companion object : IMarshaller<RdAssemblyExplorerItem> {
        override val _type: KClass<RdAssemblyExplorerItem> = RdAssemblyExplorerItem::class

        override val id: RdId get() = RdId(-2930528457910830531L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAssemblyExplorerItem {
            // The descriptor is read polymorphically. ctx.serializers picks the concrete subclass
            // from what writePolymorphic stored, and the result is cast back to the base type the
            // constructor expects.
            return RdAssemblyExplorerItem(
                buffer.readNullable { buffer.readInt() },
                ctx.serializers.readPolymorphic(ctx, buffer, RdAssemblyExplorerDescriptorBase) as RdAssemblyExplorerDescriptorBase
            )
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAssemblyExplorerItem) {
            // A null parentId round-trips as null through the writeNullable and readNullable pair.
            buffer.writeNullable(value.parentId) { buffer.writeInt(it) }
            // The descriptor goes through the polymorphic path, so its runtime subclass must be
            // one that ctx.serializers can handle.
            ctx.serializers.writePolymorphic(ctx, buffer, value.descriptor)
        }
    }

    /**
     * The nested descriptor prints through the same printer, so its own lines keep this
     * indentation.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdAssemblyExplorerItem (")
        printer.indent {
            print("parentId = "); parentId.print(printer); println()
            print("descriptor = "); descriptor.print(printer); println()
        }
        printer.print(")")
    }
}
