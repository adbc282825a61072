/*
 * Abstract bindable model that holds an optional integer priority and a pattern name, which
 * concrete null-checking patterns extend. The priority property is registered as a bindable child,
 * so it binds and unbinds together with its owner. The companion rebuilds instances whose concrete
 * type the reader does not recognise: it reads the shared prefix (id, priority, name), then keeps
 * the rest of the object's declared bytes unparsed inside an `_Unknown` instance.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

abstract class RdCSharpNullCheckingPatternBase(protected val _priority: RdOptionalProperty<Int>,
                                               val patternName: String
) : RdBindableBase() {
    //fields
    val priority: IOptProperty<Int> get() = _priority
    //initializer
    init {
        _priority.optimizeNested = true
    }
    
    init {
        bindableChildren.add("priority" to _priority)
    }
    
    companion object : IAbstractDeclaration<RdCSharpNullCheckingPatternBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdCSharpNullCheckingPatternBase  {
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val _priority = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val patternName = buffer.readString()
            // Leftover length is start plus size minus the current position: an object starting at
            // 100 with size 40, with the buffer at 120 after the prefix, leaves 20 raw bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return RdCSharpNullCheckingPatternBase_Unknown(_priority, patternName, unknownId, unknownBytes).withId(_id) as RdCSharpNullCheckingPatternBase
        }
    }
}
