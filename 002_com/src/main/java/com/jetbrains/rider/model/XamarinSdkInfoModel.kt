/*
 * Describes an SDK by a required name and type and an optional version and path, and serializes
 * them through an rd AbstractBuffer in declaration order. As a data class it compares and hashes
 * all four properties, and print supplies the PrettyPrinter layout.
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

data class XamarinSdkInfoModel (
    val name: String,
    val type: String,
    val version: String?,
    val path: String?
) : IPrintable {
    companion object : IMarshaller<XamarinSdkInfoModel> {
        override val _type: KClass<XamarinSdkInfoModel> = XamarinSdkInfoModel::class
        override val id: RdId get() = RdId(8304763314188702664)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinSdkInfoModel  {
            // Name and type use plain readString with no null flag, so their non-null Kotlin types
            // are what keep this format valid.
            val name = buffer.readString()
            val type = buffer.readString()
            val version = buffer.readNullable { buffer.readString() }
            val path = buffer.readNullable { buffer.readString() }
            return XamarinSdkInfoModel(name, type, version, path)
        }
        
        /**
         * The write order must stay identical to the read order above, or every later field would
         * be decoded from the wrong bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinSdkInfoModel)  {
            buffer.writeString(value.name)
            buffer.writeString(value.type)
            buffer.writeNullable(value.version) { buffer.writeString(it) }
            buffer.writeNullable(value.path) { buffer.writeString(it) }
        }
        
        
    }
    /**
     * Prints the header line, then one indented "field = value" line per property, then a closing
     * parenthesis.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinSdkInfoModel (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("type = "); type.print(printer); println()
            print("version = "); version.print(printer); println()
            print("path = "); path.print(printer); println()
        }
        printer.print(")")
    }
}
