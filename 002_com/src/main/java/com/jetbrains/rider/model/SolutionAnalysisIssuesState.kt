/*
 * Holds the solution-analysis issue summary (a list of icons, file, error and warning counts, and
 * an optional tooltip) and converts it to and from an rd framework buffer. The companion's read
 * and write walk the same five fields in one fixed order. Icons go through the context's
 * polymorphic serializers, so the concrete IconModel type of each element is written and restored.
 * A null tooltip is handled explicitly on both sides. equals and hashCode cover all five fields,
 * and print gives an indented dump.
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
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

data class SolutionAnalysisIssuesState (
    val icons: List<IconModel>,
    val fileCount: Int,
    val errorCount: Int,
    val warningCount: Int,
    val tooltip: String?
) : IPrintable {
    
    companion object : IMarshaller<SolutionAnalysisIssuesState> {
        override val _type: KClass<SolutionAnalysisIssuesState> = SolutionAnalysisIssuesState::class
        /**
         * The id is a fixed constant, rebuilt on each access, so this type is always identified by
         * the same value.
         */
        override val id: RdId get() = RdId(9179744105003907887)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisIssuesState {
            // Each list element is decoded through ctx.serializers with IconModel as the expected
            // base, so the element read back can be a concrete IconModel type rather than the
            // base.
            val icons = buffer.readList { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
            val fileCount = buffer.readInt()
            val errorCount = buffer.readInt()
            val warningCount = buffer.readInt()
            // readNullable pairs with writeNullable below, so a null tooltip comes back as null
            // and is not turned into a string.
            val tooltip = buffer.readNullable { buffer.readString() }
            return SolutionAnalysisIssuesState(icons, fileCount, errorCount, warningCount, tooltip)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisIssuesState)  {
            // Must stay the polymorphic counterpart of the read above, or the icon entries will
            // not decode.
            buffer.writeList(value.icons) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeInt(value.fileCount)
            buffer.writeInt(value.errorCount)
            buffer.writeInt(value.warningCount)
            buffer.writeNullable(value.tooltip) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as SolutionAnalysisIssuesState
        
        // List equality compares element by element, so this depends on IconModel's own equals.
        if (icons != other.icons) return false
        if (fileCount != other.fileCount) return false
        if (errorCount != other.errorCount) return false
        if (warningCount != other.warningCount) return false
        if (tooltip != other.tooltip) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + icons.hashCode()
        __r = __r*31 + fileCount.hashCode()
        __r = __r*31 + errorCount.hashCode()
        __r = __r*31 + warningCount.hashCode()
        // For a nullable value, Kotlin's hashCode returns 0 when it is null, so a missing tooltip
        // still hashes without an exception.
        __r = __r*31 + tooltip.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisIssuesState (")
        printer.indent {
            print("icons = "); icons.print(printer); println()
            print("fileCount = "); fileCount.print(printer); println()
            print("errorCount = "); errorCount.print(printer); println()
            print("warningCount = "); warningCount.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so the caller decides what follows
        // it.
        printer.print(")")
    }
}
