/*
 * A one-field argument value, with `allowTargetInvoke` as its only data, encoded by the rd
 * framework. Its companion object reads and writes that field as a single boolean in the same
 * order both ways. Equality and hashing compare only the exact class and the flag, and `toString`
 * reuses `print` through a single-line printer.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.ide.model.ComputeChildrenArgBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class ComputeChildrenArg
(
    val allowTargetInvoke: Boolean
) : ComputeChildrenArgBase()
{
    //companion
    
    companion object : IMarshaller<ComputeChildrenArg> {
        /**
         * The id is recreated on each get from a fixed constant and must not vary between reads.
         */
        override val id: RdId get() = RdId(8496716860922926227)
        
        override val _type: KClass<ComputeChildrenArg> = ComputeChildrenArg::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeChildrenArg  {
            // `read` mirrors `write`, so any field added later must be read and written in the
            // same position.
            val allowTargetInvoke = buffer.readBool()
            return ComputeChildrenArg(allowTargetInvoke)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeChildrenArg)  {
            buffer.writeBool(value.allowTargetInvoke)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Using `::class` rather than `is` makes equality symmetric: a subclass instance never
        // compares equal.
        if (other == null || other::class != this::class) return false
        
        other as ComputeChildrenArg
        
        if (allowTargetInvoke != other.allowTargetInvoke) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With one field, the hash equals the Boolean hash, 1231 for true and 1237 for false.
        __r = __r*31 + allowTargetInvoke.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ComputeChildrenArg (")
        // Inside `indent`, the bare `print`/`println` calls resolve to the printer, so the field
        // line is indented under the header.
        printer.indent {
            print("allowTargetInvoke = "); allowTargetInvoke.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
