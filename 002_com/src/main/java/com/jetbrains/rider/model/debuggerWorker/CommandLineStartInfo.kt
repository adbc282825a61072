/*
 * An immutable value holding one flag, exchanged through the rd serialization framework. The
 * companion object is its marshaller, so `read` must consume fields in the same order that `write`
 * emits them. Equality, hashing and pretty-printing all depend only on `runOnNetCore`.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CommandLineStartInfo
(
    val runOnNetCore: Boolean
) : DebuggerStartInfoBase()
{
    //companion
    
    companion object : IMarshaller<CommandLineStartInfo> {
        /**
         * The getter builds a new RdId from the same fixed constant on every access.
         */
        override val id: RdId get() = RdId(6548488207765990852)
        
        override val _type: KClass<CommandLineStartInfo> = CommandLineStartInfo::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CommandLineStartInfo  {
            // The wire form is exactly one boolean, so nothing else may be read before or after
            // it.
            val runOnNetCore = buffer.readBool()
            return CommandLineStartInfo(runOnNetCore)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CommandLineStartInfo)  {
            buffer.writeBool(value.runOnNetCore)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Matching exact runtime classes means an instance of any subclass is never equal to this
        // one, even if the flags match.
        if (other == null || other::class != this::class) return false
        
        other as CommandLineStartInfo
        
        if (runOnNetCore != other.runOnNetCore) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, the result is just the Boolean hash: 1231 for true and 1237 for false.
        __r = __r*31 + runOnNetCore.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CommandLineStartInfo (")
        printer.indent {
            print("runOnNetCore = "); runOnNetCore.print(printer); println()
        }
        printer.print(")")
    }
    
    // The `singleLine` printer flattens the `println` calls in `print` into one line of text.
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
