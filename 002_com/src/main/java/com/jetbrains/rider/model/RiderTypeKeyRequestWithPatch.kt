/*
 * Holds a request made of a typed character, the target editor's id and an optional patch, and
 * provides a companion marshaller that moves it through an rd buffer. Reading takes the fields in
 * the same order that writing emits them: the char, then the polymorphic editor id, then the
 * nullable patch. Changing the order on one side breaks the other side. Equality, hashing and
 * printing cover all three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RiderTypeKeyRequestWithPatch (
    val char: Char,
    val editorId: TextControlId,
    val patch: RdPatch?
) : RdRequest() {
    companion object : IMarshaller<RiderTypeKeyRequestWithPatch> {
        override val _type: KClass<RiderTypeKeyRequestWithPatch> = RiderTypeKeyRequestWithPatch::class
        
        /**
         * A new RdId is built from the same fixed value on every access.
         */
        override val id: RdId get() = RdId(364305221745302033L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderTypeKeyRequestWithPatch  {
            val char = buffer.readChar()
            // The editor id goes through the polymorphic serializers, so its concrete subtype is
            // decided by the stream, and the cast requires a TextControlId.
            val editorId = ctx.serializers.readPolymorphic(ctx, buffer, TextControlId) as TextControlId
            // readNullable mirrors writeNullable in write, so the patch is read only when the
            // writer marked it present, and otherwise it is null.
            val patch = buffer.readNullable { RdPatch.read(ctx, buffer) }
            return RiderTypeKeyRequestWithPatch(char, editorId, patch)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderTypeKeyRequestWithPatch)  {
            buffer.writeChar(value.char)
            ctx.serializers.writePolymorphic(ctx, buffer, value.editorId)
            buffer.writeNullable(value.patch) { RdPatch.write(ctx, buffer, it) }
        }
        
        
    }
    //companion
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class is compared, so an instance of a subclass never equals this one even
        // with the same fields.
        if (other == null || other::class != this::class) return false
        
        other as RiderTypeKeyRequestWithPatch
        
        if (char != other.char) return false
        if (editorId != other.editorId) return false
        if (patch != other.patch) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + char.hashCode()
        __r = __r*31 + editorId.hashCode()
        // A null patch adds 0, so two requests that both lack a patch still hash alike, which
        // matches equals.
        __r = __r*31 + if (patch != null) patch.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderTypeKeyRequestWithPatch (")
        printer.indent {
            print("char = "); char.print(printer); println()
            print("editorId = "); editorId.print(printer); println()
            print("patch = "); patch.print(printer); println()
        }
        printer.print(")")
    }
    //toString
    override fun toString(): String  {
        // The single-line printer makes toString give the same fields as print, but on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
