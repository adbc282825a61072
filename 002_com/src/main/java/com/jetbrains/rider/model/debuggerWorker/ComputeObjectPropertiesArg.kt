/*
 * Carries the options for computing an object's properties as an rd model value: optional flags
 * and limits, a required list of name aliases, optional extra info and an optional list of pinned
 * member keys. The companion marshaller writes the nine fields in declaration order, and read
 * consumes them in that same order, so the two methods must always change together. Equality,
 * hashing and pretty printing each walk every field in turn.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.ComputeObjectPropertiesArgBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.ExtraInfo
import kotlin.reflect.KClass

/**
 * forcedEvaluationTimeoutMs is the only parameter with a default, but a required parameter follows
 * it, so leaving it out takes named arguments.
 */
class ComputeObjectPropertiesArg (
    val allowInvoke: Boolean?,
    val allowCrossThread: Boolean?,
    val ellipsizeStrings: Boolean?,
    val ellipsizedLength: Int?,
    val nameAliases: List<NameAlias>,
    val extraInfo: ExtraInfo?,
    val allowDisabledMethodsInvoke: Boolean?,
    val forcedEvaluationTimeoutMs: Int? = null,
    val additionalPinnedMembersKeys: List<String>?
) : ComputeObjectPropertiesArgBase()
 {
    //companion
    
    companion object : IMarshaller<ComputeObjectPropertiesArg> {
        override val _type: KClass<ComputeObjectPropertiesArg> = ComputeObjectPropertiesArg::class
        /**
         * The getter builds a new RdId on each access, always from the same constant, so both
         * sides of the protocol see one stable identifier.
         */
        override val id: RdId get() = RdId(7442400533039921120)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeObjectPropertiesArg  {
            // Each nullable field is a presence boolean, followed by the value only when that
            // boolean is true. For example, allowInvoke = false is written as true then false, and
            // null is a single false.
            val allowInvoke = if (buffer.readBoolean()) buffer.readBool() else null
            val allowCrossThread = if (buffer.readBoolean()) buffer.readBool() else null
            val ellipsizeStrings = if (buffer.readBoolean()) buffer.readBool() else null
            val ellipsizedLength = if (buffer.readBoolean()) buffer.readInt() else null
            // nameAliases is not nullable, so no presence flag comes before it and the list is
            // read directly.
            val nameAliases = buffer.readList { NameAlias.read(ctx, buffer) }
            val extraInfo = if (buffer.readBoolean()) ExtraInfo.read(ctx, buffer) else null
            val allowDisabledMethodsInvoke = if (buffer.readBoolean()) buffer.readBool() else null
            val forcedEvaluationTimeoutMs = if (buffer.readBoolean()) buffer.readInt() else null
            // Two layers of structure: a presence flag, then, only if it is set, a list of
            // strings.
            val additionalPinnedMembersKeys = if (buffer.readBoolean()) buffer.readList { buffer.readString() } else null
            // The positional order here must match the constructor's parameter order.
            return ComputeObjectPropertiesArg(allowInvoke, allowCrossThread, ellipsizeStrings, ellipsizedLength, nameAliases, extraInfo, allowDisabledMethodsInvoke, forcedEvaluationTimeoutMs, additionalPinnedMembersKeys)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeObjectPropertiesArg)  {
            // Writes must mirror read exactly, because the buffer has no field tags. Moving one
            // step on either side shifts every later field and misreads it.
            buffer.writeNullable(value.allowInvoke) { buffer.writeBool(it) }
            buffer.writeNullable(value.allowCrossThread) { buffer.writeBool(it) }
            buffer.writeNullable(value.ellipsizeStrings) { buffer.writeBool(it) }
            buffer.writeNullable(value.ellipsizedLength) { buffer.writeInt(it) }
            buffer.writeList(value.nameAliases) { v -> NameAlias.write(ctx, buffer, v) }
            buffer.writeNullable(value.extraInfo) { ExtraInfo.write(ctx, buffer, it) }
            buffer.writeNullable(value.allowDisabledMethodsInvoke) { buffer.writeBool(it) }
            buffer.writeNullable(value.forcedEvaluationTimeoutMs) { buffer.writeInt(it) }
            buffer.writeNullable(value.additionalPinnedMembersKeys) { buffer.writeList (it) { v -> buffer.writeString(v) } }
        }
        
        
    }
    //equals trait
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null, other types and subclasses alike.
        if (other?.javaClass != javaClass) return false
        
        other as ComputeObjectPropertiesArg
        
        if (allowInvoke != other.allowInvoke) return false
        if (allowCrossThread != other.allowCrossThread) return false
        if (ellipsizeStrings != other.ellipsizeStrings) return false
        if (ellipsizedLength != other.ellipsizedLength) return false
        // List equality is element by element in order, so equal NameAlias entries in a different
        // order make the arguments unequal.
        if (nameAliases != other.nameAliases) return false
        if (extraInfo != other.extraInfo) return false
        if (allowDisabledMethodsInvoke != other.allowDisabledMethodsInvoke) return false
        if (forcedEvaluationTimeoutMs != other.forcedEvaluationTimeoutMs) return false
        if (additionalPinnedMembersKeys != other.additionalPinnedMembersKeys) return false
        
        return true
    }
    //hash code trait
    
    override fun hashCode(): Int  {
        // Starts at 0, then multiplies by 31 and adds each field's hash, with null adding 0. With
        // every nullable field null and an empty nameAliases (hash 1), the result is 1·31⁴ =
        // 923521.
        var __r = 0
        __r = __r*31 + if (allowInvoke != null) allowInvoke.hashCode() else 0
        __r = __r*31 + if (allowCrossThread != null) allowCrossThread.hashCode() else 0
        __r = __r*31 + if (ellipsizeStrings != null) ellipsizeStrings.hashCode() else 0
        __r = __r*31 + if (ellipsizedLength != null) ellipsizedLength.hashCode() else 0
        __r = __r*31 + nameAliases.hashCode()
        __r = __r*31 + if (extraInfo != null) extraInfo.hashCode() else 0
        __r = __r*31 + if (allowDisabledMethodsInvoke != null) allowDisabledMethodsInvoke.hashCode() else 0
        __r = __r*31 + if (forcedEvaluationTimeoutMs != null) forcedEvaluationTimeoutMs.hashCode() else 0
        __r = __r*31 + if (additionalPinnedMembersKeys != null) additionalPinnedMembersKeys.hashCode() else 0
        return __r
    }
    //pretty print
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("ComputeObjectPropertiesArg (")
        // Each field is printed on its own indented line, and null values go through the same
        // print extension.
        printer.indent {
            print("allowInvoke = "); allowInvoke.print(printer); println()
            print("allowCrossThread = "); allowCrossThread.print(printer); println()
            print("ellipsizeStrings = "); ellipsizeStrings.print(printer); println()
            print("ellipsizedLength = "); ellipsizedLength.print(printer); println()
            print("nameAliases = "); nameAliases.print(printer); println()
            print("extraInfo = "); extraInfo.print(printer); println()
            print("allowDisabledMethodsInvoke = "); allowDisabledMethodsInvoke.print(printer); println()
            print("forcedEvaluationTimeoutMs = "); forcedEvaluationTimeoutMs.print(printer); println()
            print("additionalPinnedMembersKeys = "); additionalPinnedMembersKeys.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * A single-line printer puts the whole structure on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
