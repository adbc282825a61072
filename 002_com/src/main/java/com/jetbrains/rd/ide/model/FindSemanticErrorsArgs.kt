/*
 * Request argument that names a single file by path, as a subtype of FindErrorsArgs. Its
 * marshaller puts only filePath on the wire, and equals, hashCode and print each depend on that
 * one field as well.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class FindSemanticErrorsArgs (
    val filePath: String
) : FindErrorsArgs() {
    //companion
    
    companion object : IMarshaller<FindSemanticErrorsArgs> {
        override val _type: KClass<FindSemanticErrorsArgs> = FindSemanticErrorsArgs::class
        override val id: RdId get() = RdId(-7269769458838113574)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FindSemanticErrorsArgs  {
            // The path is the only value in the stream for this type, so read and write stay
            // symmetric with a single string each.
            val filePath = buffer.readString()
            return FindSemanticErrorsArgs(filePath)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FindSemanticErrorsArgs)  {
            buffer.writeString(value.filePath)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class is compared rather than using an is-check, so an instance of any
        // subclass is never equal to this one even with the same path.
        if (other == null || other::class != this::class) return false
        
        other as FindSemanticErrorsArgs
        
        if (filePath != other.filePath) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0 gives 0*31 + filePath.hashCode(), which is simply the path's hash.
        __r = __r*31 + filePath.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FindSemanticErrorsArgs (")
        printer.indent {
            print("filePath = "); filePath.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() : String {
        // singleLine makes toString produce the print output collapsed onto one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
