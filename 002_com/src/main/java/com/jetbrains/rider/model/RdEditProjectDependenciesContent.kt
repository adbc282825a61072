/*
 * Holds the data for editing project dependencies: a plain list of all project ids, an optional
 * current project id, and a reactive map from project id to its list of RdProjectReference. The
 * companion marshaller writes the type id, then the id list, then the optional property, then the
 * map, and read takes them back in that same order. The two reactive members are registered as
 * bindable children so they bind together with this object, while allProjectsIds stays a plain
 * value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

class RdEditProjectDependenciesContent private constructor(
    val allProjectsIds: List<Int>
, private val _currentProjectId: RdOptionalProperty<Int>
, private val _projectsDependencies: RdMap<Int, List<RdProjectReference>>
) : RdEditProjectDependenciesSessionContent()
{
    //primary constructor
    init {
        // Both reactive members get this flag in the first init block, which Kotlin runs before
        // the later init that registers them as bindable children.
        _currentProjectId.optimizeNested = true
        _projectsDependencies.optimizeNested = true
    }
    
    //companion
    
    companion object : IMarshaller<RdEditProjectDependenciesContent> {
        override val _type: KClass<RdEditProjectDependenciesContent> = RdEditProjectDependenciesContent::class
        /**
         * A fixed type id for this marshaller; the other side of the protocol must use the same
         * value.
         */
        override val id: RdId get() = RdId(7088204795076692966)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectDependenciesContent  {
            // Read order must mirror write exactly: id, int list, optional int property, then the
            // map with int keys and reference-list values.
            val _id = RdId.read(buffer)
            val allProjectsIds = buffer.readList { buffer.readInt() }
            val _currentProjectId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _projectsDependencies = RdMap.read(ctx, buffer, FrameworkMarshallers.Int, __RdProjectReferenceListSerializer)
            // The id read first is re-attached, and the result is cast back to this type because
            // withId's result is typed more generally.
            return RdEditProjectDependenciesContent(allProjectsIds, _currentProjectId, _projectsDependencies).withId(_id) as RdEditProjectDependenciesContent
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectDependenciesContent)  {
            value.rdid.write(buffer)
            buffer.writeList(value.allProjectsIds) { v -> buffer.writeInt(v)}
            RdOptionalProperty.write(ctx, buffer, value._currentProjectId)
            RdMap.write(ctx, buffer, value._projectsDependencies)
        }
        
        
        /**
         * One list serializer serves both the map in read and the map built by the secondary
         * constructor.
         */
        private val __RdProjectReferenceListSerializer = RdProjectReference.list()
    }
    //fields
    val currentProjectId: IOptProperty<Int> get() = _currentProjectId
    /**
     * Exposed as a mutable viewable map, so callers can add, replace or remove per-project
     * reference lists through it.
     */
    val projectsDependencies: IMutableViewableMap<Int, List<RdProjectReference>> get() = _projectsDependencies
    //initializer
    init {
        // The registered names are the ones print uses.
        bindableChildren.add("currentProjectId" to _currentProjectId)
        bindableChildren.add("projectsDependencies" to _projectsDependencies)
    }
    
    //secondary constructor
    constructor(
        allProjectsIds: List<Int>
    ) : this(
        allProjectsIds,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdMap<Int, List<RdProjectReference>>(FrameworkMarshallers.Int, __RdProjectReferenceListSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditProjectDependenciesContent (")
        printer.indent {
            print("allProjectsIds = "); allProjectsIds.print(printer); println()
            print("currentProjectId = "); _currentProjectId.print(printer); println()
            print("projectsDependencies = "); _projectsDependencies.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditProjectDependenciesContent   {
        // The id list is passed on as the same reference, the property and map are deep-cloned,
        // and no id is attached to the copy.
        return RdEditProjectDependenciesContent(
            allProjectsIds,
            _currentProjectId.deepClonePolymorphic(),
            _projectsDependencies.deepClonePolymorphic()
        )
    }
}
