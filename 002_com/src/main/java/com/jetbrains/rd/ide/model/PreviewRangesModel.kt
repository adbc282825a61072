/*
 * Holds one protocol-synchronized map of preview sessions keyed by string, as an rd extension. The
 * public no-argument constructor creates the map with a String key marshaller and the
 * RdPreviewSession value serializer. The private constructor takes an existing map and is reused
 * by deepClone. The init blocks mark the map async and register it as a named bindable child, so
 * it binds and syncs together with the extension.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.string.PrettyPrinter

class PreviewRangesModel private constructor(
    private val _previewSessions: RdMap<String, RdPreviewSession>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Left empty because the one value type's serializer is passed straight into the map
         * constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        const val serializationHash = -2897482514469279020L
        
    }
    override val serializersOwner: ISerializersOwner get() = PreviewRangesModel
    
    override val serializationHash: Long get() = PreviewRangesModel.serializationHash
    
    //fields
    val previewSessions: IMutableViewableMap<String, RdPreviewSession> get() = _previewSessions
    //initializer
    init {
        // Marks the map async so it can accept changes from threads other than the protocol
        // scheduler.
        _previewSessions.async = true
    }
    
    init {
        // Without this registration the map would not be bound, so nothing put into it would reach
        // the other side.
        bindableChildren.add("previewSessions" to _previewSessions)
    }
    //secondary constructor
    constructor(
    ) : this(
        RdMap<String, RdPreviewSession>(FrameworkMarshallers.String, RdPreviewSession)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PreviewRangesModel (")
        printer.indent {
            print("previewSessions = "); _previewSessions.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): PreviewRangesModel   {
        // Clones the map polymorphically into a new, unbound model rather than sharing the
        // original map.
        return PreviewRangesModel(
            _previewSessions.deepClonePolymorphic()
        )
    }
    //contexts
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
