/*
 * Models an annotations namespace with a rich-text name, an icon and an optional Boolean isEnabled
 * property shared over rd. The marshaller writes the id, the name, the icon in polymorphic form
 * and the property, and read restores them in that order through the private constructor. Only
 * isEnabled is registered as a bindable child, so only it takes part in binding. The public
 * constructor starts with a new RdOptionalProperty that is created with just its marshaller and no
 * initial value.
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
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdCodeAnnotationsNamespace private constructor(
    val namespaceName: RichTextModel,
    val icon: IconModel,
    private val _isEnabled: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    init {
        // Set in init so that every instance, whether read, constructed or cloned, has this flag
        // before isEnabled is registered.
        _isEnabled.optimizeNested = true
        bindableChildren.add("isEnabled" to _isEnabled)
    }
    
    companion object : IMarshaller<RdCodeAnnotationsNamespace> {
        override val _type: KClass<RdCodeAnnotationsNamespace> = RdCodeAnnotationsNamespace::class
        override val id: RdId get() = RdId(-4184893095336606999)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCodeAnnotationsNamespace  {
            val _id = RdId.read(buffer)
            val namespaceName = RichTextModel.read(ctx, buffer)
            // The icon is read polymorphically through ctx.serializers, so the concrete IconModel
            // subtype can be restored. It must match writePolymorphic in write.
            val icon = ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel)
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Applies the id that was read first to the rebuilt instance.
            return RdCodeAnnotationsNamespace(namespaceName, icon, _isEnabled).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCodeAnnotationsNamespace)  {
            value.rdid.write(buffer)
            RichTextModel.write(ctx, buffer, value.namespaceName)
            // The polymorphic write records the icon's runtime type along with its data, unlike
            // the plain write of namespaceName above.
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
        }
        
        
    }
    //fields
    val isEnabled: IOptProperty<Boolean> get() = _isEnabled
    //secondary constructor
    constructor(
        namespaceName: RichTextModel,
        icon: IconModel
    ) : this(
        namespaceName,
        icon,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCodeAnnotationsNamespace (")
        printer.indent {
            print("namespaceName = "); namespaceName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdCodeAnnotationsNamespace   {
        // namespaceName and icon are passed by the same references, and only isEnabled is
        // deep-cloned. withId is not called, so the clone does not get this instance's id.
        return RdCodeAnnotationsNamespace(
            namespaceName,
            icon,
            _isEnabled.deepClonePolymorphic()
        )
    }
}
