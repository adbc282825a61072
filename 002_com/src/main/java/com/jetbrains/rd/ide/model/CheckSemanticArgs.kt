/*
 * These are the arguments of a semantic check request: a frontend document id, the suggestion
 * text, an offset, a request context and optional diagnostic text. The companion marshaller writes
 * the fields in declaration order, and read consumes them in that same order. Every field except
 * the context uses a fixed encoding. The context is written polymorphically, so its concrete
 * subclass is recorded with it. Although this is a data class, equals, hashCode and print are
 * written out explicitly over all five fields.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.RdFrontendDocumentId
import kotlin.reflect.KClass

data class CheckSemanticArgs (
	val documentId: RdFrontendDocumentId,
	val suggestion: String,
	val offset: Int,
	val requestContext: AbstractFullLineContext,
	val frontendDocumentDiagnosticText: String?
) : IPrintable {
	companion object : IMarshaller<CheckSemanticArgs> {
		override val _type: KClass<CheckSemanticArgs> = CheckSemanticArgs::class
		
		override val id: RdId get() = RdId(2460027617479120152)
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CheckSemanticArgs  {
			val documentId = RdFrontendDocumentId.read(ctx, buffer)
			val suggestion = buffer.readString()
			// The offset is taken as a raw Int with no range check here, so any bounds rule
			// against the suggestion or document lies with the caller.
			val offset = buffer.readInt()
			// Polymorphic reading lets a concrete subclass of AbstractFullLineContext come back as
			// itself. It depends on ctx.serializers knowing that subtype.
			val requestContext = ctx.serializers.readPolymorphic<AbstractFullLineContext>(ctx, buffer, AbstractFullLineContext)
			val frontendDocumentDiagnosticText: String? = buffer.readNullable { buffer.readString() }
			return CheckSemanticArgs(documentId, suggestion, offset, requestContext, frontendDocumentDiagnosticText)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CheckSemanticArgs)  {
			RdFrontendDocumentId.write(ctx, buffer, value.documentId)
			buffer.writeString(value.suggestion)
			buffer.writeInt(value.offset)
			ctx.serializers.writePolymorphic(ctx, buffer, value.requestContext)
			// The diagnostic text is last and nullable, so a missing value still keeps later reads
			// aligned through the nullable wrapper.
			buffer.writeNullable(value.frontendDocumentDiagnosticText) { buffer.writeString(it) }
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || other::class != this::class) return false
		
		other as CheckSemanticArgs
		
		if (documentId != other.documentId) return false
		if (suggestion != other.suggestion) return false
		if (offset != other.offset) return false
		// The context is compared by its own equals, so argument equality is only as strict as
		// that subclass defines.
		if (requestContext != other.requestContext) return false
		if (frontendDocumentDiagnosticText != other.frontendDocumentDiagnosticText) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int {
		var __r = 0
		__r = __r*31 + documentId.hashCode()
		__r = __r*31 + suggestion.hashCode()
		__r = __r*31 + offset.hashCode()
		__r = __r*31 + requestContext.hashCode()
		// Only the diagnostic text can be null; it then contributes 0 while the other four fields
		// always hash directly.
		__r = __r*31 + if (frontendDocumentDiagnosticText != null) frontendDocumentDiagnosticText.hashCode() else 0
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("CheckSemanticArgs (")
		run {
			printer.indent {
				print("documentId = "); documentId.print(printer); println()
				print("suggestion = "); suggestion.print(printer); println()
				print("offset = "); offset.print(printer); println()
				print("requestContext = "); requestContext.print(printer); println()
				// The nullable print extension handles a null diagnostic text here, so no separate
				// null branch is needed.
				print("frontendDocumentDiagnosticText = "); frontendDocumentDiagnosticText.print(printer); println()
			}
		}
		printer.print(")")
	}
}
