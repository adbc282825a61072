/*
 * Describes one reported problem: where it sits (file, optional tfm, line, offset, length, module,
 * optional package), its ProblemClass, the highlighted text, the language and a description. The
 * companion marshaller writes and reads these fields in declaration order. The two nullable
 * strings go through writeNullable and readNullable, and ProblemClass serializes itself in the
 * middle of the stream. equals and hashCode are spelled out field by field, and a null field adds
 * 0 to the hash.
 */
package com.jetbrains.rider.model.staticAnalysis

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ReportedProblem (
    val file: String,
    val tfm: String?,
    val line: Int,
    val offset: Int,
    val length: Int,
    val module: String,
    val `package`: String?,
    val problemClass: ProblemClass,
    val highlighted: String,
    val language: String,
    val description: String
) : IPrintable {
    
    /**
     * The companion is the marshaller, so ReportedProblem itself can serve as the IMarshaller for
     * this type.
     */
    companion object : IMarshaller<ReportedProblem> {
        override val _type: KClass<ReportedProblem> = ReportedProblem::class
        /**
         * Rebuilt from the same constant on every access, so the id is stable across calls.
         */
        override val id: RdId get() = RdId(8385867813898625465)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReportedProblem  {
            val file = buffer.readString()
            // readNullable takes the presence marker first and reads the string only when one was
            // written. The writer must use writeNullable at this same position.
            val tfm = buffer.readNullable { buffer.readString() }
            val line = buffer.readInt()
            val offset = buffer.readInt()
            val length = buffer.readInt()
            val module = buffer.readString()
            val `package` = buffer.readNullable { buffer.readString() }
            // ProblemClass consumes its own fields from the shared buffer here, so its format
            // decides where the highlighted string starts.
            val problemClass = ProblemClass.read(ctx, buffer)
            val highlighted = buffer.readString()
            val language = buffer.readString()
            val description = buffer.readString()
            // The constructor arguments are positional, so they must stay in declaration order.
            return ReportedProblem(file, tfm, line, offset, length, module, `package`, problemClass, highlighted, language, description)
        }
        
        /**
         * The order must mirror read exactly. line, offset and length are all Int, so swapping two
         * of them would still decode, but with the values exchanged.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReportedProblem)  {
            buffer.writeString(value.file)
            buffer.writeNullable(value.tfm) { buffer.writeString(it) }
            buffer.writeInt(value.line)
            buffer.writeInt(value.offset)
            buffer.writeInt(value.length)
            buffer.writeString(value.module)
            buffer.writeNullable(value.`package`) { buffer.writeString(it) }
            ProblemClass.write(ctx, buffer, value.problemClass)
            buffer.writeString(value.highlighted)
            buffer.writeString(value.language)
            buffer.writeString(value.description)
        }
        
        
    }
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class and a non-null argument before any field is
        // compared.
        if (other == null || other::class != this::class) return false
        
        other as ReportedProblem
        
        if (file != other.file) return false
        if (tfm != other.tfm) return false
        if (line != other.line) return false
        if (offset != other.offset) return false
        if (length != other.length) return false
        if (module != other.module) return false
        // The backticks are needed because package is a Kotlin keyword.
        if (`package` != other.`package`) return false
        if (problemClass != other.problemClass) return false
        if (highlighted != other.highlighted) return false
        if (language != other.language) return false
        if (description != other.description) return false
        
        return true
    }
    
    override fun hashCode(): Int  {
        // Accumulates as __r*31 plus the next field's hash. Example: a file hash of 1 followed by
        // a null tfm gives 1, then 1*31+0 = 31.
        var __r = 0
        __r = __r*31 + file.hashCode()
        // A null tfm contributes 0 instead of calling hashCode on null.
        __r = __r*31 + if (tfm != null) tfm.hashCode() else 0
        __r = __r*31 + line.hashCode()
        __r = __r*31 + offset.hashCode()
        __r = __r*31 + length.hashCode()
        __r = __r*31 + module.hashCode()
        // Same null rule as tfm, applied to package.
        __r = __r*31 + if (`package` != null) `package`.hashCode() else 0
        __r = __r*31 + problemClass.hashCode()
        __r = __r*31 + highlighted.hashCode()
        __r = __r*31 + language.hashCode()
        __r = __r*31 + description.hashCode()
        return __r
    }
    
    /**
     * Prints each field on its own line in declaration order, indented inside the "ReportedProblem
     * (" and ")" lines.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("ReportedProblem (")
        printer.indent {
            print("file = "); file.print(printer); println()
            print("tfm = "); tfm.print(printer); println()
            print("line = "); line.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("length = "); length.print(printer); println()
            print("module = "); module.print(printer); println()
            print("package = "); `package`.print(printer); println()
            print("problemClass = "); problemClass.print(printer); println()
            print("highlighted = "); highlighted.print(printer); println()
            print("language = "); language.print(printer); println()
            print("description = "); description.print(printer); println()
        }
        printer.print(")")
    }
}
