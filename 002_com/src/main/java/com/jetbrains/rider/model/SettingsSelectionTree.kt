/*
 * Wraps a settings selection tree whose only reactive part is an optional root node, next to the
 * nullable string tempFieldTo. Write emits the tree's RdId, then tempFieldTo behind a null marker,
 * then the root property. Read consumes them in that same order and restores the id with withId.
 * The public constructor starts with a root property that holds no value; callers fill it through
 * the root getter.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class SettingsSelectionTree private constructor(
    val tempFieldTo: String?,
    private val _root: RdOptionalProperty<SettingsSelectionTreeNodeViewModel>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<SettingsSelectionTree> {
        override val _type: KClass<SettingsSelectionTree> = SettingsSelectionTree::class
        
        override val id: RdId get() = RdId(-7900527011225706092)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsSelectionTree  {
            val _id = RdId.read(buffer)
            val tempFieldTo = buffer.readNullable { buffer.readString() }
            // The root property is read with the node view model's marshaller, the same one the
            // public constructor passes in, so both paths decode nodes alike.
            val root = RdOptionalProperty.read(ctx, buffer, SettingsSelectionTreeNodeViewModel)
            return SettingsSelectionTree(tempFieldTo, root).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsSelectionTree)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.tempFieldTo) { buffer.writeString(it) }
            RdOptionalProperty.write(ctx, buffer, value._root)
        }
        
    }
    //initializer
    init {
        // Only root is registered, because tempFieldTo is a plain string with nothing to bind.
        bindableChildren.add("root" to _root)
    }
    
    constructor(tempFieldTo: String?) : this(
        tempFieldTo,
        RdOptionalProperty<SettingsSelectionTreeNodeViewModel>(SettingsSelectionTreeNodeViewModel)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsSelectionTree (")
        printer.indent {
            print("tempFieldTo = "); tempFieldTo.print(printer); println()
            print("root = "); _root.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): SettingsSelectionTree   {
        // tempFieldTo is shared as is, while the root property is deep cloned together with any
        // node it holds.
        return SettingsSelectionTree(
            tempFieldTo,
            _root.deepClonePolymorphic()
        )
    }
    
    /**
     * The getter is exposed as IOptProperty because the root may hold no node until one is set.
     */
    val root: IOptProperty<SettingsSelectionTreeNodeViewModel> get() = _root
}
