/*
 * This holds the result of a semantic check: an array of correctness errors and the range of the
 * suggestion. The companion marshaller writes the errors array and then the range, and read takes
 * them back in the same order. Equality and hashing compare the array by content rather than by
 * reference, so results rebuilt from the wire still compare equal.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CheckSemanticResult (
	val errors: Array<CorrectnessError>,
	val suggestionRange: IntRangeModel
) : IPrintable {
	companion object : IMarshaller<CheckSemanticResult> {
		override val _type: KClass<CheckSemanticResult> = CheckSemanticResult::class
		
		override val id: RdId get() = RdId(2903298963086911896)
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CheckSemanticResult  {
			// The elements are read one by one with CorrectnessError's own reader, keeping their
			// written order.
			val errors = buffer.readArray { CorrectnessError.read(ctx, buffer) }
			val suggestionRange = IntRangeModel.read(ctx, buffer)
			return CheckSemanticResult(errors, suggestionRange)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CheckSemanticResult)  {
			// The errors must come before the range, matching read; reordering either side would
			// misalign the buffer.
			buffer.writeArray(value.errors) { CorrectnessError.write(ctx, buffer, it) }
			IntRangeModel.write(ctx, buffer, value.suggestionRange)
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || other::class != this::class) return false
		
		other as CheckSemanticResult
		
		// Arrays use identity equality by default, which is why content comparison is needed. For
		// example, two results holding separate arrays with equal errors match here, while == on
		// the arrays would not.
		if (!(errors contentDeepEquals other.errors)) return false
		if (suggestionRange != other.suggestionRange) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int {
		var __r = 0
		// The content-based hash keeps hashCode consistent with the content-based equals above.
		__r = __r*31 + errors.contentDeepHashCode()
		__r = __r*31 + suggestionRange.hashCode()
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("CheckSemanticResult (")
		run {
			printer.indent {
				print("errors = "); errors.print(printer); println()
				print("suggestionRange = "); suggestionRange.print(printer); println()
			}
		}
		printer.print(")")
	}
}
