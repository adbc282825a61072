/*
 * Holds one breakpoint variant: a text range given by start and end offsets, its text, how its
 * containing function is shown, whether it covers several methods, and an optional document
 * version stored in the base class. The companion turns instances into bytes and back for the rd
 * protocol. read and write must list the fields in the same order. readUnknownInstance handles
 * payloads tagged with an unregistered id: it reads the known fields and keeps the remaining bytes
 * of the object raw. equals and hashCode use all six values, and print writes them out one per
 * line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * documentVersion is not a property of this class; it is handed to BreakpointVariantModelBase and
 * read back from there in write, equals, hashCode and print.
 */
open class BreakpointVariantModel (
    val startOffset: Int,
    val endOffset: Int,
    val text: String,
    val containingFunctionPresentation: String,
    val isMultiMethodBreakpoint: Boolean,
    documentVersion: AbstractDocumentVersion?
) : BreakpointVariantModelBase(documentVersion)
{
    //companion
    
    companion object : IMarshaller<BreakpointVariantModel>, IAbstractDeclaration<BreakpointVariantModel> {
        override val _type: KClass<BreakpointVariantModel> = BreakpointVariantModel::class
        
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(4839883557191043112L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointVariantModel  {
            // The document version comes first on the wire, after a boolean presence flag that
            // matches writeNullable in write. Because its type is abstract, readPolymorphic
            // resolves the concrete type itself.
            val _documentVersion = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<AbstractDocumentVersion>(ctx, buffer, AbstractDocumentVersion) else null	//abstract polymorphic
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            val text = buffer.readString()
            val containingFunctionPresentation = buffer.readString()
            val isMultiMethodBreakpoint = buffer.readBool()
            // The constructor takes documentVersion last, even though it is read first.
            return BreakpointVariantModel(startOffset,endOffset,text,containingFunctionPresentation,isMultiMethodBreakpoint,_documentVersion)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointVariantModel)  {
            // Each write here has a matching read in read and readUnknownInstance. Reordering,
            // adding or dropping a field in one place without the others misaligns every later
            // field.
            buffer.writeNullable(value.documentVersion)  { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }	//abstract polymorphic
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            buffer.writeString(value.text)
            buffer.writeString(value.containingFunctionPresentation)
            buffer.writeBool(value.isMultiMethodBreakpoint)
        }
        
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BreakpointVariantModel {
            // The start position is saved so that size can mark where this object ends in the
            // buffer.
            val objectStartPosition = buffer.position
            val _documentVersion = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<AbstractDocumentVersion>(ctx, buffer, AbstractDocumentVersion) else null
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            val text = buffer.readString()
            val containingFunctionPresentation = buffer.readString()
            val isMultiMethodBreakpoint = buffer.readBool()
            // Whatever lies between the last known field and the object's end is copied untouched.
            // For example, a start of 100, a size of 40 and a position of 125 after the known
            // fields leave 15 bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return BreakpointVariantModel_Unknown(startOffset,endOffset,text,containingFunctionPresentation,isMultiMethodBreakpoint,_documentVersion, unknownId, unknownBytes)
        }
        
        
    }
    
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This compares exact classes rather than using "is", so an instance of a subclass never
        // equals a plain BreakpointVariantModel even when all fields match.
        if (other == null || other::class != this::class) return false
        
        other as BreakpointVariantModel
        
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false
        if (text != other.text) return false
        if (containingFunctionPresentation != other.containingFunctionPresentation) return false
        if (isMultiMethodBreakpoint != other.isMultiMethodBreakpoint) return false
        if (documentVersion != other.documentVersion) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + startOffset.hashCode()
        __r = __r*31 + endOffset.hashCode()
        __r = __r*31 + text.hashCode()
        __r = __r*31 + containingFunctionPresentation.hashCode()
        __r = __r*31 + isMultiMethodBreakpoint.hashCode()
        // A null document version contributes 0. Each step multiplies the running value by 31
        // before adding, so the order of the fields changes the result.
        __r = __r*31 + (documentVersion?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BreakpointVariantModel (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
            print("text = "); text.print(printer); println()
            print("containingFunctionPresentation = "); containingFunctionPresentation.print(printer); println()
            print("isMultiMethodBreakpoint = "); isMultiMethodBreakpoint.print(printer); println()
            print("documentVersion = "); documentVersion.print(printer); println()
        }
        printer.print(")")
    }
}
