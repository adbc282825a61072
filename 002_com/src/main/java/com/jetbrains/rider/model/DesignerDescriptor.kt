/*
 * Bundles the reactive channels of one designer editor session into a single bindable object that
 * can travel over an rd protocol: a nullable window id, six request and notification signals, the
 * editor state, focus and a root window id. The companion marshaller writes the entity's RdId and
 * then every child in a fixed order, and read rebuilds the children in that same order and
 * reattaches the id, so both methods must agree on the sequence. The init blocks set flags on the
 * property children and then register all ten children by name in bindableChildren. print and
 * deepClone walk the same ten children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The primary constructor is private, so instances come only from the no-arg constructor, from
 * read or from deepClone.
 */
class DesignerDescriptor private constructor(
    private val _windowId: RdProperty<String?>,
    private val _reloadRequest: RdSignal<Unit>,
    private val _closeRequest: RdSignal<Unit>,
    private val _saveDesigner: RdSignal<Boolean>,
    private val _designerSaved: RdSignal<Unit>,
    private val _showExceptionPopup: RdSignal<WinFormsExceptionInfo>,
    private val _showPanelNotification: RdSignal<ExternalDesignerNotification>,
    private val _state: RdProperty<DesignerEditorState?>,
    private val _focused: RdOptionalProperty<Boolean>,
    private val _rootWindowId: RdOptionalProperty<Long>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<DesignerDescriptor> {
        override val _type: KClass<DesignerDescriptor> = DesignerDescriptor::class
        /**
         * This is a getter, so a new RdId is built on each access, but its value is always the
         * same.
         */
        override val id: RdId get() = RdId(3295279424728767021)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DesignerDescriptor  {
            // The entity's own id is read first, matching write, which emits value.rdid before any
            // child.
            val _id = RdId.read(buffer)
            // Each child is read with the serializer the no-arg constructor gives it. If a
            // serializer changes on one side only, the stream can no longer be read back.
            val _windowId = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _reloadRequest = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _closeRequest = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _saveDesigner = RdSignal.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _designerSaved = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _showExceptionPopup = RdSignal.read(ctx, buffer, WinFormsExceptionInfo)
            val _showPanelNotification = RdSignal.read(ctx, buffer, ExternalDesignerNotification)
            // The nullable wrapper lets a null editor state round-trip, which is the starting
            // value in the no-arg constructor.
            val _state = RdProperty.read(ctx, buffer, __DesignerEditorStateNullableSerializer)
            val _focused = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _rootWindowId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Long)
            // withId attaches the id read above, so the rebuilt object keeps the writer's
            // identity.
            return DesignerDescriptor(_windowId, _reloadRequest, _closeRequest, _saveDesigner, _designerSaved, _showExceptionPopup, _showPanelNotification, _state, _focused, _rootWindowId).withId(_id)
        }
        
        
        /**
         * The order must mirror read exactly: id, windowId, the six signals, state, focused, then
         * rootWindowId. Adding or moving a child means changing both methods and the constructor.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DesignerDescriptor)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._windowId)
            RdSignal.write(ctx, buffer, value._reloadRequest)
            RdSignal.write(ctx, buffer, value._closeRequest)
            RdSignal.write(ctx, buffer, value._saveDesigner)
            RdSignal.write(ctx, buffer, value._designerSaved)
            RdSignal.write(ctx, buffer, value._showExceptionPopup)
            RdSignal.write(ctx, buffer, value._showPanelNotification)
            RdProperty.write(ctx, buffer, value._state)
            RdOptionalProperty.write(ctx, buffer, value._focused)
            RdOptionalProperty.write(ctx, buffer, value._rootWindowId)
        }
        
        /**
         * Both nullable serializers are shared by read and by the no-arg constructor, so the two
         * paths encode null in the same way.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        private val __DesignerEditorStateNullableSerializer = DesignerEditorState.marshaller.nullable()
    }
    //fields
    val windowId: IProperty<String?> get() = _windowId
    /**
     * Each accessor returns the same private child instance that is bound, printed and serialized,
     * typed only as its reactive interface.
     */
    val reloadRequest: ISignal<Unit> get() = _reloadRequest
    val closeRequest: ISignal<Unit> get() = _closeRequest
    val saveDesigner: ISignal<Boolean> get() = _saveDesigner
    val designerSaved: ISignal<Unit> get() = _designerSaved
    val showExceptionPopup: ISignal<WinFormsExceptionInfo> get() = _showExceptionPopup
    val showPanelNotification: ISignal<ExternalDesignerNotification> get() = _showPanelNotification
    val state: IProperty<DesignerEditorState?> get() = _state
    /**
     * focused and rootWindowId are optional properties and start with no value, unlike windowId
     * and state, which start at null.
     */
    val focused: IOptProperty<Boolean> get() = _focused
    val rootWindowId: IOptProperty<Long> get() = _rootWindowId
    /**
     * This is the default instance: both properties start at null, both optional properties start
     * unset, and each signal gets the marshaller for its payload, with Void for the Unit signals.
     */
    constructor() : this(
        RdProperty<String?>(null, __StringNullableSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<WinFormsExceptionInfo>(WinFormsExceptionInfo),
        RdSignal<ExternalDesignerNotification>(ExternalDesignerNotification),
        RdProperty<DesignerEditorState?>(null, __DesignerEditorStateNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Long>(FrameworkMarshallers.Long)
    )
    
    /**
     * optimizeNested is set only on the four property children. None of the six signals gets this
     * flag.
     */
    init {
        _windowId.optimizeNested = true
        _state.optimizeNested = true
        _focused.optimizeNested = true
        _rootWindowId.optimizeNested = true
    }
    
    /**
     * Every child is added here under its field name. A child missing from this list would be left
     * out of the bindable children that the base class works with.
     */
    init {
        bindableChildren.add("windowId" to _windowId)
        bindableChildren.add("reloadRequest" to _reloadRequest)
        bindableChildren.add("closeRequest" to _closeRequest)
        bindableChildren.add("saveDesigner" to _saveDesigner)
        bindableChildren.add("designerSaved" to _designerSaved)
        bindableChildren.add("showExceptionPopup" to _showExceptionPopup)
        bindableChildren.add("showPanelNotification" to _showPanelNotification)
        bindableChildren.add("state" to _state)
        bindableChildren.add("focused" to _focused)
        bindableChildren.add("rootWindowId" to _rootWindowId)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The header goes on its own line, and each child is printed as name = value on an
        // indented line.
        printer.println("DesignerDescriptor (")
        printer.indent {
            print("windowId = "); _windowId.print(printer); println()
            print("reloadRequest = "); _reloadRequest.print(printer); println()
            print("closeRequest = "); _closeRequest.print(printer); println()
            print("saveDesigner = "); _saveDesigner.print(printer); println()
            print("designerSaved = "); _designerSaved.print(printer); println()
            print("showExceptionPopup = "); _showExceptionPopup.print(printer); println()
            print("showPanelNotification = "); _showPanelNotification.print(printer); println()
            print("state = "); _state.print(printer); println()
            print("focused = "); _focused.print(printer); println()
            print("rootWindowId = "); _rootWindowId.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so the caller decides what
        // follows.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DesignerDescriptor   {
        // Builds a new instance from deep clones of all ten children through the private
        // constructor. Unlike read, it makes no withId call.
        return DesignerDescriptor(
            _windowId.deepClonePolymorphic(),
            _reloadRequest.deepClonePolymorphic(),
            _closeRequest.deepClonePolymorphic(),
            _saveDesigner.deepClonePolymorphic(),
            _designerSaved.deepClonePolymorphic(),
            _showExceptionPopup.deepClonePolymorphic(),
            _showPanelNotification.deepClonePolymorphic(),
            _state.deepClonePolymorphic(),
            _focused.deepClonePolymorphic(),
            _rootWindowId.deepClonePolymorphic()
        )
    }
}
