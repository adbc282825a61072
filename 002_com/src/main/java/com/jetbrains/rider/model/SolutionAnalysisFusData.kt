/*
 * Holds one solution-analysis result (a pause time, an error flag, a count of files with errors
 * and the file extensions that had errors) and converts it to and from an rd framework buffer. The
 * companion object is the marshaller: read and write must handle the four fields in the same
 * order, because the buffer stores values by position and not by name. equals and hashCode compare
 * the array by its contents, so two separately decoded copies count as equal, and print writes an
 * indented dump of each field.
 */
package com.jetbrains.rider.model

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

data class SolutionAnalysisFusData (
    val pauseTime: Long,
    val hasErrors: Boolean,
    val filesWithErrorsCount: Int,
    val extensionsWithErrors: Array<String>
) : IPrintable {
    
    /**
     * The companion object is the marshaller, so the class's own name can be passed wherever an
     * IMarshaller for this type is expected.
     */
    companion object : IMarshaller<SolutionAnalysisFusData> {
        override val _type: KClass<SolutionAnalysisFusData> = SolutionAnalysisFusData::class
        /**
         * The getter builds a new RdId from the same constant on each access, so the type id never
         * changes between calls.
         */
        override val id: RdId get() = RdId(114063552423420038)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisFusData {
            // Fields are read as long, bool, int, then string array, which is exactly the order
            // write emits; changing the order on one side only would misread every later value.
            val pauseTime = buffer.readLong()
            val hasErrors = buffer.readBool()
            val filesWithErrorsCount = buffer.readInt()
            val extensionsWithErrors = buffer.readArray { buffer.readString() }
            return SolutionAnalysisFusData(pauseTime, hasErrors, filesWithErrorsCount, extensionsWithErrors)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisFusData)  {
            buffer.writeLong(value.pauseTime)
            buffer.writeBool(value.hasErrors)
            buffer.writeInt(value.filesWithErrorsCount)
            buffer.writeArray(value.extensionsWithErrors) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and any object of a different runtime class before the
        // cast below.
        if (javaClass != other?.javaClass) return false
        
        other as SolutionAnalysisFusData
        
        if (pauseTime != other.pauseTime) return false
        if (hasErrors != other.hasErrors) return false
        if (filesWithErrorsCount != other.filesWithErrorsCount) return false
        // Arrays compare by identity with !=, so contentDeepEquals is used instead; for example,
        // two separately read arrays holding "cs" count as equal here.
        if (!extensionsWithErrors.contentDeepEquals(other.extensionsWithErrors)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Folds the fields in declaration order with a multiplier of 31, using contentDeepHashCode
        // for the array so that objects equal under equals also hash equal.
        __r = __r*31 + pauseTime.hashCode()
        __r = __r*31 + hasErrors.hashCode()
        __r = __r*31 + filesWithErrorsCount.hashCode()
        __r = __r*31 + extensionsWithErrors.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisFusData (")
        // Inside the indent block, print and println are called on the printer as receiver, so
        // each field line is indented one level.
        printer.indent {
            print("pauseTime = "); pauseTime.print(printer); println()
            print("hasErrors = "); hasErrors.print(printer); println()
            print("filesWithErrorsCount = "); filesWithErrorsCount.print(printer); println()
            print("extensionsWithErrors = "); extensionsWithErrors.print(printer); println()
        }
        printer.print(")")
    }
}
