/*
 * A bindable model object that groups three remote channels for previews. The first is a map from
 * file/project preview data to text ranges. The second is a call that asks for one key's range.
 * The third is a signal that carries an array of keys. The companion marshaller writes the object
 * id and then the three children in a fixed order, and read must consume them in that same order.
 * The init block flags every child async and registers each one under a name as a bindable child,
 * so binding the session also binds its children.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.array
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdPreviewSession private constructor(
    private val _previewRanges: RdMap<RdFileProjectDataForPreview, RdTextRange>,
    private val _eagerPreviewRequest: RdCall<RdFileProjectDataForPreview, RdTextRange>,
    private val _requestPreviewsForSlice: RdSignal<Array<RdFileProjectDataForPreview>>
) : RdBindableBase() {
    companion object : IMarshaller<RdPreviewSession> {
        override val _type: KClass<RdPreviewSession> = RdPreviewSession::class
        override val id: RdId get() = RdId(-3483748357346246989)

        /**
         * Built once from the element marshaller and shared by read and the no-arg constructor, so
         * both paths serialize the signal payload the same way.
         */
        private val __RdFileProjectDataForPreviewArraySerializer = RdFileProjectDataForPreview.array()

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPreviewSession  {
            // Read order must mirror write (id, map, call, signal); reading in any other order
            // would hand one child's bytes to another.
            val _id = RdId.read(buffer)
            val _previewRanges = RdMap.read(ctx, buffer, RdFileProjectDataForPreview, RdTextRange) 
            val _eagerPreviewRequest = RdCall.read(ctx, buffer, RdFileProjectDataForPreview, RdTextRange) 
            val _requestPreviewsForSlice = RdSignal.read(ctx, buffer, __RdFileProjectDataForPreviewArraySerializer) 
            // withId restores the id that was sent, so the rebuilt session keeps the same identity
            // as the sender's; the cast returns it as the concrete type.
            return RdPreviewSession(_previewRanges, _eagerPreviewRequest, _requestPreviewsForSlice).withId(_id) as RdPreviewSession
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPreviewSession)  {
            // The id goes first so that read can recover identity before it reconstructs the
            // children.
            value.rdid.write(buffer)
            RdMap.write(ctx, buffer, value._previewRanges)
            RdCall.write(ctx, buffer, value._eagerPreviewRequest)
            RdSignal.write(ctx, buffer, value._requestPreviewsForSlice)
        }
        
        
    }
    //fields
    val previewRanges: IMutableViewableMap<RdFileProjectDataForPreview, RdTextRange> get() = _previewRanges
    /**
     * Exposed as the concrete call type, while the map and signal are exposed through narrower
     * interfaces.
     */
    val eagerPreviewRequest: RdCall<RdFileProjectDataForPreview, RdTextRange> get() = _eagerPreviewRequest
    val requestPreviewsForSlice: IAsyncSignal<Array<RdFileProjectDataForPreview>> get() = _requestPreviewsForSlice

    /**
     * Creates fresh, unbound children with the same marshallers that read uses, so a new session
     * and a deserialized one have matching shapes.
     */
    constructor() : this(
        RdMap(RdFileProjectDataForPreview, RdTextRange),
        RdCall(RdFileProjectDataForPreview, RdTextRange), 
        RdSignal(__RdFileProjectDataForPreviewArraySerializer)
    )

    //init
    init {
        // These settings sit in init so both construction paths, read and the no-arg constructor,
        // get them.
        _previewRanges.optimizeNested = true
        _previewRanges.async = true
        _eagerPreviewRequest.async = true
        _requestPreviewsForSlice.async = true
        // The names given here label the children during binding; they follow the field order used
        // by read and write.
        bindableChildren.add("previewRanges" to _previewRanges)
        bindableChildren.add("eagerPreviewRequest" to _eagerPreviewRequest)
        bindableChildren.add("requestPreviewsForSlice" to _requestPreviewsForSlice)
    }

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdPreviewSession (")
        printer.indent {
            // Each child prints itself inside the indented block, in field order.
            print("previewRanges = "); _previewRanges.print(printer); println()
            print("eagerPreviewRequest = "); _eagerPreviewRequest.print(printer); println()
            print("requestPreviewsForSlice = "); _requestPreviewsForSlice.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdPreviewSession   {
        // The clone goes through the private constructor with cloned children and, unlike read,
        // assigns no id.
        return RdPreviewSession(
            _previewRanges.deepClonePolymorphic(),
            _eagerPreviewRequest.deepClonePolymorphic(),
            _requestPreviewsForSlice.deepClonePolymorphic()
        )
    }
}
