/*
 * Reports whether an evaluation is allowed, together with an optional reason when it is not, and
 * marshals both as a boolean followed by a nullable string. read must consume the fields in the
 * order write produces them. Equality, hashing and printing all use both fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class EvalAllowedInfo (
    val allowed: Boolean,
    val notAllowedReason: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<EvalAllowedInfo> {
        override val _type: KClass<EvalAllowedInfo> = EvalAllowedInfo::class
        override val id: RdId get() = RdId(-2432315517758164057L)
        
        /**
         * The reading order matches write: the flag first, then the reason. Swapping them would
         * misread the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EvalAllowedInfo {
            val allowed = buffer.readBool()
            val notAllowedReason = buffer.readNullable { buffer.readString() }
            return EvalAllowedInfo(allowed, notAllowedReason)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EvalAllowedInfo)  {
            buffer.writeBool(value.allowed)
            buffer.writeNullable(value.notAllowedReason) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Objects of any other class, subclasses included, compare unequal even when both fields
        // match.
        if (other == null || other::class != this::class) return false
        
        other as EvalAllowedInfo
        
        if (allowed != other.allowed) return false
        if (notAllowedReason != other.notAllowedReason) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + allowed.hashCode()
        // For example, allowed = true with no reason gives (0*31 + 1231)*31 + 0 = 38161, since
        // Boolean's hash for true is 1231.
        __r = __r*31 + if (notAllowedReason != null) notAllowedReason.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("EvalAllowedInfo (")
        printer.indent {
            print("allowed = "); allowed.print(printer); println()
            print("notAllowedReason = "); notAllowedReason.print(printer); println()
        }
        printer.print(")")
    }
}
