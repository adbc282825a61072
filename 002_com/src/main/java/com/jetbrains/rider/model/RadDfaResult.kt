/*
 * Holds one result record, a boolean timeout flag plus twenty-four lists whose entries are arrays
 * of RadDfaAttribute values, and moves it through the rd binary buffer format and a pretty-printed
 * text form. The companion object is the marshaller: write emits the flag and then each list in
 * declaration order, and read consumes the same fields in the same order to rebuild the record.
 * Each list goes on the wire as an int count of inner arrays, and each inner array as an int
 * length followed by its attributes, which RadDfaAttribute's own read and write encode. Since no
 * field names or tags are written, the field order in read, write and the constructor must stay
 * aligned. print walks the same fields for debug output.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Immutable record whose equals, hashCode and copy come from the data class, though for the Array
 * elements inside the lists equality is by array identity, not content. Adding, removing or
 * reordering a property changes the constructor call in read, so read, write and print all need
 * the matching edit at the same position.
 */
data class RadDfaResult (
    val isTimedOut: Boolean,
    val alwaysTrueStmts: List<Array<RadDfaAttribute>>,
    val alwaysFalseStmts: List<Array<RadDfaAttribute>>,
    val alwaysTrueWhenReachedStmts: List<Array<RadDfaAttribute>>,
    val alwaysFalseWhenReachedStmts: List<Array<RadDfaAttribute>>,
    val nullDereferences: List<Array<RadDfaAttribute>>,
    val notInitializedFieldUsages: List<Array<RadDfaAttribute>>,
    val loopConditionNotUpdatedStmts: List<Array<RadDfaAttribute>>,
    val deletedPointerUsages: List<Array<RadDfaAttribute>>,
    val deletedFieldUsages: List<Array<RadDfaAttribute>>,
    val memoryLeak: List<Array<RadDfaAttribute>>,
    val leakedMemoryAllocation: List<Array<RadDfaAttribute>>,
    val outOfScopePointerUsages: List<Array<RadDfaAttribute>>,
    val invalidatedPointerUsages: List<Array<RadDfaAttribute>>,
    val escapedVarLocalReference: List<Array<RadDfaAttribute>>,
    val escapedObjectLocalReference: List<Array<RadDfaAttribute>>,
    val constantParameters: List<Array<RadDfaAttribute>>,
    val constantFunctionResults: List<Array<RadDfaAttribute>>,
    val arrayIndexOutOfBounds: List<Array<RadDfaAttribute>>,
    val unreachableStmts: List<Array<RadDfaAttribute>>,
    val unreachableFunctionCalls: List<Array<RadDfaAttribute>>,
    val endlessLoops: List<Array<RadDfaAttribute>>,
    val infiniteRecursions: List<Array<RadDfaAttribute>>,
    val unusedValues: List<Array<RadDfaAttribute>>,
    val unreadVariables: List<Array<RadDfaAttribute>>
) : IPrintable {

    // Marshaller for RadDfaResult, reached as RadDfaResult.read and RadDfaResult.write, the same
    // way this file reaches RadDfaAttribute through its companion. It holds no state, so one
    // instance serves every buffer and context.
    companion object : IMarshaller<RadDfaResult> {
        /**
         * Runtime class token that the marshaller reports as the type it handles.
         */
        override val _type: KClass<RadDfaResult> = RadDfaResult::class

        /**
         * The cast warning is suppressed for the whole method; read decodes fields strictly in
         * wire order and calls the constructor only after every field has been consumed.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadDfaResult  {
            // The timeout flag is the first thing on the wire, so it is read before any list,
            // matching the first writeBool in write.
            val isTimedOut = buffer.readBool()
            // Reads one outer list: an int count of inner arrays, then for each one an int length
            // and that many attributes. Example: the ints 2, then 1 with one attribute, then 3
            // with three attributes produce a list of two arrays sized 1 and 3. A count of 0 gives
            // an empty list and consumes only that int.
            val alwaysTrueStmts = buffer.run { val length = readInt()
            // A negative outer count stops decoding by throwing NullPointerException with the
            // count in its message, before any list is allocated; the exception propagates out of
            // read, so no partial RadDfaResult is built.
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            // The List(size, init) builder calls its lambda once per index, in ascending order, so
            // the inner arrays are read from the buffer in the same sequence write emitted them.
            // The inner val length shadows the outer count, which is safe only because the outer
            // count is no longer needed once the list builder has it.
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                // Same negative check for each inner array length; a negative value here aborts
                // the whole read even if earlier lists were decoded.
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                // Array(size, init) likewise fills index 0 upward, each call pulling the next
                // attribute from the buffer with the shared ctx. A length of 0 yields an empty
                // array without touching the buffer further.
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            // Second field on the wire; every block from here to the last list repeats the same
            // count-then-arrays decode, differing only in which property receives the result.
            val alwaysFalseStmts = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val alwaysTrueWhenReachedStmts = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val alwaysFalseWhenReachedStmts = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val nullDereferences = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val notInitializedFieldUsages = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val loopConditionNotUpdatedStmts = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            // The pointer- and field-usage lists continue in declaration order; moving a block
            // here without moving the matching writeInt line in write would shift every later
            // field by one.
            val deletedPointerUsages = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val deletedFieldUsages = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            // memoryLeak and leakedMemoryAllocation are separate fields read back to back; each
            // has its own count prefix, so an empty first list is just a single 0 before the
            // second list starts.
            val memoryLeak = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val leakedMemoryAllocation = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val outOfScopePointerUsages = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val invalidatedPointerUsages = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val escapedVarLocalReference = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val escapedObjectLocalReference = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            // The constant-related lists follow the escape lists, still in the order the
            // constructor parameters are declared.
            val constantParameters = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val constantFunctionResults = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val arrayIndexOutOfBounds = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            // The reachability, loop and recursion lists are read in the order of their write
            // lines.
            val unreachableStmts = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val unreachableFunctionCalls = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val endlessLoops = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val infiniteRecursions = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            val unusedValues = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            // Last field on the wire; after this block the buffer position sits just past this
            // record, ready for whatever the caller reads next.
            val unreadVariables = buffer.run { val length = readInt()
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            List<Array<RadDfaAttribute>>(length, { run { val length = readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                Array<RadDfaAttribute>(length, { run { val v = RadDfaAttribute.read(ctx, buffer);v } }) } })}
            // Arguments are positional and follow the declaration order; since every field has the
            // same type, a swapped pair would still compile and silently store lists under the
            // wrong names.
            return RadDfaResult(isTimedOut, alwaysTrueStmts, alwaysFalseStmts, alwaysTrueWhenReachedStmts, alwaysFalseWhenReachedStmts, nullDereferences, notInitializedFieldUsages, loopConditionNotUpdatedStmts, deletedPointerUsages, deletedFieldUsages, memoryLeak, leakedMemoryAllocation, outOfScopePointerUsages, invalidatedPointerUsages, escapedVarLocalReference, escapedObjectLocalReference, constantParameters, constantFunctionResults, arrayIndexOutOfBounds, unreachableStmts, unreachableFunctionCalls, endlessLoops, infiniteRecursions, unusedValues, unreadVariables)
        }
        /**
         * Custom getter, so each access builds a new RdId from the same fixed Long; equal values
         * result every time. The id is not written into the payload by write.
         */
        override val id: RdId get() = RdId(-1315447278759254982L)

        /**
         * Encodes the record in the exact order read expects. Inside each forEach the lambda
         * parameter value shadows the outer record parameter, which matters only if a line here
         * needs to refer back to the record.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadDfaResult)  {
            // The flag goes first so that read's first readBool consumes it.
            buffer.writeBool(value.isTimedOut)
            // Writes the outer count with writeInt, then hands each inner array to writeArray,
            // which writes it as a length followed by each element through the given lambda, the
            // form read decodes with its inner readInt and Array builder. Example: a list holding
            // arrays of sizes 1 and 3 writes 2, then 1 with one attribute, then 3 with three
            // attributes.
            buffer.writeInt(value.alwaysTrueStmts.size); value.alwaysTrueStmts.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.alwaysFalseStmts.size); value.alwaysFalseStmts.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.alwaysTrueWhenReachedStmts.size); value.alwaysTrueWhenReachedStmts.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.alwaysFalseWhenReachedStmts.size); value.alwaysFalseWhenReachedStmts.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            // Same pattern per field; the outer size comes from List.size, so an empty list writes
            // just 0 and nothing else for that field.
            buffer.writeInt(value.nullDereferences.size); value.nullDereferences.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.notInitializedFieldUsages.size); value.notInitializedFieldUsages.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.loopConditionNotUpdatedStmts.size); value.loopConditionNotUpdatedStmts.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.deletedPointerUsages.size); value.deletedPointerUsages.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.deletedFieldUsages.size); value.deletedFieldUsages.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            // memoryLeak is written before leakedMemoryAllocation, matching the order read
            // consumes them.
            buffer.writeInt(value.memoryLeak.size); value.memoryLeak.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.leakedMemoryAllocation.size); value.leakedMemoryAllocation.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.outOfScopePointerUsages.size); value.outOfScopePointerUsages.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.invalidatedPointerUsages.size); value.invalidatedPointerUsages.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.escapedVarLocalReference.size); value.escapedVarLocalReference.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.escapedObjectLocalReference.size); value.escapedObjectLocalReference.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            // The constant-related lists follow the escape lists on the wire, matching read.
            buffer.writeInt(value.constantParameters.size); value.constantParameters.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.constantFunctionResults.size); value.constantFunctionResults.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.arrayIndexOutOfBounds.size); value.arrayIndexOutOfBounds.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            // Reachability, loop and recursion lists follow in the same order read expects.
            buffer.writeInt(value.unreachableStmts.size); value.unreachableStmts.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.unreachableFunctionCalls.size); value.unreachableFunctionCalls.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.endlessLoops.size); value.endlessLoops.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.infiniteRecursions.size); value.infiniteRecursions.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            buffer.writeInt(value.unusedValues.size); value.unusedValues.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
            // Final field; nothing is written after it, so a reader of a larger message continues
            // directly after this list.
            buffer.writeInt(value.unreadVariables.size); value.unreadVariables.forEach { buffer.writeArray(it){ value -> RadDfaAttribute.write(ctx, buffer, value) } }
        }
    }
    // Text dump for debugging, not a wire format: the header line, then every field as name =
    // value on its own line inside an indented block, then a closing parenthesis.
    override fun print(printer: PrettyPrinter)  {
        printer.println("RadDfaResult (")
        // Lines printed inside this block sit one indent level deeper than the header; the indent
        // ends when the lambda returns, before the closing parenthesis is printed.
        printer.indent {
            // Values are rendered through the imported print extension with the same printer, so
            // nested lists and arrays keep the current indentation.
            print("isTimedOut = "); isTimedOut.print(printer); println()
            // Lists print in the same order the properties are declared, which keeps the dump easy
            // to line up with the wire order in read and write.
            print("alwaysTrueStmts = "); alwaysTrueStmts.print(printer); println()
            print("alwaysFalseStmts = "); alwaysFalseStmts.print(printer); println()
            print("alwaysTrueWhenReachedStmts = "); alwaysTrueWhenReachedStmts.print(printer); println()
            print("alwaysFalseWhenReachedStmts = "); alwaysFalseWhenReachedStmts.print(printer); println()
            print("nullDereferences = "); nullDereferences.print(printer); println()
            print("notInitializedFieldUsages = "); notInitializedFieldUsages.print(printer); println()
            print("loopConditionNotUpdatedStmts = "); loopConditionNotUpdatedStmts.print(printer); println()
            print("deletedPointerUsages = "); deletedPointerUsages.print(printer); println()
            print("deletedFieldUsages = "); deletedFieldUsages.print(printer); println()
            print("memoryLeak = "); memoryLeak.print(printer); println()
            print("leakedMemoryAllocation = "); leakedMemoryAllocation.print(printer); println()
            print("outOfScopePointerUsages = "); outOfScopePointerUsages.print(printer); println()
            print("invalidatedPointerUsages = "); invalidatedPointerUsages.print(printer); println()
            print("escapedVarLocalReference = "); escapedVarLocalReference.print(printer); println()
            print("escapedObjectLocalReference = "); escapedObjectLocalReference.print(printer); println()
            print("constantParameters = "); constantParameters.print(printer); println()
            print("constantFunctionResults = "); constantFunctionResults.print(printer); println()
            print("arrayIndexOutOfBounds = "); arrayIndexOutOfBounds.print(printer); println()
            print("unreachableStmts = "); unreachableStmts.print(printer); println()
            print("unreachableFunctionCalls = "); unreachableFunctionCalls.print(printer); println()
            print("endlessLoops = "); endlessLoops.print(printer); println()
            print("infiniteRecursions = "); infiniteRecursions.print(printer); println()
            print("unusedValues = "); unusedValues.print(printer); println()
            print("unreadVariables = "); unreadVariables.print(printer); println()
        }
        // The closing parenthesis is printed without a trailing newline, so a caller can append a
        // separator or close an enclosing structure on the same line.
        printer.print(")")
    }
}
