/*
 * Describes a call-hierarchy session that is shared over the rd protocol: a fixed root element, a
 * call that fetches children for an Int argument, and three signals for view type, refresh and
 * navigation. The companion marshaller writes the object's id, the root element and then each
 * reactive member in a fixed order, and read takes them back in that same order. Read then
 * rebuilds the object through the private constructor and reattaches the id. Every path that
 * creates an instance passes through init, which registers the call and the signals as bindable
 * children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdCallHierarchySession private constructor(
    val rootElement: RdCallHierarchyElement,
    private val _getChildren: RdCall<Int, List<RdCallHierarchyElement>>,
    private val _setViewType: RdSignal<RdCallHierarchyViewType>,
    private val _refresh: RdSignal<Unit>,
    private val _navigate: RdSignal<RdCallHierarchySessionNavigateArgs>
) : RdBindableBase() {
    init {
        // Set in init so that every instance gets this flag before its children are registered,
        // whether it was made by read, by the public constructor or by deepClone.
        _getChildren.async = true
        // Each reactive member is registered under a string key. Binding the session then reaches
        // these members through bindableChildren.
        bindableChildren.add("getChildren" to _getChildren)
        bindableChildren.add("setViewType" to _setViewType)
        bindableChildren.add("refresh" to _refresh)
        bindableChildren.add("navigate" to _navigate)
    }
    
    companion object : IMarshaller<RdCallHierarchySession> {
        override val _type: KClass<RdCallHierarchySession> = RdCallHierarchySession::class
        override val id: RdId get() = RdId(1059166657136825956)
        /**
         * The list serializer is built once here. Both read and the secondary constructor reuse
         * it, so the call's result type is serialized the same way on both paths.
         */
        private val __RdCallHierarchyElementListSerializer = RdCallHierarchyElement.list()
        
        /**
         * This order must match write field for field: id, root element, call, then the
         * setViewType, refresh and navigate signals. If it drifts, every later field is read from
         * the wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCallHierarchySession {
            val _id = RdId.read(buffer)
            val rootElement = RdCallHierarchyElement.read(ctx, buffer)
            val _getChildren = RdCall.read(ctx, buffer, FrameworkMarshallers.Int, __RdCallHierarchyElementListSerializer)
            val _setViewType = RdSignal.read(ctx, buffer, RdCallHierarchyViewType.marshaller)
            // Void marshaller carries Unit, so a refresh fire has no payload.
            val _refresh = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _navigate = RdSignal.read(ctx, buffer, RdCallHierarchySessionNavigateArgs)
            // withId gives the new instance the id that was read first, so it matches the id
            // written by the other side.
            return RdCallHierarchySession(rootElement, _getChildren, _setViewType, _refresh, _navigate).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCallHierarchySession)  {
            // The id goes first so that read can take it before the fields and apply it after
            // construction.
            value.rdid.write(buffer)
            RdCallHierarchyElement.write(ctx, buffer, value.rootElement)
            RdCall.write(ctx, buffer, value._getChildren)
            RdSignal.write(ctx, buffer, value._setViewType)
            RdSignal.write(ctx, buffer, value._refresh)
            RdSignal.write(ctx, buffer, value._navigate)
        }
        
        
    }
    //fields
    val getChildren: RdCall<Int, List<RdCallHierarchyElement>> get() = _getChildren
    /**
     * The signals are exposed as ISignal and stay private as RdSignal, but getChildren exposes the
     * RdCall type directly.
     */
    val setViewType: ISignal<RdCallHierarchyViewType> get() = _setViewType
    val refresh: ISignal<Unit> get() = _refresh
    val navigate: ISignal<RdCallHierarchySessionNavigateArgs> get() = _navigate
    //secondary constructor
    constructor(
        rootElement: RdCallHierarchyElement
    ) : this(
        rootElement,
        RdCall<Int, List<RdCallHierarchyElement>>(FrameworkMarshallers.Int, __RdCallHierarchyElementListSerializer),
        RdSignal<RdCallHierarchyViewType>(RdCallHierarchyViewType.marshaller),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<RdCallHierarchySessionNavigateArgs>(RdCallHierarchySessionNavigateArgs)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCallHierarchySession (")
        printer.indent {
            print("rootElement = "); rootElement.print(printer); println()
            print("getChildren = "); _getChildren.print(printer); println()
            print("setViewType = "); _setViewType.print(printer); println()
            print("refresh = "); _refresh.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdCallHierarchySession   {
        // rootElement is passed by the same reference, while the call and the signals are
        // deep-cloned. withId is not called here, so the id of this instance is not carried over.
        return RdCallHierarchySession(
            rootElement,
            _getChildren.deepClonePolymorphic(),
            _setViewType.deepClonePolymorphic(),
            _refresh.deepClonePolymorphic(),
            _navigate.deepClonePolymorphic()
        )
    }
}
