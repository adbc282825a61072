/*
 * Holds a snapshot of runtime settings as an immutable value that the rd framework can send across
 * its protocol: optional Mono and dotnet CLI executable paths, a list of SDK strings, an optional
 * active SDK version and an optional nested set of non-native CLI paths. The companion marshaller
 * writes the five fields in declaration order and reads them back in that same order. Any field
 * added or reordered must change read and write together. Equality, hashing and pretty-printing
 * each walk the same five fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdActiveRuntime (
    val monoExePath: String?,
    val dotNetCliExePath: String?,
    val dotNetCoreSdkList: List<String>,
    val activeDotNetCoreSdkVersion: String?,
    val nonNativeDotNetCliExePaths: RdNonNativeDotNetCliExePaths?
) : IPrintable {
    
    /**
     * Serves as the marshaller for this class; _type and id are what the framework uses to match
     * this class with its serialized form.
     */
    companion object : IMarshaller<RdActiveRuntime> {
        override val _type: KClass<RdActiveRuntime> = RdActiveRuntime::class
        override val id: RdId get() = RdId(1984864126014490701L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdActiveRuntime  {
            // Fields are taken off the buffer strictly in the order write puts them. The three
            // nullable strings go through readNullable, while the SDK list uses readList without a
            // null wrapper because that property cannot be null.
            val monoExePath = buffer.readNullable { buffer.readString() }
            val dotNetCliExePath = buffer.readNullable { buffer.readString() }
            val dotNetCoreSdkList = buffer.readList { buffer.readString() }
            val activeDotNetCoreSdkVersion = buffer.readNullable { buffer.readString() }
            // The nested value is read by its own marshaller with the same context, so its layout
            // sits inside this one.
            val nonNativeDotNetCliExePaths = buffer.readNullable { RdNonNativeDotNetCliExePaths.read(ctx, buffer) }
            return RdActiveRuntime(monoExePath, dotNetCliExePath, dotNetCoreSdkList, activeDotNetCoreSdkVersion, nonNativeDotNetCliExePaths)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdActiveRuntime)  {
            buffer.writeNullable(value.monoExePath) { buffer.writeString(it) }
            buffer.writeNullable(value.dotNetCliExePath) { buffer.writeString(it) }
            buffer.writeList(value.dotNetCoreSdkList) { v -> buffer.writeString(v) }
            buffer.writeNullable(value.activeDotNetCoreSdkVersion) { buffer.writeString(it) }
            buffer.writeNullable(value.nonNativeDotNetCliExePaths) { RdNonNativeDotNetCliExePaths.write(ctx, buffer, it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        
        other as RdActiveRuntime
        
        if (monoExePath != other.monoExePath) return false
        if (dotNetCliExePath != other.dotNetCliExePath) return false
        if (dotNetCoreSdkList != other.dotNetCoreSdkList) return false
        if (activeDotNetCoreSdkVersion != other.activeDotNetCoreSdkVersion) return false
        if (nonNativeDotNetCliExePaths != other.nonNativeDotNetCliExePaths) return false
        
        return true
    }
    /**
     * Folds the fields together with multiplier 31, using 0 for each null. For example, all
     * nullable fields null and an empty list (whose hash is 1) gives 0, then 0, then 1, then 31,
     * then 961.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + (monoExePath?.hashCode() ?: 0)
        __r = __r*31 + (dotNetCliExePath?.hashCode() ?: 0)
        __r = __r*31 + dotNetCoreSdkList.hashCode()
        __r = __r*31 + (activeDotNetCoreSdkVersion?.hashCode() ?: 0)
        __r = __r*31 + (nonNativeDotNetCliExePaths?.hashCode() ?: 0)
        return __r
    }
    /**
     * Prints each field on its own indented line between the header and the closing parenthesis,
     * nulls included.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdActiveRuntime (")
        printer.indent {
            print("monoExePath = "); monoExePath.print(printer); println()
            print("dotNetCliExePath = "); dotNetCliExePath.print(printer); println()
            print("dotNetCoreSdkList = "); dotNetCoreSdkList.print(printer); println()
            print("activeDotNetCoreSdkVersion = "); activeDotNetCoreSdkVersion.print(printer); println()
            print("nonNativeDotNetCliExePaths = "); nonNativeDotNetCliExePaths.print(printer); println()
        }
        printer.print(")")
    }
}
