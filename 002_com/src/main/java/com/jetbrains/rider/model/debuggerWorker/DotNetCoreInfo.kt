/*
 * Holds the optional path to the dotnet CLI executable and marshals it as a single nullable
 * string. That one value alone decides equality, hashCode and the printed form.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class DotNetCoreInfo (
    val dotNetCliExePath: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<DotNetCoreInfo> {
        override val _type: KClass<DotNetCoreInfo> = DotNetCoreInfo::class
        override val id: RdId get() = RdId(-8128492465152287852L)
        
        /**
         * A null path is read back as null, so the absent case survives a write and read round
         * trip unchanged.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetCoreInfo {
            val dotNetCliExePath = buffer.readNullable { buffer.readString() }
            return DotNetCoreInfo(dotNetCliExePath)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetCoreInfo)  {
            buffer.writeNullable(value.dotNetCliExePath) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Instances of any other class, including subclasses, are never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as DotNetCoreInfo
        
        if (dotNetCliExePath != other.dotNetCliExePath) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // A null path gives a hash of 0. Otherwise the result is 0*31 plus the string's hash,
        // which is just the string's hash.
        __r = __r*31 + if (dotNetCliExePath != null) dotNetCliExePath.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DotNetCoreInfo (")
        printer.indent {
            print("dotNetCliExePath = "); dotNetCliExePath.print(printer); println()
        }
        printer.print(")")
    }
}
