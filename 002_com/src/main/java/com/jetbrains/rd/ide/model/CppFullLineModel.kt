/*
 * Defines a protocol extension with two remote calls: one takes CheckSemanticArgs and answers with
 * CheckSemanticResult, the other takes AutoImportArgs and returns nothing. The no-argument
 * constructor builds both calls with their marshallers. The init blocks then mark them async and
 * register them as named children, so binding this extension binds both calls too.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.string.PrettyPrinter

class CppFullLineModel private constructor(
    private val _checkSemantic: RdCall<CheckSemanticArgs, CheckSemanticResult>,
    private val _applyAutoImports: RdCall<AutoImportArgs, Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        
        /**
         * The instance's serializationHash property returns this same constant, so the companion
         * and every instance report one value.
         */
        const val serializationHash = 388089020996617268L
        
    }
    override val serializersOwner: ISerializersOwner get() = CppFullLineModel
    override val serializationHash: Long get() = CppFullLineModel.serializationHash
    
    //fields
    val checkSemantic: RdCall<CheckSemanticArgs, CheckSemanticResult> get() = _checkSemantic
    val applyAutoImports: RdCall<AutoImportArgs, Unit> get() = _applyAutoImports
    //initializer
    init {
        // Init blocks run in declaration order, so both calls are already async when the next
        // block registers them as children.
        _checkSemantic.async = true
        _applyAutoImports.async = true
    }
    
    init {
        // Each call is stored in bindableChildren under its own name, so binding the extension
        // also binds it.
        bindableChildren.add("checkSemantic" to _checkSemantic)
        bindableChildren.add("applyAutoImports" to _applyAutoImports)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdCall<CheckSemanticArgs, CheckSemanticResult>(CheckSemanticArgs, CheckSemanticResult),
        RdCall<AutoImportArgs, Unit>(AutoImportArgs, FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CppFullLineModel (")
        printer.indent {
            print("checkSemantic = "); _checkSemantic.print(printer); println()
            print("applyAutoImports = "); _applyAutoImports.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CppFullLineModel   {
        // Clones go through the private constructor, so the copy holds cloned calls rather than
        // fresh ones, and its init blocks set async and register the children again.
        return CppFullLineModel(
            _checkSemantic.deepClonePolymorphic(),
            _applyAutoImports.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
