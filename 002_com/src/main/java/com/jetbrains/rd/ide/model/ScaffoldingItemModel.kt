/*
 * Bundles three bound members into one protocol extension: a generator session, a signal that
 * carries NuGet package update requests, and a call that sends an add-scaffolded-item request and
 * returns its result. The init block registers all three as bindable children, so they are bound
 * along with the extension. The private primary constructor takes ready-made children. The
 * internal no-arg constructor creates fresh ones, giving each signal and call the marshallers from
 * the request and result companions. deepClone rebuilds the model from clones of its children, and
 * print lists them in the same order.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class ScaffoldingItemModel private constructor(
    val scaffoldingGeneratorSession: ScaffoldingGeneratorSession,
    private val _updateCodeGeneratorNuGetPackage: RdSignal<RdUpdateCodeGeneratorNuGetPackageRequest>,
    private val _addScaffoldedItem: RdCall<RdAddScaffoldedItemRequest, RdAddScaffoldedItemResult>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, so any types this extension needs must already be known to the
         * serializers it is attached to.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * A fixed constant exposed through the serializationHash override below, so that both
         * sides can check they share the same model shape.
         */
        const val serializationHash = -239949029339156349L
        
    }
    /**
     * Points at the companion object, so the serializer registration and the hash come from one
     * place.
     */
    override val serializersOwner: ISerializersOwner get() = ScaffoldingItemModel
    override val serializationHash: Long get() = ScaffoldingItemModel.serializationHash
    
    //fields
    val updateCodeGeneratorNuGetPackage: ISignal<RdUpdateCodeGeneratorNuGetPackageRequest> get() = _updateCodeGeneratorNuGetPackage
    /**
     * The call is exposed with its full RdCall type, whereas the signal is exposed only through
     * ISignal, which hides the RdSignal type.
     */
    val addScaffoldedItem: RdCall<RdAddScaffoldedItemRequest, RdAddScaffoldedItemResult> get() = _addScaffoldedItem
    //initializer
    init {
        // Each child is paired with a string name. A child missing from this list would not be
        // bound together with the extension.
        bindableChildren.add("scaffoldingGeneratorSession" to scaffoldingGeneratorSession)
        bindableChildren.add("updateCodeGeneratorNuGetPackage" to _updateCodeGeneratorNuGetPackage)
        bindableChildren.add("addScaffoldedItem" to _addScaffoldedItem)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        ScaffoldingGeneratorSession(),
        RdSignal<RdUpdateCodeGeneratorNuGetPackageRequest>(RdUpdateCodeGeneratorNuGetPackageRequest),
        RdCall<RdAddScaffoldedItemRequest, RdAddScaffoldedItemResult>(RdAddScaffoldedItemRequest, RdAddScaffoldedItemResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output follows the same field order as the constructor and the bindable children
        // list.
        printer.println("ScaffoldingItemModel (")
        printer.indent {
            print("scaffoldingGeneratorSession = "); scaffoldingGeneratorSession.print(printer); println()
            print("updateCodeGeneratorNuGetPackage = "); _updateCodeGeneratorNuGetPackage.print(printer); println()
            print("addScaffoldedItem = "); _addScaffoldedItem.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ScaffoldingItemModel   {
        // Each child is cloned polymorphically and passed to the private constructor, so the clone
        // has its own children rather than shared ones.
        return ScaffoldingItemModel(
            scaffoldingGeneratorSession.deepClonePolymorphic(),
            _updateCodeGeneratorNuGetPackage.deepClonePolymorphic(),
            _addScaffoldedItem.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
