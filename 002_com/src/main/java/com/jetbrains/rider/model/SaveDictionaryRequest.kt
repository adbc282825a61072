/*
 * Carries a list of words and an optional layer index over an rd protocol connection. The
 * companion marshaller writes the words list first and then the nullable index, and read takes
 * them back in that same order, so the two methods must be changed together. Equality, hashing and
 * printing all cover both fields.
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

data class SaveDictionaryRequest (
    val words: List<String>,
    val layerIndex: Int?
) : IPrintable {
    
    companion object : IMarshaller<SaveDictionaryRequest> {
        override val _type: KClass<SaveDictionaryRequest> = SaveDictionaryRequest::class
        override val id: RdId get() = RdId(-7835970148392069431)
        
        /**
         * Fields are read in exactly the order write emits them; readNullable gives null when the
         * writer stored no index.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SaveDictionaryRequest {
            val words = buffer.readList { buffer.readString() }
            val layerIndex = buffer.readNullable { buffer.readInt() }
            return SaveDictionaryRequest(words, layerIndex)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SaveDictionaryRequest)  {
            buffer.writeList(value.words) { v -> buffer.writeString(v) }
            buffer.writeNullable(value.layerIndex) { buffer.writeInt(it) }
        }
        
        
    }
    /**
     * An exact runtime class match is required, so a subclass instance never equals this one;
     * words is compared element by element through List equality.
     */
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as SaveDictionaryRequest
        
        if (words != other.words) return false
        if (layerIndex != other.layerIndex) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + words.hashCode()
        // A null index contributes 0. For example, words = [] and layerIndex = null give 0*31 + 1
        // (the empty list's hash) = 1, then 1*31 + 0 = 31.
        __r = __r*31 + if (layerIndex != null) layerIndex.hashCode() else 0
        return __r
    }
    /**
     * Each field goes on its own indented line between the header and the closing parenthesis.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("SaveDictionaryRequest (")
        printer.indent {
            print("words = "); words.print(printer); println()
            print("layerIndex = "); layerIndex.print(printer); println()
        }
        printer.print(")")
    }
}
