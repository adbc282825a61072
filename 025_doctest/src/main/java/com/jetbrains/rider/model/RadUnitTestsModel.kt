/*
 * Declares the backend's unit-test model as an rd extension of the solution. It has a single
 * asynchronous call, findTests, which sends RadFindTestParams and receives a list of
 * RadTestElementModel. The call is registered as a bindable child under the name findTests, and a
 * solution hands out the extension under the name radUnitTestsModel.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.ide.model.Solution

/**
 * The backend's unit-test model of the C++ language engine: finds the tests of a framework.
 */
class RadUnitTestsModel private constructor(
    private val _findTests: RdCall<RadFindTestParams, List<RadTestElementModel>>
) : RdExtBase() {
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers) {
        }

        /**
         * Serializer for the call's list result, built from the element model's own serializer;
         * the secondary constructor uses it.
         */
        private val __RadTestElementModelListSerializer = RadTestElementModel.list()
        const val serializationHash = 1937544181734263722L
    }
    override val serializersOwner: ISerializersOwner get() = RadUnitTestsModel
    override val serializationHash: Long get() = RadUnitTestsModel.serializationHash

    val findTests: RdCall<RadFindTestParams, List<RadTestElementModel>> get() = _findTests

    init {
        _findTests.async = true
        bindableChildren.add("findTests" to _findTests)
    }

    constructor() : this(RdCall(RadFindTestParams, __RadTestElementModelListSerializer))

    /**
     * The copy gets a deep clone of the call, not the same call instance.
     */
    override fun deepClone(): RadUnitTestsModel = RadUnitTestsModel(_findTests.deepClonePolymorphic())
}

/**
 * Creates the model on first access from a solution and returns that same extension afterwards.
 */
val Solution.radUnitTestsModel: RadUnitTestsModel
    get() = getOrCreateExtension("radUnitTestsModel", ::RadUnitTestsModel)
