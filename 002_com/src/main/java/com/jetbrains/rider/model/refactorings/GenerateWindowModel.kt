/*
 * Models a window where the user checks members to generate: display settings, candidate elements,
 * grouping choices, options, and two Unit signals for OK and Cancel. The companion marshaller
 * writes the id, two strings, a polymorphic icon, five flags, three lists and both signals. Read
 * takes them back in exactly that order, so a new field must be added at the same position in
 * both. The public secondary constructor creates fresh Void-marshalled signals, while read passes
 * in the signals it decoded through the private one. The init block registers only the lists and
 * signals as bindable children, so they bind along with this model.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * A model for a window that asks user what members they want to add to a class.
 * @param title Title of the window.
 * @param description Description text.
 * @param icon An icon to show in the window.
 * @param allowGrouping Allow a grouping combobox in the window.
 * @param forceGrouping Specifies whether a grouping must be chosen and can't be "None".
 * @param allowMoving Can the row order be changed.
 * @param canHaveDescriptions Can descriptions be shown in the tree.
 * @param elements Elements that can be added to a class by checking checkboxes.
 */
@Suppress("CanSealedSubClassBeObject")
class GenerateWindowModel private constructor(val title : String, val description : String, val icon : IconModel, val allowGrouping : Boolean, val forceGrouping : Boolean, val allowSorting : Boolean, val allowMoving : Boolean, val canHaveDescriptions : Boolean, val elements : List<GenerateWindowElementModel>, val groupingObjects : List<GenerateWindowGroupingObjectModel>, val options : List<GenerateWindowOptionModel>, private val _okClicked : RdSignal<Unit>, private val _cancelClicked : RdSignal<Unit>) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<GenerateWindowModel> {
        override val _type: KClass<GenerateWindowModel> = GenerateWindowModel::class
        /**
         * Fixed type id this marshaller reports to the serialization framework; read and write are
         * paired with it.
         */
        override val id: RdId get() = RdId(-5520867914336772783)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowModel  {
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            // The icon is non-nullable here, so unlike the grouping object there is no presence
            // flag before it. It is read polymorphically, so its concrete subtype is resolved
            // through ctx.serializers.
            val icon = ctx.serializers.readPolymorphic(ctx, buffer, IconModel) as IconModel
            // The five flags carry no names in the stream and are matched purely by position.
            // Swapping two reads here or two writes below would silently exchange values, for
            // example allowSorting with allowMoving.
            val allowGrouping = buffer.readBool()
            val forceGrouping = buffer.readBool()
            val allowSorting = buffer.readBool()
            val allowMoving = buffer.readBool()
            val canHaveDescriptions = buffer.readBool()
            // Elements and grouping objects are decoded directly with their own marshallers.
            // Options go through readPolymorphic, so subtypes of GenerateWindowOptionModel can be
            // carried.
            val elements = buffer.readList { GenerateWindowElementModel.read(ctx, buffer) }
            val groupingObjects = buffer.readList { GenerateWindowGroupingObjectModel.read(ctx, buffer) }
            val options = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, GenerateWindowOptionModel) as GenerateWindowOptionModel }
            // Both signals are restored from the stream with the Void marshaller because their
            // payload is Unit. Ok must come before cancel to match write.
            val _okClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _cancelClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return GenerateWindowModel(title, description, icon, allowGrouping, forceGrouping, allowSorting, allowMoving, canHaveDescriptions, elements, groupingObjects, options, _okClicked, _cancelClicked).withId(_id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            buffer.writeBool(value.allowGrouping)
            buffer.writeBool(value.forceGrouping)
            buffer.writeBool(value.allowSorting)
            buffer.writeBool(value.allowMoving)
            buffer.writeBool(value.canHaveDescriptions)
            buffer.writeList(value.elements) { v -> GenerateWindowElementModel.write(ctx, buffer, v) }
            buffer.writeList(value.groupingObjects) { v -> GenerateWindowGroupingObjectModel.write(ctx, buffer, v) }
            // Each option is written polymorphically, which pairs with the readPolymorphic call in
            // read; writing it with a concrete marshaller instead would break that pairing.
            buffer.writeList(value.options) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            RdSignal.write(ctx, buffer, value._okClicked)
            RdSignal.write(ctx, buffer, value._cancelClicked)
        }
         
        
    }
    //fields
    val okClicked : ISignal<Unit> get() = _okClicked
    /**
     * Outside code reaches the two private RdSignal fields only through these getters, typed as
     * ISignal<Unit>.
     */
    val cancelClicked : ISignal<Unit> get() = _cancelClicked
    
    //initializer
    init {
        // This runs in init, so registration happens for both constructors, including the one read
        // uses. The strings, the icon and the flags are not registered as bindable children.
        bindableChildren.add("elements" to elements)
        bindableChildren.add("groupingObjects" to groupingObjects)
        bindableChildren.add("options" to options)
        bindableChildren.add("okClicked" to _okClicked)
        bindableChildren.add("cancelClicked" to _cancelClicked)
    }
    
    //secondary constructor
    constructor(
        title : String,
        description : String,
        icon : IconModel,
        allowGrouping : Boolean,
        forceGrouping : Boolean,
        allowSorting : Boolean,
        allowMoving : Boolean,
        canHaveDescriptions : Boolean,
        elements : List<GenerateWindowElementModel>,
        groupingObjects : List<GenerateWindowGroupingObjectModel>,
        options : List<GenerateWindowOptionModel>
    ) : this(
        title,
        description,
        icon,
        allowGrouping,
        forceGrouping,
        allowSorting,
        allowMoving,
        canHaveDescriptions,
        elements,
        groupingObjects,
        options,
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GenerateWindowModel (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("allowGrouping = "); allowGrouping.print(printer); println()
            print("forceGrouping = "); forceGrouping.print(printer); println()
            print("allowSorting = "); allowSorting.print(printer); println()
            print("allowMoving = "); allowMoving.print(printer); println()
            print("canHaveDescriptions = "); canHaveDescriptions.print(printer); println()
            print("elements = "); elements.print(printer); println()
            print("groupingObjects = "); groupingObjects.print(printer); println()
            print("options = "); options.print(printer); println()
            print("okClicked = "); _okClicked.print(printer); println()
            print("cancelClicked = "); _cancelClicked.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): GenerateWindowModel   {
        // The clone deep-copies the three lists and both signals through deepClonePolymorphic, but
        // reuses the strings, the icon reference and the flags as they are. Because it is not
        // given withId, the copy does not carry this model's id.
        return GenerateWindowModel(
            title,
            description,
            icon,
            allowGrouping,
            forceGrouping,
            allowSorting,
            allowMoving,
            canHaveDescriptions,
            elements.deepClonePolymorphic(),
            groupingObjects.deepClonePolymorphic(),
            options.deepClonePolymorphic(),
            _okClicked.deepClonePolymorphic(),
            _cancelClicked.deepClonePolymorphic()
        )
    }
}
