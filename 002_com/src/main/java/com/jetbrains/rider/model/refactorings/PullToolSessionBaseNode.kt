/*
 * Describes an abstract node with fixed data (icon, text and a list of fix strings) and reactive
 * state: optional resolution text, enabled flag and selected fix index, plus a navigate signal.
 * The companion rebuilds nodes of unrecognized subtypes by reading the shared fields in a fixed
 * order and keeping the rest of the object's bytes. The init blocks set optimizeNested on the
 * three optional properties and register all four reactive members as named bindable children, so
 * they bind along with the node.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal

abstract class PullToolSessionBaseNode (
  val icon : com.jetbrains.rd.ide.model.IconModel,
  val text : kotlin.String,
  protected val _resolutionText : RdOptionalProperty<kotlin.String>,
  protected val _isEnabled : RdOptionalProperty<kotlin.Boolean>,
  val possibleFixes : List<kotlin.String>,
  protected val _selectedFix : RdOptionalProperty<kotlin.Int>,
  protected val _navigate : RdSignal<Unit>
)
 : RdBindableBase() {
    //companion
    companion object : IAbstractDeclaration<PullToolSessionBaseNode> {
        /**
         * Field reads must follow the wire order exactly: id, icon, text, the three properties and
         * the list, then the signal.
         */
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): PullToolSessionBaseNode  {
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val icon = ctx.serializers.readPolymorphic<com.jetbrains.rd.ide.model.IconModel>(ctx, buffer, com.jetbrains.rd.ide.model.IconModel)
            val text = buffer.readString()
            val _resolutionText = RdOptionalProperty.read(ctx, buffer, __StringSerializer)
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val len = buffer.readInt()
            // A negative count stops the read before any list is allocated.
            if (len < 0) { throw NullPointerException("Length of array is negative: $len")}
            val possibleFixes = kotlin.collections.ArrayList<kotlin.String>(len)
            // The range 1..len runs len times and is empty when len is 0, which gives an empty
            // list.
            for (i in 1..len) {
                val v = buffer.readString()
                possibleFixes.add(v)
            }
            val _selectedFix = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _navigate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The trailing bytes are those a subtype adds after the shared fields: if the object
            // starts at 100 with size 60 and the fields end at 140, 20 bytes are kept.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            // withId gives the rebuilt node the id that was read first, so it matches the peer's
            // object.
            return PullToolSessionBaseNode_Unknown(icon, text, _resolutionText, _isEnabled, possibleFixes, _selectedFix, _navigate, unknownId, unknownBytes).withId(_id)
        }



        private val __StringSerializer = FrameworkMarshallers.String
    }
    //fields
    val resolutionText: IOptProperty<kotlin.String> get() = _resolutionText
    val isEnabled: IOptProperty<kotlin.Boolean> get() = _isEnabled
    val selectedFix: IOptProperty<kotlin.Int> get() = _selectedFix
    val navigate: ISignal<Unit> get() = _navigate
    //initializer
    init {
        _resolutionText.optimizeNested = true
        _isEnabled.optimizeNested = true
        _selectedFix.optimizeNested = true
    }

    init {
        // These names key each child within the node when it binds.
        bindableChildren.add("resolutionText" to _resolutionText)
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("selectedFix" to _selectedFix)
        bindableChildren.add("navigate" to _navigate)
    }
}
