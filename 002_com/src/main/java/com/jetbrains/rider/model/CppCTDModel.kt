/*
 * Attaches a map of session models keyed by integer to a solution as a protocol extension named
 * cppCTDModel. The map is the only bindable child, so sessions added to or removed from it sync
 * once the extension binds.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.string.PrettyPrinter

class CppCTDModel private constructor(
    private val _sessions: RdMap<Int, CppCTDSessionModel>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * No extra serializers are registered here; map values use the CppCTDSessionModel
         * marshaller passed when the map is created.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        
        
        const val serializationHash = 9194979733895204898L
        
    }
    override val serializersOwner: ISerializersOwner get() = CppCTDModel
    override val serializationHash: Long get() = CppCTDModel.serializationHash
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
    
    //fields
    val sessions: IMutableViewableMap<Int, CppCTDSessionModel> get() = _sessions
    //initializer
    init {
        // The key "sessions" names the map as a child, which gives it its place under this
        // extension when binding.
        bindableChildren.add("sessions" to _sessions)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdMap<Int, CppCTDSessionModel>(FrameworkMarshallers.Int, CppCTDSessionModel)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CppCTDModel (")
        printer.indent {
            print("sessions = "); _sessions.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CppCTDModel   {
        return CppCTDModel(
            _sessions.deepClonePolymorphic()
        )
    }
}
/**
 * getOrCreateExtension returns the extension already stored under this name or builds one with the
 * no-argument constructor, so repeated reads give the same instance.
 */
val com.jetbrains.rd.ide.model.Solution.cppCTDModel: CppCTDModel get() = getOrCreateExtension("cppCTDModel", ::CppCTDModel)
