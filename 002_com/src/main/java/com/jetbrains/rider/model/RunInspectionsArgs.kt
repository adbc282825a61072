/*
 * Carries the arguments for running inspections: file ids as ints, an optional list of custom
 * severities, and an issue group that defaults to All. It is an immutable data class, so equality
 * and copying come from its three fields. The marshaller writes the int list, then the nullable
 * severity list, then the enum, and read mirrors that order. No RdId is written or read for
 * instances of this class.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RunInspectionsArgs (
    val files: List<Int>,
    val customSeverities: List<SeverityInfo>?,
    val issueGroup: IssueGroup = IssueGroup.All
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RunInspectionsArgs> {
        override val _type: KClass<RunInspectionsArgs> = RunInspectionsArgs::class
        override val id: RdId get() = RdId(3922731937556152932L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RunInspectionsArgs {
            val files = buffer.readList { buffer.readInt() }
            // readNullable keeps null and empty apart. A null list means no custom severities were
            // sent, while an empty list is a present list with zero entries.
            val customSeverities = buffer.readNullable { buffer.readList { SeverityInfo.read(ctx, buffer) } }
            // read always supplies a value, so the All default only applies when the class is
            // constructed in code without one.
            val issueGroup = buffer.readEnum<IssueGroup>()
            return RunInspectionsArgs(files, customSeverities, issueGroup)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RunInspectionsArgs) {
            buffer.writeList(value.files) { v -> buffer.writeInt(v) }
            // The inner lambda's v shadows the outer v and stands for each SeverityInfo element.
            buffer.writeNullable(value.customSeverities) { v -> buffer.writeList(v) { v -> SeverityInfo.write(ctx, buffer, v) } }
            buffer.writeEnum(value.issueGroup)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RunInspectionsArgs (")
        printer.indent {
            print("files = "); files.print(printer); println()
            print("customSeverities = "); customSeverities.print(printer); println()
            print("issueGroup = "); issueGroup.print(printer); println()
        }
        printer.print(")")
    }
}
