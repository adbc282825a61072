/*
 * Holds the parameters of one completion request and turns them to and from a wire buffer, plus a
 * readable text dump. The companion marshaller writes the seven fields in declaration order, and
 * read must consume them in exactly that order, so both methods must change together. Enums travel
 * as their ordinal ints, and the two nullable strings go through the framework's nullable helpers.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CompletionPatchEngineParameters (
    val offset: Int,
    val mode: CompletionMode,
    val evaluationMode: RdEvaluationMode,
    val isAutopopup: Boolean,
    val isSelectionDisjoint: Boolean,
    val prefix: String?,
    val customBackendParams: String?
) : IPrintable {
    companion object : IMarshaller<CompletionPatchEngineParameters> {
        override val _type: KClass<CompletionPatchEngineParameters> = CompletionPatchEngineParameters::class
        /**
         * Fixed type identifier, built anew on each access; nothing here derives it from the
         * fields.
         */
        override val id get() = RdId(3484616318728103205L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionPatchEngineParameters  {
            val offset = buffer.readInt()
            // An ordinal outside 0..lastIndex fails rather than being clamped: with three enum
            // values, an incoming 5 throws IllegalArgumentException naming the enum and the valid
            // range.
            val mode = run{val id = buffer.readInt(); CompletionMode.values().let { values -> if (id in values.indices) values[id] else throw IllegalArgumentException("'${id}' not in range of ${CompletionMode::class.simpleName} values: " + "[0..${values.lastIndex}]") }}
            val evaluationMode = run{val id = buffer.readInt(); RdEvaluationMode.values().let { values -> if (id in values.indices) values[id] else throw IllegalArgumentException("'${id}' not in range of ${RdEvaluationMode::class.simpleName} values: " + "[0..${values.lastIndex}]") }}
            val isAutopopup = buffer.readBool()
            val isSelectionDisjoint = buffer.readBool()
            // Null and present values are told apart by the nullable helper, so a null prefix
            // reads back as null rather than as a string.
            val prefix = buffer.readNullable { buffer.readString() }
            val customBackendParams = buffer.readNullable { buffer.readString() }
            return CompletionPatchEngineParameters(offset, mode, evaluationMode, isAutopopup, isSelectionDisjoint, prefix, customBackendParams)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionPatchEngineParameters)  {
            buffer.writeInt(value.offset)
            // Only the ordinal is sent, so reordering or inserting CompletionMode constants
            // changes which value the other side decodes unless both sides share the same enum.
            buffer.writeInt(value.mode.ordinal)
            buffer.writeInt(value.evaluationMode.ordinal)
            buffer.writeBool(value.isAutopopup)
            buffer.writeBool(value.isSelectionDisjoint)
            buffer.writeNullable(value.prefix) { buffer.writeString(it) }
            buffer.writeNullable(value.customBackendParams) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionPatchEngineParameters (")
        // Each field is printed as "name = value" on its own indented line between the opening and
        // closing parentheses.
        printer.indent {
            print("offset = "); offset.print(printer); println()
            print("mode = "); mode.print(printer); println()
            print("evaluationMode = "); evaluationMode.print(printer); println()
            print("isAutopopup = "); isAutopopup.print(printer); println()
            print("isSelectionDisjoint = "); isSelectionDisjoint.print(printer); println()
            print("prefix = "); prefix.print(printer); println()
            print("customBackendParams = "); customBackendParams.print(printer); println()
        }
        printer.print(")")
    }
}
