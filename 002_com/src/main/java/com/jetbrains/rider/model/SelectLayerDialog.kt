/*
 * Models a dialog that offers a list of layers and has a signal that carries the chosen LayerId,
 * or null, when it closes. In init, both the layers and the signal are registered as bindable
 * children under the names "layers" and "close". The marshaller writes the object's RdId, then the
 * layers, then the signal. Read restores them in that order and reattaches the id with withId. The
 * public constructor creates a fresh signal, while the private one accepts an existing signal for
 * reading and cloning.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class SelectLayerDialog private constructor(
    val layers: List<Layer>,
    private val _close: RdSignal<LayerId?>
) : RdBindableBase() {
    
    companion object : IMarshaller<SelectLayerDialog> {
        override val _type: KClass<SelectLayerDialog> = SelectLayerDialog::class
        override val id: RdId get() = RdId(-8458482439225048182)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectLayerDialog  {
            val _id = RdId.read(buffer)
            val layers = buffer.readList { Layer.read(ctx, buffer) }
            // The signal is read with the nullable LayerId serializer, so a null payload can
            // travel on it.
            val close = RdSignal.read(ctx, buffer, __LayerIdNullableSerializer)
            val res = SelectLayerDialog(layers, close).withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectLayerDialog)  {
            value.rdid.write(buffer)
            buffer.writeList(value.layers) { v -> Layer.write(ctx, buffer, v) }
            RdSignal.write(ctx, buffer, value._close)
        }
        
        /**
         * Read and the public constructor both use this serializer, so deserialized and newly
         * built signals share the same element format.
         */
        private val __LayerIdNullableSerializer: ISerializer<LayerId?> = LayerId.nullable()
        
    }
    /**
     * Callers see the signal only through the ISignal type, while the RdSignal field itself stays
     * private.
     */
    val close: ISignal<LayerId?> get() = _close
    init {
        bindableChildren.add("layers" to layers)
        bindableChildren.add("close" to _close)
    }
    
    constructor(
        layers: List<Layer>
    ) : this(
        layers, 
        RdSignal(__LayerIdNullableSerializer)
        )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("SelectLayerDialog (")
        printer.indent {
            print("layers = "); layers.print(printer); println()
            print("close = "); _close.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Layers and the signal are cloned polymorphically and passed to the private constructor;
     * unlike read, no withId is applied here.
     */
    override fun deepClone(): SelectLayerDialog   {
        return SelectLayerDialog(
            layers.deepClonePolymorphic(), 
            _close.deepClonePolymorphic()
        )
    }
}
