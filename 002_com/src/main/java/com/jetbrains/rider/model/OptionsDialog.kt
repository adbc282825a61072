/*
 * Models an options dialog session shared over the rd protocol, made of an optional settings layer
 * plus reactive children that carry page data, dialog commands and a transaction store of
 * predefined values. The companion marshaller writes the id and every field in one fixed order and
 * reads them back in that same order. The public constructor builds fresh empty children, and the
 * init blocks register each child by name so that binding the dialog binds them too. Only the
 * interface-typed getters are visible outside, so callers fire and observe signals and edit maps
 * without touching the concrete Rd objects.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class OptionsDialog private constructor(
    val layer: SettingsLayer?,
    private val _loadedPages: RdMap<PageId, LoadedPage>,
    private val _save: RdSignal<Unit>,
    private val _cancel: RdSignal<Unit>,
    private val _reload: RdSignal<String>,
    private val _settingsLayerCollection: RdOptionalProperty<SettingsLayerCollection>,
    private val _saveTo: RdSignal<SettingsLayer>,
    private val _selectPage: RdSignal<String>,
    private val _transactionStorage: RdMap<KeyPathComponents, PredefinedValue>,
    private val _transactionStorageChanged: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<OptionsDialog> {
        override val _type: KClass<OptionsDialog> = OptionsDialog::class
        
        /**
         * A constant RdId names this type on the wire, so both ends must agree on this exact value
         * for a dialog to be recognised.
         */
        override val id: RdId get() =  RdId(-5853138311409391565L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OptionsDialog {
            // Fields are read in exactly the order write emits them, starting with the entity id,
            // so moving a line on one side without the other shifts every later field.
            val _id = RdId.read(buffer)
            // readNullable mirrors writeNullable in write, so a dialog sent with no layer arrives
            // with layer still null.
            val layer = buffer.readNullable { SettingsLayer.read(ctx, buffer) }
            val _loadedPages = RdMap.read(ctx, buffer,  PageId, LoadedPage)
            // Unit signals use the Void marshaller because they carry no payload, while reload and
            // selectPage carry a String each.
            val _save = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _reload = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val _settingsLayerCollection = RdOptionalProperty.read(ctx, buffer, SettingsLayerCollection)
            val _saveTo = RdSignal.read(ctx, buffer, SettingsLayer)
            val _selectPage = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            // Values go through AbstractPolymorphic over PredefinedValue, so each entry is handled
            // by the marshaller for its own declared type rather than one fixed type.
            val _transactionStorage = RdMap.read(ctx, buffer,  KeyPathComponents, AbstractPolymorphic<PredefinedValue>(PredefinedValue))
            val _transactionStorageChanged = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId gives the rebuilt dialog the id read first, so the copies on both ends refer
            // to the same entity.
            return OptionsDialog(layer, _loadedPages, _save, _cancel, _reload, _settingsLayerCollection, _saveTo, _selectPage, _transactionStorage, _transactionStorageChanged).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OptionsDialog)  {
            // The id goes first because read expects it before any field.
            value.rdid.write(buffer)
            buffer.writeNullable(value.layer) { SettingsLayer.write(ctx, buffer, it) }
            RdMap.write(ctx, buffer, value._loadedPages)
            RdSignal.write(ctx, buffer, value._save)
            RdSignal.write(ctx, buffer, value._cancel)
            RdSignal.write(ctx, buffer, value._reload)
            RdOptionalProperty.write(ctx, buffer, value._settingsLayerCollection)
            RdSignal.write(ctx, buffer, value._saveTo)
            RdSignal.write(ctx, buffer, value._selectPage)
            RdMap.write(ctx, buffer, value._transactionStorage)
            RdSignal.write(ctx, buffer, value._transactionStorageChanged)
        }
    }
    
    //public api
    
    constructor(layer: SettingsLayer?) : this(
        layer,
        RdMap<PageId, LoadedPage>(PageId, LoadedPage),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<String>(FrameworkMarshallers.String),
        RdOptionalProperty<SettingsLayerCollection>(SettingsLayerCollection),
        RdSignal<SettingsLayer>(SettingsLayer),
        RdSignal<String>(FrameworkMarshallers.String),
        RdMap<KeyPathComponents, PredefinedValue>(KeyPathComponents, AbstractPolymorphic<PredefinedValue>(
            PredefinedValue)),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    /**
     * Each getter returns the private field itself typed as a reactive interface, so changes made
     * through it reach the underlying Rd child.
     */
    val loadedPages: IMutableViewableMap<PageId, LoadedPage> get() = _loadedPages
    val save: ISignal<Unit> get() = _save
    val cancel: ISignal<Unit> get() = _cancel
    val reload: ISignal<String> get() = _reload
    val settingsLayerCollection: IOptProperty<SettingsLayerCollection> get() = _settingsLayerCollection
    val saveTo: ISignal<SettingsLayer> get() = _saveTo
    val selectPage: ISignal<String> get() = _selectPage
    val transactionStorage: IMutableViewableMap<KeyPathComponents, PredefinedValue> get() = _transactionStorage
    val transactionStorageChanged: ISignal<Unit> get() = _transactionStorageChanged
    init {
        // Set during construction, before anything outside can bind the map, so the flag is
        // already in place whenever binding happens.
        _transactionStorage.optimizeNested = true
    }
    
    init {
        // Each child is added under its name, and a child left out here would not be bound along
        // with the dialog.
        bindableChildren.add("loadedPages" to _loadedPages)
        bindableChildren.add("save" to _save)
        bindableChildren.add("cancel" to _cancel)
        bindableChildren.add("reload" to _reload)
        bindableChildren.add("settingsLayerCollection" to _settingsLayerCollection)
        bindableChildren.add("saveTo" to _saveTo)
        bindableChildren.add("selectPage" to _selectPage)
        bindableChildren.add("transactionStorage" to _transactionStorage)
        bindableChildren.add("transactionStorageChanged" to _transactionStorageChanged)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("OptionsDialog (")
        printer.indent {
            // Printing follows the serialization order, and layer is printed even when it is null.
            print("layer = "); layer.print(printer); println()
            print("loadedPages = "); _loadedPages.print(printer); println()
            print("save = "); _save.print(printer); println()
            print("cancel = "); _cancel.print(printer); println()
            print("reload = "); _reload.print(printer); println()
            print("settingsLayerCollection = "); _settingsLayerCollection.print(printer); println()
            print("saveTo = "); _saveTo.print(printer); println()
            print("selectPage = "); _selectPage.print(printer); println()
            print("transactionStorage = "); _transactionStorage.print(printer); println()
            print("transactionStorageChanged = "); _transactionStorageChanged.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): OptionsDialog   {
        // The layer reference is passed through as it is while every reactive child is cloned;
        // withId is not called, so this method does not give the copy the original id.
        return OptionsDialog(
            layer,
            _loadedPages.deepClonePolymorphic(),
            _save.deepClonePolymorphic(),
            _cancel.deepClonePolymorphic(),
            _reload.deepClonePolymorphic(),
            _settingsLayerCollection.deepClonePolymorphic(),
            _saveTo.deepClonePolymorphic(),
            _selectPage.deepClonePolymorphic(),
            _transactionStorage.deepClonePolymorphic(),
            _transactionStorageChanged.deepClonePolymorphic()
        )
    }
}
