/*
 * Reports whether an add operation succeeded, together with any error messages, and carries that
 * report over an rd connection. The companion marshaller writes the success flag first and then
 * the messages array, and read takes them back in that order. Equality compares the flag and the
 * array contents rather than the array reference.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class AddUnrealInfoResult (
    val isSucceeded: Boolean,
    val errorsDescription: Array<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<AddUnrealInfoResult> {
        override val _type: KClass<AddUnrealInfoResult> = AddUnrealInfoResult::class
        /**
         * A getter that builds a new RdId each time, always with the same fixed value.
         */
        override val id: RdId get() = RdId(6665331854661042480)
        
        /**
         * The Boolean is read before the array, matching write; any other order would misread the
         * buffer.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddUnrealInfoResult = AddUnrealInfoResult(
            buffer.readBool(),
            buffer.readArray { buffer.readString() }
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddUnrealInfoResult)  {
            buffer.writeBool(value.isSucceeded)
            // The array is written element by element with writeString, so an empty array still
            // gets written.
            buffer.writeArray(value.errorsDescription) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other fails here, because null?.javaClass is null.
        if (other?.javaClass != javaClass) return false
        
        other as AddUnrealInfoResult
        
        if (isSucceeded != other.isSucceeded) return false
        // Compares the messages element by element, so separate arrays with equal strings match.
        if (!(errorsDescription contentDeepEquals other.errorsDescription)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With isSucceeded true and no errors, the hash is (0*31+1231)*31+1 = 38162, since an
        // empty array's contentDeepHashCode is 1.
        __r = __r*31 + isSucceeded.hashCode()
        __r = __r*31 + errorsDescription.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("AddUnrealInfoResult (")
        // The flag and the messages print on separate indented lines between the opening and
        // closing parentheses.
        printer.indent {
            print("isSucceeded = "); isSucceeded.print(printer); println()
            print("errorsDescription = "); errorsDescription.print(printer); println()
        }
        printer.print(")")
    }
    //other
    override fun toString() = "AddUnrealInfoResult(isSucceeded=$isSucceeded, errorsDescription=${errorsDescription.contentToString()})"
}
