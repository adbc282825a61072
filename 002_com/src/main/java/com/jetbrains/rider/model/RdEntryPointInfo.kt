/*
 * Carries a program entry point as a type name, a method name and an array of parameter strings.
 * The companion marshaller reads and writes these three values in the same fixed order. The class
 * overrides equals and hashCode so that the array is compared by content.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Entry point information (type name, method name and list of parameters)
 */
data class RdEntryPointInfo (
    val typeName: String,
    val methodName: String,
    val parameters: Array<String>
) : IPrintable {
    
    /**
     * Writes and reads must keep the same field order: typeName, methodName, then parameters.
     */
    companion object : IMarshaller<RdEntryPointInfo> {
        override val _type: KClass<RdEntryPointInfo> = RdEntryPointInfo::class
        override val id: RdId get() = RdId(1852005904469800721L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEntryPointInfo {
            val typeName = buffer.readString()
            val methodName = buffer.readString()
            // readArray builds the array by calling the lambda once per element, and each element
            // is read as a string.
            val parameters = buffer.readArray { buffer.readString() }
            return RdEntryPointInfo(typeName, methodName, parameters)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEntryPointInfo)  {
            buffer.writeString(value.typeName)
            buffer.writeString(value.methodName)
            buffer.writeArray(value.parameters) { buffer.writeString(it) }
        }
        
        
    }
    
    /**
     * The data class's generated equality would compare the array by reference, so this override
     * replaces it.
     */
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdEntryPointInfo
        
        if (typeName != other.typeName) return false
        if (methodName != other.methodName) return false
        // The arrays are compared element by element. For example, two separate arrays holding "a"
        // and "b" are equal here.
        if (!(parameters contentDeepEquals other.parameters)) return false
        
        return true
    }
    
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + typeName.hashCode()
        __r = __r*31 + methodName.hashCode()
        // Hashes the array by content, so instances that are equal under equals also share a hash
        // code.
        __r = __r*31 + parameters.contentDeepHashCode()
        return __r
    }
    
    /**
     * The parameters array is printed through the same print helper as the strings.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEntryPointInfo (")
        printer.indent {
            print("typeName = "); typeName.print(printer); println()
            print("methodName = "); methodName.print(printer); println()
            print("parameters = "); parameters.print(printer); println()
        }
        printer.print(")")
    }
}
