/*
 * Carries an expression to evaluate against a given frame, with optional extra info, name aliases
 * and a flag about break events, and moves it to and from a buffer. The companion's read and write
 * handle the fields in one order: expression, frameId, extraInfo, nameAliases, then
 * stopOnBreakEvents. read then passes them to the constructor in the constructor's own order.
 * print also backs toString, and equals and hashCode both cover all five fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.EvaluateArgBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.ExtraInfo
import kotlin.reflect.KClass

class ImmediateEvaluationArg (
    val frameId: Int,
    val extraInfo: ExtraInfo?,
    val nameAliases: List<NameAlias>,
    val stopOnBreakEvents: Boolean,
    expression: String
) : EvaluateArgBase(expression) {
    //companion
    
    companion object : IMarshaller<ImmediateEvaluationArg> {
        override val _type: KClass<ImmediateEvaluationArg> = ImmediateEvaluationArg::class
        override val id: RdId get() = RdId(348341219252383036)
        
        /**
         * read takes fields in exactly the order write emits them, so reordering either side alone
         * would misalign every field after the change.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ImmediateEvaluationArg  {
            val expression = buffer.readString()
            val frameId = buffer.readInt()
            // A null extraInfo written by write comes back here as null; otherwise ExtraInfo.read
            // decodes it.
            val extraInfo = buffer.readNullable { ExtraInfo.read(ctx, buffer) }
            // Each alias is decoded by NameAlias.read, so an empty alias list written by write is
            // read back as an empty list.
            val nameAliases = buffer.readList { NameAlias.read(ctx, buffer) }
            val stopOnBreakEvents = buffer.readBool()
            // Argument order differs from read order: expression is read first but passed last,
            // matching the constructor signature.
            return ImmediateEvaluationArg(frameId, extraInfo, nameAliases, stopOnBreakEvents, expression)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ImmediateEvaluationArg)  {
            // expression is inherited from EvaluateArgBase and still goes first, ahead of the
            // fields declared in this class.
            buffer.writeString(value.expression)
            buffer.writeInt(value.frameId)
            buffer.writeNullable(value.extraInfo) { ExtraInfo.write(ctx, buffer, it) }
            buffer.writeList(value.nameAliases) { v -> NameAlias.write(ctx, buffer, v) }
            buffer.writeBool(value.stopOnBreakEvents)
        }
        
        
    }
    //methods
    override fun print(printer: PrettyPrinter) {
        printer.println("ImmediateEvaluationArg (")
        printer.indent {
            print("frameId = "); frameId.print(printer); println()
            print("extraInfo = "); extraInfo.print(printer); println()
            print("nameAliases = "); nameAliases.print(printer); println()
            print("stopOnBreakEvents = "); stopOnBreakEvents.print(printer); println()
            print("expression = "); expression.print(printer); println()
        }
        printer.print(")")
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds each field in with multiplier 31 in declaration order, and a null extraInfo
        // contributes 0. For example, if frameId hashed to 1 and the other four to 0, the result
        // is 1, 31, 961, 29791, then 923521.
        var __r = 0
        __r = __r*31 + frameId.hashCode()
        __r = __r*31 + if (extraInfo != null) extraInfo.hashCode() else 0
        __r = __r*31 + nameAliases.hashCode()
        __r = __r*31 + stopOnBreakEvents.hashCode()
        __r = __r*31 + expression.hashCode()
        return __r
    }
    //equality trait
    override fun equals(other: Any?): Boolean  {
        if (other == null) return false
        if (this === other) return true
        // Requires the exact same runtime class before the cast below, rather than an instance
        // check.
        if (other::class != this::class) return false
        
        other as ImmediateEvaluationArg
        
        if (frameId != other.frameId) return false
        if (extraInfo != other.extraInfo) return false
        if (nameAliases != other.nameAliases) return false
        if (stopOnBreakEvents != other.stopOnBreakEvents) return false
        if (expression != other.expression) return false
        
        return true
    }
    //single-line pretty print
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
