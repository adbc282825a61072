/*
 * Defines a bindable model with three signals that report highlighter changes: added and updated
 * carry a HighlighterList, and removed carries a HighlighterIdList. It also holds a fixed list of
 * polymorphic MarkupModelExtension children. The companion marshaller writes the model's RdId,
 * then the three signals in order, then a counted list of extensions, and reads them back in that
 * same order to rebuild the model with its id. The init block registers all four members as
 * bindable children, and the public properties expose the signals only as ISignal.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class UnityMarkupModel private constructor(
    private val _highlightersAdded: RdSignal<HighlighterList>,
    private val _highlightersUpdated: RdSignal<HighlighterList>,
    private val _highlightersRemoved: RdSignal<HighlighterIdList>,
    val extensions: List<MarkupModelExtension>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<UnityMarkupModel> {
        override val _type: KClass<UnityMarkupModel> = UnityMarkupModel::class
        /**
         * Constant type id that this marshaller reports for UnityMarkupModel.
         */
        override val id: RdId get() = RdId(-8899827565240430241)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UnityMarkupModel  {
            // The read order must mirror write exactly: id, added, updated, removed, then
            // extensions; swapping any two steps would misread the buffer.
            val _id = RdId.read(buffer)
            val _highlightersAdded = RdSignal.read(ctx, buffer, HighlighterList)
            val _highlightersUpdated = RdSignal.read(ctx, buffer, HighlighterList)
            val _highlightersRemoved = RdSignal.read(ctx, buffer, HighlighterIdList)
            // This pairs with the writeInt count and the per-item writePolymorphic calls in write:
            // readList takes the count, then reads that many extensions, each by its own concrete
            // type; an empty list travels as a count of zero.
            val extensions = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, MarkupModelExtension) }
            // withId attaches the RdId read first, so the rebuilt model keeps the identity that
            // was written.
            return UnityMarkupModel(_highlightersAdded, _highlightersUpdated, _highlightersRemoved, extensions).withId(_id)
        }
        
        @Suppress("UNUSED_VARIABLE")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UnityMarkupModel)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._highlightersAdded)
            RdSignal.write(ctx, buffer, value._highlightersUpdated)
            RdSignal.write(ctx, buffer, value._highlightersRemoved)
            // The size goes before the items so that readList in read knows how many polymorphic
            // extensions follow.
            buffer.writeInt(value.extensions.size)
            value.extensions.forEach{ctx.serializers.writePolymorphic(ctx, buffer, it)}
        }
        
        
    }
    //fields
    val highlightersAdded: ISignal<HighlighterList> get() = _highlightersAdded
    val highlightersUpdated: ISignal<HighlighterList> get() = _highlightersUpdated
    val highlightersRemoved: ISignal<HighlighterIdList> get() = _highlightersRemoved
    //initializer
    init {
        // Listing each signal and the extension list as a child is what makes them bind and unbind
        // together with this model; a member left out here would not be bound.
        bindableChildren.add("highlightersAdded" to _highlightersAdded)
        bindableChildren.add("highlightersUpdated" to _highlightersUpdated)
        bindableChildren.add("highlightersRemoved" to _highlightersRemoved)
        bindableChildren.add("extensions" to extensions)
    }
    //secondary constructor
    constructor(
        extensions: List<MarkupModelExtension>
    ) : this(
        RdSignal<HighlighterList>(HighlighterList),
        RdSignal<HighlighterList>(HighlighterList),
        RdSignal<HighlighterIdList>(HighlighterIdList),
        extensions
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("UnityMarkupModel (")
        printer.indent {
            // Each member prints under its field name on its own indented line, inside the
            // parentheses opened above and closed below.
            print("highlightersAdded = "); _highlightersAdded.print(printer); println()
            print("highlightersUpdated = "); _highlightersUpdated.print(printer); println()
            print("highlightersRemoved = "); _highlightersRemoved.print(printer); println()
            print("extensions = "); extensions.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): UnityMarkupModel   {
        // Builds a new model through the primary constructor from deep clones of each signal and
        // of the extension list, so the copy shares no child objects with this one; no RdId is
        // applied here.
        return UnityMarkupModel(
            _highlightersAdded.deepClonePolymorphic(),
            _highlightersUpdated.deepClonePolymorphic(),
            _highlightersRemoved.deepClonePolymorphic(),
            extensions.deepClonePolymorphic()
        )
    }
}
