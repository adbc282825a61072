/*
 * Module is a serializable rd model entity for a debugged module: six fixed values set at
 * construction, plus six reactive members, namely a list of symbol sources, two optional
 * properties and three remote calls. The companion marshaller writes the entity's RdId and then
 * every member in one fixed order, and read consumes them in that same order before reapplying the
 * id with withId. The public constructor builds fresh, empty reactive members, while read and
 * deepClone pass existing ones to the private constructor. Both init blocks run on every
 * construction path, so all six reactive members are registered in bindableChildren whichever
 * constructor is used.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class Module private constructor(
    val name: String,
    val path: String?,
    val version: String?,
    val order: Int,
    val moduleId: ModuleId,
    val isProjectOutputAssembly: Boolean,
    private val _symbols: RdList<SymbolsSource>,
    private val _appDomainName: RdOptionalProperty<String>,
    private val _externalDecompiledSourcesAllowed: RdOptionalProperty<Boolean>,
    private val _loadSymbols: RdCall<Unit, ModuleSymbolsLoadingResult>,
    private val _loadSymbolsFrom: RdCall<String, ModuleSymbolsLoadingResult>,
    private val _setDecompiledSourcesAllowed: RdCall<Boolean, Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<Module> {
        /**
         * The class this marshaller reports; read always builds an instance of exactly this type.
         */
        override val _type: KClass<Module> = Module::class
        /**
         * A fixed type id for Module; the getter creates a new RdId from the same constant on each
         * access.
         */
        override val id: RdId get() = RdId(19172620383L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Module  {
            // The entity's own id comes first because write emits rdid first; withId puts it back
            // at the end, so the rebuilt Module keeps the id it was written with.
            val _id = RdId.read(buffer)
            val name : String = buffer.readString()
            // A nullable string is a presence flag followed by the string only when the flag is
            // true; for example, a null path is written as false with no string after it.
            val path : String? = if (!buffer.readBoolean()) null else buffer.readString()
            val version : String? = if (!buffer.readBoolean()) null else buffer.readString()
            val order : Int = buffer.readInt()
            val moduleId : ModuleId = ModuleId.read(ctx, buffer)
            val isProjectOutputAssembly : Boolean = buffer.readBool()
            // Elements are read through AbstractPolymorphic, so each SymbolsSource entry is
            // decoded by the marshaller for its own concrete type.
            val _symbols = RdList.read(ctx, buffer, AbstractPolymorphic(SymbolsSource))
            val _appDomainName = RdOptionalProperty.read(ctx, buffer, __StringSerializer)
            val _externalDecompiledSourcesAllowed = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // loadSymbols takes no argument (Void marshaller), and its ModuleSymbolsLoadingResult
            // reply is decoded polymorphically.
            val _loadSymbols = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, AbstractPolymorphic(
                ModuleSymbolsLoadingResult)
            )
            // Same result type as loadSymbols, but this call takes a String argument.
            val _loadSymbolsFrom = RdCall.read(ctx, buffer, FrameworkMarshallers.String, AbstractPolymorphic(
                ModuleSymbolsLoadingResult)
            )
            // Takes a Boolean and returns nothing.
            val _setDecompiledSourcesAllowed = RdCall.read(ctx, buffer, FrameworkMarshallers.Bool, FrameworkMarshallers.Void)
            // withId is declared on a base type, so its result is cast back to Module.
            return Module(name, path, version, order, moduleId, isProjectOutputAssembly, _symbols, _appDomainName, _externalDecompiledSourcesAllowed, _loadSymbols, _loadSymbolsFrom, _setDecompiledSourcesAllowed).withId(_id) as Module
        }
        
        /**
         * Must emit exactly the sequence that read consumes; reordering, adding or dropping a step
         * on one side only would make the reader decode the wrong bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Module)  {
            value.rdid.write(buffer)
            buffer.writeString(value.name)
            buffer.writeNullable(value.path) { v -> 
            buffer.writeString((v))
            }
            buffer.writeNullable(value.version) { v -> 
            buffer.writeString((v))
            }
            buffer.writeInt(value.order)
            ModuleId.write(ctx, buffer, value.moduleId)
            buffer.writeBool(value.isProjectOutputAssembly)
            
            
            RdList.write(ctx, buffer, value._symbols)
            RdOptionalProperty.write(ctx, buffer, value._appDomainName)
            RdOptionalProperty.write(ctx, buffer, value._externalDecompiledSourcesAllowed)
            RdCall.write(ctx, buffer, value._loadSymbols)
            RdCall.write(ctx, buffer, value._loadSymbolsFrom)
            RdCall.write(ctx, buffer, value._setDecompiledSourcesAllowed)
        }
        
        /**
         * The one String marshaller shared by read and the public constructor for appDomainName.
         */
        private val __StringSerializer: UniversalMarshaller<String> = FrameworkMarshallers.String
    }
    //fields
    val symbols: IMutableViewableList<SymbolsSource> get() = _symbols
    /**
     * Exposed as a mutable optional property.
     */
    val appDomainName: IOptProperty<String> get() = _appDomainName
    /**
     * Exposed only as a read-only view, so callers cannot set it through this getter.
     */
    val externalDecompiledSourcesAllowed: IOptPropertyView<Boolean> get() = _externalDecompiledSourcesAllowed
    /**
     * The same call objects are registered as bindable children and printed; these getters only
     * narrow the type.
     */
    val loadSymbols: IRdCall<Unit, ModuleSymbolsLoadingResult> get() = _loadSymbols
    val loadSymbolsFrom: IRdCall<String, ModuleSymbolsLoadingResult> get() = _loadSymbolsFrom
    val setDecompiledSourcesAllowed: IRdCall<Boolean, Unit> get() = _setDecompiledSourcesAllowed
    
    /**
     * Builds new, empty reactive members with the same marshallers read uses, so objects made here
     * and objects made by read carry identical member types.
     */
    constructor(name: String, path: String?, version: String?, order: Int, moduleId: ModuleId, isProjectOutputAssembly: Boolean) : this(
        name,
        path,
        version,
        order,
        moduleId,
        isProjectOutputAssembly,
        RdList<SymbolsSource>(
        AbstractPolymorphic(
        SymbolsSource)),
        RdOptionalProperty<String>(__StringSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdCall<Unit, ModuleSymbolsLoadingResult>(
        FrameworkMarshallers.Void, AbstractPolymorphic(
        ModuleSymbolsLoadingResult)
        ),
        RdCall<String, ModuleSymbolsLoadingResult>(
        FrameworkMarshallers.String, AbstractPolymorphic(
        ModuleSymbolsLoadingResult)
        ),
        RdCall<Boolean, Unit>(FrameworkMarshallers.Bool, FrameworkMarshallers.Void)
        
        )
    /**
     * Init blocks run in declaration order, so these flags are set before the second block
     * registers the members.
     */
    init {
        _symbols.optimizeNested = true
        _appDomainName.optimizeNested = true
        _externalDecompiledSourcesAllowed.optimizeNested = true
    }
    
    
    
    
    //initializer
    init {
        // Each member is added under a name, so it is bound together with this Module.
        bindableChildren.add("symbols" to _symbols)
        bindableChildren.add("appDomainName" to _appDomainName)
        bindableChildren.add("externalDecompiledSourcesAllowed" to _externalDecompiledSourcesAllowed)
        bindableChildren.add("loadSymbols" to _loadSymbols)
        bindableChildren.add("loadSymbolsFrom" to _loadSymbolsFrom)
        bindableChildren.add("setDecompiledSourcesAllowed" to _setDecompiledSourcesAllowed)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output is a multi-line, indented listing of every member, including the reactive
        // ones.
        printer.println("Module (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("path = "); path.print(printer); println()
            print("version = "); version.print(printer); println()
            print("order = "); order.print(printer); println()
            print("moduleId = "); moduleId.print(printer); println()
            print("isProjectOutputAssembly = "); isProjectOutputAssembly.print(printer); println()
            print("symbols = "); _symbols.print(printer); println()
            print("appDomainName = "); _appDomainName.print(printer); println()
            print("externalDecompiledSourcesAllowed = "); _externalDecompiledSourcesAllowed.print(printer); println()
            print("loadSymbols = "); _loadSymbols.print(printer); println()
            print("loadSymbolsFrom = "); _loadSymbolsFrom.print(printer); println()
            print("setDecompiledSourcesAllowed = "); _setDecompiledSourcesAllowed.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): Module   {
        // The six plain values are passed on as they are, and each reactive member is deep-cloned;
        // the private constructor is called without withId, so the copy does not carry the
        // source's RdId.
        return Module(
            name,
            path,
            version,
            order,
            moduleId,
            isProjectOutputAssembly,
            _symbols.deepClonePolymorphic(),
            _appDomainName.deepClonePolymorphic(),
            _externalDecompiledSourcesAllowed.deepClonePolymorphic(),
            _loadSymbols.deepClonePolymorphic(),
            _loadSymbolsFrom.deepClonePolymorphic(),
            _setDecompiledSourcesAllowed.deepClonePolymorphic()
        )
    }
}
