// The backend protocol's project-model item descriptor of the folder of a source generator's files, which no file of the tree holds: written like the
// generated models beside it, with the fields of its base (the callers only test an item's kind).
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdSourceGeneratorFolderDescriptor(name: String, location: RdProjectModelItemLocation) : RdProjectModelItemDescriptor(name, location) {
    companion object : IMarshaller<RdSourceGeneratorFolderDescriptor> {
        override val _type: KClass<RdSourceGeneratorFolderDescriptor> = RdSourceGeneratorFolderDescriptor::class
        override val id: RdId get() = RdId(-4989302246076579562L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSourceGeneratorFolderDescriptor {
            val name = buffer.readString()
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            return RdSourceGeneratorFolderDescriptor(name, location)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSourceGeneratorFolderDescriptor) {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
    }

    override fun equals(other: Any?): Boolean =
        other != null && other::class == this::class && name == (other as RdSourceGeneratorFolderDescriptor).name && location == other.location

    override fun hashCode(): Int = name.hashCode() * 31 + location.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("RdSourceGeneratorFolderDescriptor (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }

    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
