/*
 * Carries an output port plus a port held by the XamarinStartInfoBase base, and serializes both
 * for the rd protocol through the companion marshaller, which writes port before outputPort and
 * reads them back in that order. equals and hashCode compare and combine both fields, print lays
 * them out in an indented block, and toString routes print through a single-line PrettyPrinter.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class XamarinAndroidStartInfo (
    val outputPort: Int,
    port: Int
) : XamarinStartInfoBase(port) {
    
    companion object : IMarshaller<XamarinAndroidStartInfo> {
        override val _type: KClass<XamarinAndroidStartInfo> = XamarinAndroidStartInfo::class
        override val id: RdId get() = RdId(-725962571084004664)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinAndroidStartInfo  {
            // The wire order is port then outputPort, matching write. The constructor takes them
            // the other way round, so the arguments below are swapped.
            val port = buffer.readInt()
            val outputPort = buffer.readInt()
            return XamarinAndroidStartInfo(outputPort, port)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinAndroidStartInfo)  {
            buffer.writeInt(value.port)
            buffer.writeInt(value.outputPort)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs an exact class match, so an instance of a subclass is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as XamarinAndroidStartInfo
        
        if (outputPort != other.outputPort) return false
        if (port != other.port) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // Combines the fields in declaration order, not wire order; for example outputPort 5 and
        // port 9 hash to 5*31+9 = 164.
        __r = __r*31 + outputPort.hashCode()
        __r = __r*31 + port.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinAndroidStartInfo (")
        printer.indent {
            print("outputPort = "); outputPort.print(printer); println()
            print("port = "); port.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
