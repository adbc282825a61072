/*
 * Holds an expression together with its NameAlias list and optional ExtraInfo, serialized through
 * the rd framework by its companion marshaller. write emits the expression, then the alias list,
 * then the nullable ExtraInfo, and read consumes them in that same order to rebuild the object.
 * The explicit equals and hashCode replace the ones the data class would generate, and they
 * compare and hash the same three properties in declaration order.
 */
package com.jetbrains.rider.model.debuggerWorker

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
import com.jetbrains.rider.model.ExtraInfo
import kotlin.reflect.KClass

data class EvaluationExpressionModel (
    val expression: String,
    
    val nameAliases: List<NameAlias>,
    
    val extraInfo: ExtraInfo?
) : IPrintable {
    companion object : IMarshaller<EvaluationExpressionModel> {
        override val _type: KClass<EvaluationExpressionModel> = EvaluationExpressionModel::class
        
        override val id: RdId get() = RdId(254067833816789954)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : EvaluationExpressionModel {
            val expression = buffer.readString()
            // The alias list comes before the extra info here, while EvaluateArg writes extra info
            // first, so the two wire layouts are not interchangeable.
            val nameAliases = buffer.readList { NameAlias.read(ctx, buffer) }
            val extraInfo = buffer.readNullable { ExtraInfo.read(ctx, buffer) }
            return EvaluationExpressionModel(expression, nameAliases, extraInfo)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EvaluationExpressionModel)  {
            buffer.writeString(value.expression)
            buffer.writeList(value.nameAliases) { v -> NameAlias.write(ctx, buffer, v) }
            buffer.writeNullable(value.extraInfo) { ExtraInfo.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime class must match exactly. After that every property is compared, and List
        // equality is ordered, so the same aliases in a different order make two models unequal.
        if (other == null || other::class != this::class) return false
        
        other as EvaluationExpressionModel
        
        if (expression != other.expression) return false
        if (nameAliases != other.nameAliases) return false
        if (extraInfo != other.extraInfo) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + expression.hashCode()
        __r = __r*31 + nameAliases.hashCode()
        // A null extraInfo contributes 0, so a model without extra info hashes to (h*31 + a)*31,
        // where h is the expression hash and a is the alias list hash.
        __r = __r*31 + if (extraInfo != null) extraInfo.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("EvaluationExpressionModel (")
        // Each property goes on its own indented line between the header line and the closing
        // parenthesis.
        printer.indent {
            print("expression = "); expression.print(printer); println()
            print("nameAliases = "); nameAliases.print(printer); println()
            print("extraInfo = "); extraInfo.print(printer); println()
        }
        printer.print(")")
    }
}
