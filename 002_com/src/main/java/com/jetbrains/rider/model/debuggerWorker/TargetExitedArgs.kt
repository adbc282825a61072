/*
 * Describes how a debugged target exited: an integer exit code plus an optional error report. The
 * companion marshaller writes the code and then the nullable report, and read consumes them in
 * that same order. Equality and hashing cover both fields, with a missing report treated as a
 * distinct value.
 */
package com.jetbrains.rider.model.debuggerWorker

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
 * Being a data class also supplies copy and componentN, while the equals and hashCode written
 * below take the place of the generated ones.
 */
data class TargetExitedArgs (
    val exitCode: Int,
    val errorReport: TargetExitedErrorReportModel?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<TargetExitedArgs> {
        override val _type: KClass<TargetExitedArgs> = TargetExitedArgs::class
        override val id: RdId get() = RdId(6513996233102974814)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TargetExitedArgs  {
            // The int must come first here because write emits exitCode before anything else.
            val exitCode = buffer.readInt()
            // A leading Boolean tells whether a report follows. On false nothing more is read and
            // the report is null, so a target that exited with 1 and no report reads as the int 1
            // followed by false.
            val errorReport = if (buffer.readBoolean()) TargetExitedErrorReportModel.read(ctx, buffer) else null
            return TargetExitedArgs(exitCode, errorReport)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TargetExitedArgs)  {
            buffer.writeInt(value.exitCode)
            // The nullable write has to produce the presence flag that read checks before it
            // decodes a report.
            buffer.writeNullable(value.errorReport) { value -> TargetExitedErrorReportModel.write(ctx, buffer, value) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as TargetExitedArgs
        
        if (exitCode != other.exitCode) return false
        // This compares with the report type's own equals, and two null reports count as equal.
        if (errorReport != other.errorReport) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + exitCode.hashCode()
        // A null report adds 0. For exitCode 3 and no report the result is (0*31+3)*31+0 = 93,
        // because an Int's hash is its own value.
        __r = __r*31 + if (errorReport != null) errorReport.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TargetExitedArgs (")
        printer.indent {
            print("exitCode = "); exitCode.print(printer); println()
            print("errorReport = "); errorReport.print(printer); println()
        }
        printer.print(")")
    }
}
