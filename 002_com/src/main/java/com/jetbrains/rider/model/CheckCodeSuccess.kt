/*
 * Carries a single boolean, isValid, as a CheckCodeResult subtype, and the companion marshaller
 * moves it over the wire as exactly that one boolean with no id or header in front. Equality,
 * hashing and the printed text all depend on isValid alone.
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

class CheckCodeSuccess ( 
    val isValid: Boolean
) : CheckCodeResult () {
    //companion
    
    companion object : IMarshaller<CheckCodeSuccess> {
        override val _type: KClass<CheckCodeSuccess> = CheckCodeSuccess::class
        /**
         * The getter builds a new RdId on each access from the same constant, so this value
         * identifies the type to the serializers and has to match on both ends of the connection.
         */
        override val id: RdId get() = RdId(5422004827297849697)
        
        
        /**
         * Reads back exactly the one boolean that write emits, so any field added to one side must
         * be added to the other in the same order.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CheckCodeSuccess {
            val isValid = buffer.readBool()
            return CheckCodeSuccess(isValid)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CheckCodeSuccess) {
            buffer.writeBool(value.isValid)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes instead of using an is check, so an instance of any other
        // CheckCodeResult subtype is never equal even if it carries the same flag.
        if (other == null || other::class != this::class) return false
        
        other as CheckCodeSuccess
        
        if (isValid != other.isValid) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Starting from 0 gives 0*31 + Boolean.hashCode(), so the hash is 1231 for true and 1237
        // for false.
        __r = __r*31 + isValid.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CheckCodeSuccess (")
        printer.indent {
            print("isValid = "); isValid.print(printer); println()
        }
        printer.print(")")
    }
    //toString
    override fun toString(): String {
        // The single-line printer keeps the indent and println calls in print from breaking the
        // toString result across lines.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
