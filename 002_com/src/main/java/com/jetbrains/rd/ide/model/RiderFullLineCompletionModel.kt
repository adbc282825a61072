/*
 * Extension model that groups three asynchronous calls: a semantic check, applying auto-imports
 * with no result value, and a test of whether inline multiline text is suitable, answered with a
 * Boolean. The companion acts as the serializers owner, registers nothing, and supplies the
 * serialization hash that the instance reports. The internal no-arg constructor pairs each call's
 * argument companion with its result marshaller, using FrameworkMarshallers.Void for Unit and
 * FrameworkMarshallers.Bool for Boolean.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.string.PrettyPrinter

class RiderFullLineCompletionModel private constructor(
    private val _checkSemantic: RdCall<CheckSemanticArgs, CheckSemanticResult>,
    private val _applyAutoImports: RdCall<FullLineAutoImportArgs, Unit>,
    private val _isMultilineSuitable: RdCall<IsInlineMultilineSuitableArgs, Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Empty because each call receives its argument and result serializers directly in the
         * constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        
        
        
        /**
         * Constant the instance reports through the serializationHash override below; both ends
         * must report the same value for this extension.
         */
        const val serializationHash = -274595968891008796L
        
    }
    override val serializersOwner: ISerializersOwner get() = RiderFullLineCompletionModel
    override val serializationHash: Long get() = RiderFullLineCompletionModel.serializationHash
    
    //fields
    val checkSemantic: RdCall<CheckSemanticArgs, CheckSemanticResult> get() = _checkSemantic
    val applyAutoImports: RdCall<FullLineAutoImportArgs, Unit> get() = _applyAutoImports
    val isMultilineSuitable: RdCall<IsInlineMultilineSuitableArgs, Boolean> get() = _isMultilineSuitable
    //initializer
    init {
        // All three calls are marked async; no call in this model is left synchronous.
        _checkSemantic.async = true
        _applyAutoImports.async = true
        _isMultilineSuitable.async = true
    }
    
    init {
        // Registers the calls under fixed names so that binding the extension also binds each
        // call.
        bindableChildren.add("checkSemantic" to _checkSemantic)
        bindableChildren.add("applyAutoImports" to _applyAutoImports)
        bindableChildren.add("isMultilineSuitable" to _isMultilineSuitable)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdCall<CheckSemanticArgs, CheckSemanticResult>(CheckSemanticArgs, CheckSemanticResult),
        RdCall<FullLineAutoImportArgs, Unit>(FullLineAutoImportArgs, FrameworkMarshallers.Void),
        RdCall<IsInlineMultilineSuitableArgs, Boolean>(IsInlineMultilineSuitableArgs, FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderFullLineCompletionModel (")
        printer.indent {
            print("checkSemantic = "); _checkSemantic.print(printer); println()
            print("applyAutoImports = "); _applyAutoImports.print(printer); println()
            print("isMultilineSuitable = "); _isMultilineSuitable.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RiderFullLineCompletionModel   {
        // Rebuilds the model from polymorphic clones of its three calls. The init blocks run again
        // on the clone, so the async flags and registration are reapplied.
        return RiderFullLineCompletionModel(
            _checkSemantic.deepClonePolymorphic(),
            _applyAutoImports.deepClonePolymorphic(),
            _isMultilineSuitable.deepClonePolymorphic()
        )
    }
    /**
     * Reports the default threading kind for this extension.
     */
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
