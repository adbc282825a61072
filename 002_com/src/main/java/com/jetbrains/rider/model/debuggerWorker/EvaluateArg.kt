/*
 * Holds the arguments of an expression evaluation request and serializes them through the rd
 * framework. The companion object is the marshaller. Its write emits expression, forceEvaluate, a
 * nullable ExtraInfo and the NameAlias list, and read takes them back in that same order before
 * calling the constructor, whose parameter order is different. equals, hashCode and print all
 * cover these four values, including the expression held by EvaluateArgBase.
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

class EvaluateArg (
    val forceEvaluate: Boolean,
    
    val debuggerExtraInfo: ExtraInfo?,
    
    val nameAliases: List<NameAlias>,
    
    expression: String
) : EvaluateArgBase(expression)
{
    //companion
    
    companion object : IMarshaller<EvaluateArg> {
        override val _type: KClass<EvaluateArg> = EvaluateArg::class
        
        /**
         * The getter builds a new RdId on each access, always with the same fixed value.
         */
        override val id: RdId get() = RdId(542521096766443754)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : EvaluateArg {
            // The wire order starts with expression, even though it is the constructor's last
            // parameter; changing the order on only one side breaks reading of data produced by
            // write.
            val expression = buffer.readString()
            val forceEvaluate = buffer.readBool()
            // This pairs with writeNullable below, so a null debuggerExtraInfo comes back as null
            // without ExtraInfo.read being called.
            val debuggerExtraInfo = buffer.readNullable { ExtraInfo.read(ctx, buffer) }
            val nameAliases = buffer.readList { NameAlias.read(ctx, buffer) }
            return EvaluateArg(forceEvaluate, debuggerExtraInfo, nameAliases, expression)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EvaluateArg)  {
            buffer.writeString(value.expression)
            buffer.writeBool(value.forceEvaluate)
            buffer.writeNullable(value.debuggerExtraInfo) { ExtraInfo.write(ctx, buffer, it) }
            buffer.writeList(value.nameAliases) { v -> NameAlias.write(ctx, buffer, v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact runtime classes are compared, so an instance of any other class is never equal,
        // even when its fields match.
        if (other == null || other::class != this::class) return false
        
        other as EvaluateArg
        
        if (forceEvaluate != other.forceEvaluate) return false
        if (debuggerExtraInfo != other.debuggerExtraInfo) return false
        if (nameAliases != other.nameAliases) return false
        if (expression != other.expression) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Each step multiplies by 31 and adds one field's hash. For example, a true forceEvaluate
        // gives 1231, and a null debuggerExtraInfo then adds 0 to 1231*31, giving 38161 before the
        // list and expression are mixed in.
        __r = __r*31 + forceEvaluate.hashCode()
        __r = __r*31 + if (debuggerExtraInfo != null) debuggerExtraInfo.hashCode() else 0
        __r = __r*31 + nameAliases.hashCode()
        __r = __r*31 + expression.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("EvaluateArg (")
        printer.indent {
            print("forceEvaluate = "); forceEvaluate.print(printer); println()
            print("debuggerExtraInfo = "); debuggerExtraInfo.print(printer); println()
            print("nameAliases = "); nameAliases.print(printer); println()
            print("expression = "); expression.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Renders the same text as print, forced onto one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
