/*
 * Models a selection dialog shared over the rd protocol. It has fixed values (a mode description,
 * a model name and an icon), a bindable SettingsSelectionTree, and three reactive channels: error
 * text, a show-error event and a close event carrying a Boolean. The public constructor creates
 * fresh reactive parts with no error text. The private one lets read and deepClone supply parts
 * that already exist. Init registers the reactive members and the tree as bindable children so
 * they are bound with the dialog. Callers reach the channels only through the IProperty and
 * ISignal getters at the end.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class SettingsSelectionDialog private constructor(
    val modeDescription: String,
    val modelName: String,
    val icon: IconModel,
    val tree: SettingsSelectionTree,
    private val _errorFullText: RdProperty<String?>,
    private val _showError: RdSignal<Unit>,
    private val _close: RdSignal<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<SettingsSelectionDialog> {
        override val _type: KClass<SettingsSelectionDialog> = SettingsSelectionDialog::class
        
        override val id: RdId get() = RdId(7652100579965224382)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsSelectionDialog  {
            // The dialog's RdId comes first on the wire and is reattached by withId, so the
            // rebuilt object keeps the sender's identity; write emits it first to match.
            val _id = RdId.read(buffer)
            val modeDescription = buffer.readString()
            val modelName = buffer.readString()
            // The icon is read polymorphically, so the concrete IconModel type that
            // writePolymorphic recorded is restored rather than a fixed one.
            val icon = ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel)
            val tree = SettingsSelectionTree.read(ctx, buffer)
            // This order must match write exactly: errorFullText uses the nullable string
            // marshaller, showError carries no payload, and close carries a Boolean.
            val errorFullText = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val showError = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val close = RdSignal.read(ctx, buffer, FrameworkMarshallers.Bool)
            return SettingsSelectionDialog(modeDescription, modelName, icon, tree, errorFullText, showError, close).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsSelectionDialog)  {
            value.rdid.write(buffer)
            buffer.writeString(value.modeDescription)
            buffer.writeString(value.modelName)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            SettingsSelectionTree.write(ctx, buffer, value.tree)
            RdProperty.write(ctx, buffer, value._errorFullText)
            RdSignal.write(ctx, buffer, value._showError)
            RdSignal.write(ctx, buffer, value._close)
        }
        
        /**
         * This one String? marshaller serves both reading the property and creating it in the
         * public constructor.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
    }
    //initializer
    init {
        // The flag is set during construction, before the dialog can be bound, and errorFullText
        // is the only child given it.
        _errorFullText.optimizeNested = true
    }
    
    init {
        // Each name is the key under which that child is bound; modeDescription, modelName and
        // icon are plain values and are not registered.
        bindableChildren.add("tree" to tree)
        bindableChildren.add("errorFullText" to _errorFullText)
        bindableChildren.add("showError" to _showError)
        bindableChildren.add("close" to _close)
    }
    
    constructor(
        modeDescription: String,
        modelName: String,
        icon: IconModel,
        tree: SettingsSelectionTree
    ) : this(
        modeDescription,
        modelName,
        icon,
        tree,
        RdProperty<String?>(null, __StringNullableSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsSelectionDialog (")
        printer.indent {
            print("modeDescription = "); modeDescription.print(printer); println()
            print("modelName = "); modelName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("tree = "); tree.print(printer); println()
            print("errorFullText = "); _errorFullText.print(printer); println()
            print("showError = "); _showError.print(printer); println()
            print("close = "); _close.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): SettingsSelectionDialog   {
        // The tree and the reactive parts are deep cloned, while the two strings and the icon are
        // passed on as the same references.
        return SettingsSelectionDialog(
            modeDescription,
            modelName,
            icon,
            tree.deepClonePolymorphic(),
            _errorFullText.deepClonePolymorphic(),
            _showError.deepClonePolymorphic(),
            _close.deepClonePolymorphic()
        )
    }
    
    /**
     * These getters are public views over the private fields, so callers can set the error text
     * and fire or observe the signals through the reactive interfaces alone.
     */
    val errorFullText: IProperty<String?> get() = _errorFullText
    val showError: ISignal<Unit> get() = _showError
    val close: ISignal<Boolean> get() = _close
}
