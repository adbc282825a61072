/*
 * MonoAttachStartInfo is an immutable kind of DebuggerStartInfoBase holding an optional address, a
 * port and a listen flag. The companion marshaller writes the three fields in order and read
 * consumes them in the same order; unlike Module, no RdId is written, so an instance is identified
 * only by these values. equals and hashCode both cover all three fields, and toString renders the
 * pretty-print form on a single line.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class MonoAttachStartInfo (
    val monoAddress: String?,
    val monoPort: Int,
    val listenForConnections: Boolean
) : DebuggerStartInfoBase() {
    //companion
    
    companion object : IMarshaller<MonoAttachStartInfo> {
        override val _type: KClass<MonoAttachStartInfo> = MonoAttachStartInfo::class
        /**
         * A fixed type id for this class; the getter creates a new RdId from the same constant on
         * each access.
         */
        override val id: RdId get() = RdId(-7983493332906166539L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MonoAttachStartInfo  {
            // A presence flag comes first and the string follows only when the flag is true,
            // mirroring writeNullable in write.
            val monoAddress : String? = if (!buffer.readBoolean()) null else buffer.readString()
            val monoPort : Int = buffer.readInt()
            val listenForConnections : Boolean = buffer.readBool()
            return MonoAttachStartInfo(monoAddress, monoPort, listenForConnections) 
        }
        
        /**
         * The field order must stay identical to read, or the port would be decoded from the wrong
         * bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MonoAttachStartInfo)  {
            buffer.writeNullable(value.monoAddress) { v -> 
            buffer.writeString((v))
            }
            buffer.writeInt(value.monoPort)
            buffer.writeBool(value.listenForConnections)
            
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact classes, so an instance of any other class is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as MonoAttachStartInfo
        
        if (monoAddress != other.monoAddress) return false
        if (monoPort != other.monoPort) return false
        if (listenForConnections != other.listenForConnections) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Every field is folded in with multiplier 31; for example, a null address, port 5 and
        // listen false give 0, then 5, then 5*31+1237 = 1392, since Boolean.hashCode of false is
        // 1237.
        __r = __r*31 + if (monoAddress != null) monoAddress.hashCode() else 0
        __r = __r*31 + monoPort.hashCode()
        __r = __r*31 + listenForConnections.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("MonoAttachStartInfo (")
        printer.indent {
            
            print("monoAddress = "); monoAddress.print(printer); println()
            print("monoPort = "); monoPort.print(printer); println()
            print("listenForConnections = "); listenForConnections.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String {
        // singleLine makes the printer emit the same fields as print, but all on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
