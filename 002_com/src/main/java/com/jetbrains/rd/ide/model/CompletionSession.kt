/*
 * Describes one completion session as a bindable node of the rd protocol, identified by a session
 * id and holding three signals and two calls. The `sessionId` and the five channels are registered
 * as named bindable children, so they are bound together with the session. The three signals carry
 * item batches and an integer, while the two calls answer presentation and summary requests by
 * integer id. The companion marshaller sends the session's RdId and every member in one fixed
 * order, and `read` rebuilds the same structure from that order.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.reflect.KClass

/**
 * The private constructor takes members that already exist, which lets `read` and `deepClone` pass
 * in channels they rebuilt themselves; the public constructor creates fresh ones whose marshallers
 * match those that `read` uses.
 */
class CompletionSession private constructor(
    val sessionId: CompletionSessionId,
    private val _lightCompletionItems: RdSignal<CompletionItemsData>,
    private val _fullCompletionItems: RdSignal<CompletionItemsData>,
    private val _sameContext: RdSignal<Int>,
    private val _updatePresentation: RdCall<List<Int>, List<AdvancedItemPresentation?>>,
    private val _getSummaryInfoById: RdCall<Int, LookupSummaryInfo?>
) : RdBindableBase() {
    
    //constructor
    constructor(sessionId: CompletionSessionId) : this(
        sessionId,
        RdSignal(CompletionItemsData),
        RdSignal(CompletionItemsData),
        RdSignal(FrameworkMarshallers.Int),
        RdCall(FrameworkMarshallers.Int.list(), AdvancedItemPresentation.nullable().list()),
        RdCall(FrameworkMarshallers.Int, LookupSummaryInfo.nullable())
    )
    
    //initializer
    init {
        // Only the three signals are marked async, and this is why they can be exposed as
        // `IAsyncSignal`; the two calls keep their default settings.
        _lightCompletionItems.async = true
        _fullCompletionItems.async = true
        _sameContext.async = true
    }
    
    init {
        // The string keys name each child within this node, so renaming one changes how that child
        // is registered when the session is bound.
        bindableChildren.add("sessionId" to sessionId)
        bindableChildren.add("lightCompletionItems" to _lightCompletionItems)
        bindableChildren.add("fullCompletionItems" to _fullCompletionItems)
        bindableChildren.add("sameContext" to _sameContext)
        bindableChildren.add("updatePresentation" to _updatePresentation)
        bindableChildren.add("getSummaryInfoById" to _getSummaryInfoById)
    }
    
    /**
     * The public getters widen each private `RdSignal` to `IAsyncSignal`, so callers can fire and
     * subscribe without reaching the concrete signal type.
     */
    val lightCompletionItems: IAsyncSignal<CompletionItemsData>
        get() = _lightCompletionItems
    
    val fullCompletionItems: IAsyncSignal<CompletionItemsData>
        get() = _fullCompletionItems
    
    val sameContext: IAsyncSignal<Int>
        get() = _sameContext
    
    /**
     * The calls are exposed as their concrete `RdCall` type, with no narrower interface in
     * between.
     */
    val updatePresentation: RdCall<List<Int>, List<AdvancedItemPresentation?>>
        get() = _updatePresentation
    
    val getSummaryInfoById: RdCall<Int, LookupSummaryInfo?>
        get() = _getSummaryInfoById
    
    //companion
    
    companion object : IMarshaller<CompletionSession> {
        override val _type: KClass<CompletionSession> = CompletionSession::class
        
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(1148088294912847687L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionSession {
            // Fields are read in exactly the order `write` emits them: RdId, session id, light
            // items, full items, same-context, update-presentation, summary-info; reordering
            // either side would make the two ends misread each other.
            val _id = RdId.read(buffer)
            val sessionId = CompletionSessionId.read(ctx, buffer)
            val _lightCompletionItems = RdSignal.read(ctx, buffer, CompletionItemsData)
            val _fullCompletionItems = RdSignal.read(ctx, buffer, CompletionItemsData)
            val _sameContext = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val _updatePresentation = RdCall.read(ctx, buffer, FrameworkMarshallers.Int.list(), AdvancedItemPresentation.nullable().list())
            val _getSummaryInfoById = RdCall.read(ctx, buffer, FrameworkMarshallers.Int, LookupSummaryInfo.nullable())
            // `withId` gives the rebuilt session the RdId that was read first, so it keeps the
            // same identity on the receiving side.
            return CompletionSession(sessionId, _lightCompletionItems, _fullCompletionItems, _sameContext, _updatePresentation, _getSummaryInfoById).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionSession)  {
            // The session's own RdId goes out first, ahead of its members, and `read` expects this
            // order.
            value.rdid.write(buffer)
            CompletionSessionId.write(ctx, buffer, value.sessionId)
            RdSignal.write(ctx, buffer, value._lightCompletionItems)
            RdSignal.write(ctx, buffer, value._fullCompletionItems)
            RdSignal.write(ctx, buffer, value._sameContext)
            RdCall.write(ctx, buffer, value._updatePresentation)
            RdCall.write(ctx, buffer, value._getSummaryInfoById)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The output uses one indented line for each member, and the closing parenthesis is
        // printed without a trailing newline.
        printer.println("CompletionSession (")
        printer.indent {
            print("sessionId = "); sessionId.print(printer); println()
            print("lightCompletionItems = "); _lightCompletionItems.print(printer); println()
            print("fullCompletionItems = "); _fullCompletionItems.print(printer); println()
            print("sameContext = "); _sameContext.print(printer); println()
            print("updatePresentation = "); _updatePresentation.print(printer); println()
            print("getSummaryInfoById = "); _getSummaryInfoById.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CompletionSession   {
        // Each member is deep-cloned through the private constructor, which creates new channel
        // objects; `withId` is not applied, so the clone does not carry this instance's RdId.
        return CompletionSession(
            sessionId.deepClonePolymorphic(),
            _lightCompletionItems.deepClonePolymorphic(),
            _fullCompletionItems.deepClonePolymorphic(),
            _sameContext.deepClonePolymorphic(),
            _updatePresentation.deepClonePolymorphic(),
            _getSummaryInfoById.deepClonePolymorphic()
        )
    }
}
