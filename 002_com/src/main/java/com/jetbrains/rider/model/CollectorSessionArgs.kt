/*
 * Holds the settings for a collector session (flags, an optional refresh interval,
 * counter-provider and metric strings, and time-series and histogram limits) and turns them to and
 * from a binary buffer. The companion object's read and write must handle the fields in the same
 * order. The flags go out as an unsigned long, and each nullable field goes out as a presence
 * boolean followed by its value only when it is present. The print method gives a multi-line text
 * form with one field per line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Information related to how the collector should be configured.
 */
data class CollectorSessionArgs (
    /**
     * Flags passed to the collector.
     */
    val flags: ULong,

    /**
     * The refresh interval.
     */
    val refreshInterval: Int?,

    /**
     * A string encoding the counter providers and counters.
     */
    val counterProviders: String?,

    /**
     * A string encoding the metrics.
     */
    val metrics: String?,

    /**
     * The maximum number of time series to collect.
     */
    val maxTimeSeries: Int?,

    /**
     * The maximum number of Histograms to collect.
     */
    val maxHistograms: Int?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CollectorSessionArgs> {
        override val _type: KClass<CollectorSessionArgs> = CollectorSessionArgs::class
        /**
         * A new RdId is built from the same constant on every access, so every instance reports
         * the same type id.
         */
        override val id: RdId get() = RdId(-1536369003580724615)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectorSessionArgs  {
            val flags = buffer.readULong()
            // A false presence flag yields null without reading an int. For example, if
            // refreshInterval was written as null, the next boolean read belongs to
            // counterProviders.
            val refreshInterval = if (buffer.readBoolean()) buffer.readInt() else null
            val counterProviders = if (buffer.readBoolean()) buffer.readString() else null
            val metrics = if (buffer.readBoolean()) buffer.readString() else null
            val maxTimeSeries = if (buffer.readBoolean()) buffer.readInt() else null
            val maxHistograms = if (buffer.readBoolean()) buffer.readInt() else null
            return CollectorSessionArgs(flags, refreshInterval, counterProviders, metrics, maxTimeSeries, maxHistograms)
        }
        
        /**
         * The field order here mirrors read exactly, so reordering or adding a field on one side
         * only would misalign every value after it.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectorSessionArgs)  {
            buffer.writeULong(value.flags)
            // writeNullable pairs with the readBoolean test in read: present values get a true
            // flag and then the value, and null gets only the flag.
            buffer.writeNullable(value.refreshInterval) { buffer.writeInt(it) }
            buffer.writeNullable(value.counterProviders) { buffer.writeString(it) }
            buffer.writeNullable(value.metrics) { buffer.writeString(it) }
            buffer.writeNullable(value.maxTimeSeries) { buffer.writeInt(it) }
            buffer.writeNullable(value.maxHistograms) { buffer.writeInt(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CollectorSessionArgs (")
        // The field lines print inside the indented block, and the closing parenthesis prints
        // after the indent ends, so it lines up with the header.
        printer.indent {
            print("flags = "); flags.print(printer); println()
            print("refreshInterval = "); refreshInterval.print(printer); println()
            print("counterProviders = "); counterProviders.print(printer); println()
            print("metrics = "); metrics.print(printer); println()
            print("maxTimeSeries = "); maxTimeSeries.print(printer); println()
            print("maxHistograms = "); maxHistograms.print(printer); println()
        }
        printer.print(")")
    }
}
