/*
 * Holds an image payload as a nullable list of bytes with a height and a width, and supplies the
 * marshaller that moves it over an rd protocol buffer. The read method consumes fields in exactly
 * the order write emits them: the nullable byte list, then height, then width. Changing that order
 * on one side only would misread every field that follows. Equality, hashing and pretty printing
 * all cover the same three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class WpfPreviewImage (
    val bytes: List<kotlin.Byte>?,
    val height: kotlin.Double,
    val width: kotlin.Double
) : IPrintable {
    //companion
    
    companion object : IMarshaller<WpfPreviewImage> {
        override val _type: KClass<WpfPreviewImage> = WpfPreviewImage::class
        override val id: RdId get() = RdId(-5249815586875463891)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): WpfPreviewImage  {
            // readNullable first reads a presence marker; when it says absent the result is null,
            // otherwise a length-prefixed list is read with each element taken by a single
            // readByte.
            val bytes = buffer.readNullable { buffer.readList { buffer.readByte() } }
            val height = buffer.readDouble()
            val width = buffer.readDouble()
            return WpfPreviewImage(bytes, height, width)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: WpfPreviewImage)  {
            // A null bytes value writes only the absence marker, so read restores null rather than
            // an empty list; the two doubles follow in either case.
            buffer.writeNullable(value.bytes) { buffer.writeList(it) { buffer.writeByte(it) } }
            buffer.writeDouble(value.height)
            buffer.writeDouble(value.width)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as WpfPreviewImage
        
        // List equality compares element by element, so two images with separately built but
        // identical byte lists are equal.
        if (bytes != other.bytes) return false
        if (height != other.height) return false
        if (width != other.width) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Null bytes contributes 0, so with bytes null the result reduces to height.hashCode()*31
        // + width.hashCode().
        __r = __r*31 + if (bytes != null) bytes.hashCode() else 0
        __r = __r*31 + height.hashCode()
        __r = __r*31 + width.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("WpfPreviewImage (")
        printer.indent {
            print("bytes = "); bytes.print(printer); println()
            print("height = "); height.print(printer); println()
            print("width = "); width.print(printer); println()
        }
        printer.print(")")
    }
}
