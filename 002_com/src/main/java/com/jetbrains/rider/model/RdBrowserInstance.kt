/*
 * Models one browser as a bindable rd node that holds a string id, a live list of page
 * descriptions, a signal carrying Int values, and three remote calls for attaching to a page,
 * closing a page and closing the browser. The companion object is the marshaller: read rebuilds an
 * instance from a buffer in exactly the order write emits it, starting with the rd id. Outside
 * code builds instances through the one-argument constructor, which creates fresh empty reactive
 * members, while read and deepClone pass existing members to the private constructor. The init
 * block registers every reactive member as a bindable child so that binding the instance binds
 * them too.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdBrowserInstance private constructor(
    val browserId: String,
    private val _availablePages: RdList<RdPageInfo>,
    private val _onTermination: RdSignal<Int>,
    private val _attachToPage: RdCall<String, RdConnectedPage>,
    private val _closePage: RdCall<String, Unit>,
    private val _closeBrowser: RdCall<Unit, Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdBrowserInstance> {
        override val _type: KClass<RdBrowserInstance> = RdBrowserInstance::class
        override val id: RdId get() = RdId(1810498648716395384)
        
        /**
         * Field order here must mirror write field for field, since a change on one side only
         * would make every later field read from the wrong bytes.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdBrowserInstance  {
            val _id = RdId.read(buffer)
            val browserId = buffer.readString()
            // Each reactive member is read with the marshaller for its element or argument types:
            // RdPageInfo for list items, Int for the signal, String for page ids and Void for
            // Unit.
            val _availablePages = RdList.read(ctx, buffer, RdPageInfo) 
            val _onTermination = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val _attachToPage = RdCall.read(ctx, buffer, FrameworkMarshallers.String, RdConnectedPage)
            val _closePage = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Void)
            val _closeBrowser = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FrameworkMarshallers.Void)
            // withId gives the rebuilt instance the rd id read first, so it carries the same
            // identity as the instance that was written.
            return RdBrowserInstance(browserId, _availablePages, _onTermination, _attachToPage, _closePage, _closeBrowser).withId(_id) as RdBrowserInstance
        }
        
        /**
         * Writes the rd id, the browser id and then each reactive member, in the order read
         * expects.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdBrowserInstance)  {
            value.rdid.write(buffer)
            buffer.writeString(value.browserId)
            RdList.write(ctx, buffer, value._availablePages)
            RdSignal.write(ctx, buffer, value._onTermination)
            RdCall.write(ctx, buffer, value._attachToPage)
            RdCall.write(ctx, buffer, value._closePage)
            RdCall.write(ctx, buffer, value._closeBrowser)
        }
        
        
    }
    //fields
    val availablePages: IMutableViewableList<RdPageInfo> get() = _availablePages
    /**
     * Exposed as ISource, so outside code can subscribe to termination values but only holds the
     * read side of the signal.
     */
    val onTermination: ISource<Int> get() = _onTermination
    /**
     * The calls take a page id string; attachToPage answers with an RdConnectedPage and the close
     * calls answer with Unit.
     */
    val attachToPage: IRdCall<String, RdConnectedPage> get() = _attachToPage
    val closePage: IRdCall<String, Unit> get() = _closePage
    val closeBrowser: IRdCall<Unit, Unit> get() = _closeBrowser
    //initializer
    init {
        // Each name labels its child when the instance is bound and printed; a reactive field left
        // out of this list is not bound together with the instance.
        bindableChildren.add("availablePages" to _availablePages)
        bindableChildren.add("onTermination" to _onTermination)
        bindableChildren.add("attachToPage" to _attachToPage)
        bindableChildren.add("closePage" to _closePage)
        bindableChildren.add("closeBrowser" to _closeBrowser)
    }
    
    //secondary constructor
    constructor(
        browserId: String
    ) : this(
        browserId,
        RdList(RdPageInfo),
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdCall<String, RdConnectedPage>(FrameworkMarshallers.String, RdConnectedPage),
        RdCall<String, Unit>(FrameworkMarshallers.String, FrameworkMarshallers.Void),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each member prints through its own print method on an indented line, and the closing
        // parenthesis follows the indented block.
        printer.println("RdBrowserInstance (")
        printer.indent {
            print("browserId = "); browserId.print(printer); println()
            print("availablePages = "); _availablePages.print(printer); println()
            print("onTermination = "); _onTermination.print(printer); println()
            print("attachToPage = "); _attachToPage.print(printer); println()
            print("closePage = "); _closePage.print(printer); println()
            print("closeBrowser = "); _closeBrowser.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdBrowserInstance   {
        // Reuses the immutable browserId string and deep-clones each reactive member; the clone
        // gets no rd id from this instance, since withId is not called here.
        return RdBrowserInstance(
            browserId,
            _availablePages.deepClonePolymorphic(),
            _onTermination.deepClonePolymorphic(),
            _attachToPage.deepClonePolymorphic(),
            _closePage.deepClonePolymorphic(),
            _closeBrowser.deepClonePolymorphic()
        )
    }
}
