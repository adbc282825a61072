/*
 * Carries one boolean option as a subtype of RdProjectModelDump and serializes it through its
 * companion marshaller. The wire form is a single bool with no other fields, so read and write
 * must change together if fields are added. Equality needs the same runtime class and the same
 * flag, while hashing and printing use only the flag.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProjectModelSolutionDump (
    val hideMiscFilesProjectContent: Boolean
) : RdProjectModelDump() {
    
    companion object : IMarshaller<RdProjectModelSolutionDump> {
        override val _type: KClass<RdProjectModelSolutionDump> = RdProjectModelSolutionDump::class
        /**
         * This fixed type id is what the polymorphic serializers write for this subtype and use to
         * look it up.
         */
        override val id: RdId get() = RdId(-584364002723565182)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectModelSolutionDump  {
            val hideMiscFilesProjectContent = buffer.readBool()
            return RdProjectModelSolutionDump(hideMiscFilesProjectContent)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectModelSolutionDump)  {
            buffer.writeBool(value.hideMiscFilesProjectContent)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because of the runtime class check, an instance of another RdProjectModelDump subtype
        // never equals this one.
        if (other == null || other::class != this::class) return false
        
        other as RdProjectModelSolutionDump
        
        if (hideMiscFilesProjectContent != other.hideMiscFilesProjectContent) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Worked example: true has Boolean hashCode 1231, so the result is 0*31+1231 = 1231, and
        // false gives 1237.
        __r = __r*31 + hideMiscFilesProjectContent.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectModelSolutionDump (")
        printer.indent {
            print("hideMiscFilesProjectContent = "); hideMiscFilesProjectContent.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // Reuses print in single-line mode, so toString matches the pretty-printed form without
        // line breaks.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
