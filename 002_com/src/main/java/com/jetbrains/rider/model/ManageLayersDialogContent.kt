/*
 * Holds the reactive state of a layers dialog: an optional property carrying a list of Layer, a
 * signal with no payload, and a fixed action group id. Both reactive members are added to the base
 * class's bindable children. The companion marshaller writes the object's id first and then each
 * member in declaration order, and read restores them the same way before reattaching the id.
 * Callers use the public constructor, which creates fresh members; read and deepClone use the
 * private one.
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
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class ManageLayersDialogContent private constructor(
    private val _layers: RdOptionalProperty<List<Layer>>,
    private val _refresh: RdSignal<Unit>,
    val actionGroupId: String
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ManageLayersDialogContent> {
        override val _type: KClass<ManageLayersDialogContent> = ManageLayersDialogContent::class
        override val id: RdId get() = RdId(-7136321089098257033)
        
        /**
         * A single list serializer for Layer is shared by read and by every instance made through
         * the public constructor.
         */
        private val __LayerListSerializer = Layer.list()
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ManageLayersDialogContent  {
            // The id is read before the members but applied only after construction through
            // withId, mirroring write, which emits rdid first.
            val _id = RdId.read(buffer)
            val _layers = RdOptionalProperty.read(ctx, buffer, __LayerListSerializer)
            val _refresh = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val actionGroupId = buffer.readString()
            return ManageLayersDialogContent(_layers, _refresh, actionGroupId).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ManageLayersDialogContent)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._layers)
            RdSignal.write(ctx, buffer, value._refresh)
            buffer.writeString(value.actionGroupId)
        }
        
        
    }
    //fields
    val layers: IOptProperty<List<Layer>> get() = _layers
    val refresh: ISignal<Unit> get() = _refresh
    //init
    init {
        // Because this runs in init, both constructors and deepClone register their members under
        // these names.
        bindableChildren.add("layers" to _layers)
        bindableChildren.add("refresh" to _refresh)
    }
    
    //secondary constructor
    constructor(actionGroupId: String) : this(
        RdOptionalProperty<List<Layer>>(__LayerListSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        actionGroupId
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ManageLayersDialogContent (")
        printer.indent {
            print("layers = "); _layers.print(printer); println()
            print("refresh = "); _refresh.print(printer); println()
            print("actionGroupId = "); actionGroupId.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ManageLayersDialogContent   {
        // Each reactive member is deep cloned and the action group id string is passed along as
        // is; building through the private constructor lets init register the cloned members.
        return ManageLayersDialogContent(
            _layers.deepClonePolymorphic(),
            _refresh.deepClonePolymorphic(),
            actionGroupId
        )
    }
}
