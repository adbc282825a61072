/*
 * Defines a breakpoint variant model whose only state is a nullable document version, taken from
 * BreakpointVariantModelBase. Its companion marshaller writes that version as a nullable
 * polymorphic value and reads it back the same way to build a new instance, so read and write must
 * stay in step. Equality, hashing and printing each depend on that one field alone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.reflect.KClass

class DummyBreakpointVariantModel (
    documentVersion: AbstractDocumentVersion? //nullable
) : BreakpointVariantModelBase(documentVersion) {
    //companion
    
    companion object : IMarshaller<DummyBreakpointVariantModel> {
        override val _type: KClass<DummyBreakpointVariantModel> = DummyBreakpointVariantModel::class
        /**
         * Builds a new RdId from a fixed constant on each access.
         */
        override val id: RdId get() = RdId(2272004271501013738L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DummyBreakpointVariantModel  {
            // readNullable yields null when the buffer marks the value as absent. Otherwise the
            // polymorphic read result is cast to AbstractDocumentVersion.
            val documentVersion = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, AbstractDocumentVersion) as AbstractDocumentVersion }
            return DummyBreakpointVariantModel(documentVersion)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DummyBreakpointVariantModel)  {
            buffer.writeNullable(value.documentVersion) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of any subclass is never equal to this
        // one.
        if (other == null || other::class != this::class) return false
        
        other as DummyBreakpointVariantModel
        
        if (documentVersion != other.documentVersion) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null version hashes to 0. Otherwise the result is 0*31 plus the version's hash, which
        // is just the version's hash.
        __r = __r*31 + if (documentVersion != null) documentVersion.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DummyBreakpointVariantModel (")
        printer.indent {
            print("documentVersion = "); documentVersion.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String {
        // singleLine makes toString return the same output as print, but on one line.
        val printer = PrettyPrinter().singleLine()
        this.print(printer)
        return printer.toString()
    }
}
