/*
 * Describes a chain of stream calls in source code: the expression it starts from, a list of
 * intermediate calls, one terminating call, the text range it covers, and an optional list of
 * extra assemblies it references. The companion marshaller writes these fields to a buffer and
 * reads them back in one fixed order. For each nested type, it calls that type's own read and
 * write methods, so a chain is stored as a tree of nested records. print shows the same fields as
 * an indented dump, one field per line.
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
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class StreamChain (
    val qualifierExpression: QualifierExpression,
    val intermediateCalls: List<IntermediateStreamCall>,
    val terminationCall: TerminatorStreamCall,
    val textRange: RdTextRange,
    val referencedAssemblies: List<ExtraAssembly>?
) : IPrintable {
    
    companion object : IMarshaller<StreamChain> {
        override val _type: KClass<StreamChain> = StreamChain::class
        /**
         * Declared as a getter, so each access builds a new RdId from the same fixed number.
         */
        override val id: RdId get() = RdId(553957302647534862)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StreamChain  {
            val qualifierExpression = QualifierExpression.read(ctx, buffer)
            // readList reads back what writeList produced. This field is not nullable, so an empty
            // list comes back as an empty list.
            val intermediateCalls = buffer.readList { IntermediateStreamCall.read(ctx, buffer) }
            val terminationCall = TerminatorStreamCall.read(ctx, buffer)
            val textRange = RdTextRange.read(ctx, buffer)
            // Reads in two layers: readNullable first decides whether a list follows at all, then
            // readList reads that list. This keeps null and empty apart: null comes back as null,
            // and emptyList() comes back as an empty list.
            val referencedAssemblies = buffer.readNullable { buffer.readList { ExtraAssembly.read(ctx, buffer) } } 
            return StreamChain(qualifierExpression, intermediateCalls, terminationCall, textRange, referencedAssemblies)
        }
        
        /**
         * Writes the fields in exactly the order read expects. Each nested value goes through its
         * own type's write method.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StreamChain)  {
            QualifierExpression.write(ctx, buffer, value.qualifierExpression)
            buffer.writeList(value.intermediateCalls) { v -> IntermediateStreamCall.write(ctx, buffer, v) }
            TerminatorStreamCall.write(ctx, buffer, value.terminationCall)
            RdTextRange.write(ctx, buffer, value.textRange)
            // The outer writeNullable wraps the inner writeList, which matches the two-layer read
            // of referencedAssemblies.
            buffer.writeNullable(value.referencedAssemblies) { buffer.writeList(it) { v -> ExtraAssembly.write(ctx, buffer, v) } }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("StreamChain (")
        printer.indent {
            print("qualifierExpression = "); qualifierExpression.print(printer); println()
            print("intermediateCalls = "); intermediateCalls.print(printer); println()
            print("terminationCall = "); terminationCall.print(printer); println()
            print("textRange = "); textRange.print(printer); println()
            print("referencedAssemblies = "); referencedAssemblies.print(printer); println()
        }
        printer.print(")")
    }
}
