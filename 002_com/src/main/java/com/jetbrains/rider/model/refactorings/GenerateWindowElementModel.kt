/*
 * Represents one entry of a generation window list as a protocol model. Text, an optional icon and
 * a list of integer grouping ids are fixed at construction. Enabled state, list index, description
 * and a description request live in reactive properties, and move-up and move-down are
 * payload-free signals. The companion marshaller serializes all of these in one fixed order, using
 * polymorphic serialization for the icon and a nullable list serializer for the description. The
 * six reactive members are registered as bindable children, so they bind together with the
 * element.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class GenerateWindowElementModel private constructor(
    val text: String,
    val icon: IconModel?,
    val groupingObjects: List<Int>,
    private val _enabled: RdOptionalProperty<Boolean>,
    private val _indexInList: RdOptionalProperty<Int>,
    private val _description: RdProperty<List<RichTextModel>?>,
    private val _moveUp: RdSignal<Unit>,
    private val _moveDown: RdSignal<Unit>,
    private val _requestDescription: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    companion object : IMarshaller<GenerateWindowElementModel> {
        override val _type: KClass<GenerateWindowElementModel> = GenerateWindowElementModel::class
        
        /**
         * A fixed type id, returned as a fresh RdId on each access.
         */
        override val id: RdId get() = RdId(-5580285158084588955L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowElementModel  {
            // The read order here must match write exactly: id, text, icon, groupingObjects, then
            // the six reactive members. A mismatch would misread every field that follows.
            val _id = RdId.read(buffer)
            val text = buffer.readString()
            // A null icon is handled by readNullable. Otherwise readPolymorphic decides which
            // IconModel subtype to build from the buffer contents.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
            val groupingObjects = buffer.readList { buffer.readInt() }
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool as ISerializer<Boolean>)
            val _indexInList = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int as ISerializer<Int>)
            // The same nullable list serializer as the constructor and write path, so a null
            // description and an empty list stay distinct.
            val _description = RdProperty.read(ctx, buffer, __RichTextModelListNullableSerializer)
            // Signals carry Unit through the Void marshaller, so their events hold no data beyond
            // the fact that they fired.
            val _moveUp = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void as ISerializer<Unit>)
            val _moveDown = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void as ISerializer<Unit>)
            val _requestDescription = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool as ISerializer<Boolean>)
            val res = GenerateWindowElementModel(
                text,
                icon,
                groupingObjects,
                _enabled,
                _indexInList,
                _description,
                _moveUp,
                _moveDown,
                _requestDescription
            )
            // Puts back the id from the buffer, so the instance keeps the identity that write
            // stored.
            res.withId(_id)
            return res
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowElementModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.text)
            // Writes an absence marker for a null icon, which readNullable on the other side
            // expects. Otherwise it writes the icon polymorphically, so its concrete subtype
            // survives the round trip.
            buffer.writeNullable(value.icon) {ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeList(value.groupingObjects) { v -> buffer.writeInt(v) }
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._indexInList)
            RdProperty.write(ctx, buffer, value._description)
            RdSignal.write(ctx, buffer, value._moveUp)
            RdSignal.write(ctx, buffer, value._moveDown)
            RdOptionalProperty.write(ctx, buffer, value._requestDescription)
        }
        
        /**
         * Built once in the companion and shared by read, write and the secondary constructor.
         */
        private val __RichTextModelListNullableSerializer = RichTextModel.list().nullable()
        
    }
    //fields
    val enabled: IOptProperty<Boolean> get() = _enabled
    val indexInList: IOptProperty<Int> get() = _indexInList
    /**
     * Unlike the optional properties, this RdProperty always holds a value. It starts as null and
     * stays null until set.
     */
    val description: IProperty<List<RichTextModel>?> get() = _description
    /**
     * Listeners on the signal see each fire as a separate Unit event, and no value is kept between
     * fires.
     */
    val moveUp: ISignal<Unit> get() = _moveUp
    val moveDown: ISignal<Unit> get() = _moveDown
    val requestDescription: IOptProperty<Boolean> get() = _requestDescription
    //initializer
    init {
        // The flag goes only on the four properties. The two signals do not get it.
        _enabled.optimizeNested = true
        _indexInList.optimizeNested = true
        _description.optimizeNested = true
        _requestDescription.optimizeNested = true
    }
    
    /**
     * Each child is registered under its public name. Adding or removing a reactive field means
     * updating this list, the read and write order, print and deepClone together.
     */
    init {
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("indexInList" to _indexInList)
        bindableChildren.add("description" to _description)
        bindableChildren.add("moveUp" to _moveUp)
        bindableChildren.add("moveDown" to _moveDown)
        bindableChildren.add("requestDescription" to _requestDescription)
    }
    //secondary constructor
    constructor(text: String, icon: IconModel?, groupingObjects: List<Int>) : this(
        text,
        icon,
        groupingObjects,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdProperty<List<RichTextModel>?>(null, __RichTextModelListNullableSerializer),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdOptionalProperty(FrameworkMarshallers.Bool)
        )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each field on its own indented line, wrapped in the type name and a closing
        // parenthesis.
        printer.println("GenerateWindowElementModel (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("groupingObjects = "); groupingObjects.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("indexInList = "); _indexInList.print(printer); println()
            print("description = "); _description.print(printer); println()
            print("moveUp = "); _moveUp.print(printer); println()
            print("moveDown = "); _moveDown.print(printer); println()
            print("requestDescription = "); _requestDescription.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): GenerateWindowElementModel  {
        // The clone reuses the text, icon and groupingObjects references, and deep-copies every
        // reactive member. The copy therefore gets separate properties and signals that are not
        // yet bound.
        return GenerateWindowElementModel(
            text,
            icon,
            groupingObjects,
            _enabled.deepClonePolymorphic(),
            _indexInList.deepClonePolymorphic(),
            _description.deepClonePolymorphic(),
            _moveUp.deepClonePolymorphic(),
            _moveDown.deepClonePolymorphic(),
            _requestDescription.deepClonePolymorphic()
        )
    }
}
