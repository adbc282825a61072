/*
 * Describes one path-chooser option as an rd model object: fixed text and settings plus reactive
 * members that stay in sync across the protocol. The companion marshaller turns it to and from a
 * buffer. It writes the inherited enabled, visible and indent members first and then this class's
 * own fields, and read must consume them in exactly that order. Instances built locally get fresh
 * properties and signals from the secondary constructor. The init blocks set optimizeNested on the
 * optional properties and register each reactive member under a name in bindableChildren.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class PathChooserOptionItem private constructor(
    val pathType: PathChooserType,
    val buttonText: String,
    val canReset: Boolean,
    val resetButtonText: String,
    private val _path: RdOptionalProperty<String>,
    private val _valid: RdOptionalProperty<Boolean>,
    private val _toolTip: RdOptionalProperty<String>,
    private val _setNewPath: RdSignal<String>,
    private val _reset: RdSignal<Unit>,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent)
 {
    //companion
    
    companion object : IMarshaller<PathChooserOptionItem> {
        /**
         * Lets the framework map this marshaller back to the Kotlin class it handles.
         */
        override val _type: KClass<PathChooserOptionItem> = PathChooserOptionItem::class
        /**
         * The getter builds a new RdId from the same constant on every access, so the type id
         * never changes.
         */
        override val id: RdId get() = RdId(7434745566489117899)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PathChooserOptionItem  {
            // The object's own id comes first, matching write, and is attached to the result
            // through withId at the end.
            val _id = RdId.read(buffer)
            // Inherited SimpleOption members are read before this class's fields, in the order
            // write emits them; swapping any two reads would misread every later value in the
            // buffer.
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            val pathType = buffer.readEnum<PathChooserType>()
            val buttonText = buffer.readString()
            val canReset = buffer.readBool()
            val resetButtonText = buffer.readString()
            val _path = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _valid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Uses the companion's __StringSerializer, which is the same
            // FrameworkMarshallers.String marshaller that path uses.
            val _toolTip = RdOptionalProperty.read(ctx, buffer, __StringSerializer)
            val _setNewPath = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            // Void marshaller because reset carries Unit: the signal fires with no meaningful
            // value.
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId returns the base type, hence the cast, whose warning the annotation above
            // suppresses.
            return PathChooserOptionItem(pathType, buttonText, canReset, resetButtonText, _path, _valid, _toolTip, _setNewPath, _reset, _enabled, _visible, indent).withId(_id) as PathChooserOptionItem
        }
        
        /**
         * Exact mirror of read: any field added, removed or reordered here must be changed the
         * same way in read, or deserialization falls out of step.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PathChooserOptionItem)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            buffer.writeEnum(value.pathType)
            buffer.writeString(value.buttonText)
            buffer.writeBool(value.canReset)
            buffer.writeString(value.resetButtonText)
            RdOptionalProperty.write(ctx, buffer, value._path)
            RdOptionalProperty.write(ctx, buffer, value._valid)
            RdOptionalProperty.write(ctx, buffer, value._toolTip)
            RdSignal.write(ctx, buffer, value._setNewPath)
            RdSignal.write(ctx, buffer, value._reset)
        }
        
        /**
         * Declared after read, but it is initialized along with the companion object, before read
         * or the secondary constructor can reach it.
         */
        private val __StringSerializer = FrameworkMarshallers.String
    }
    
    
    //fields
    val path: IOptProperty<String> get() = _path
    val valid: IOptProperty<Boolean> get() = _valid
    val toolTip: IOptProperty<String> get() = _toolTip
    val setNewPath: ISignal<String> get() = _setNewPath
    val reset: ISignal<Unit> get() = _reset
    //initializer
    init {
        // Only the three optional properties get this flag; the two signals are left unchanged.
        _path.optimizeNested = true
        _valid.optimizeNested = true
        _toolTip.optimizeNested = true
    }
    
    init {
        // Registers each reactive member under a name so it is bound together with this object;
        // enabled and visible are not added in this class.
        bindableChildren.add("path" to _path)
        bindableChildren.add("valid" to _valid)
        bindableChildren.add("toolTip" to _toolTip)
        bindableChildren.add("setNewPath" to _setNewPath)
        bindableChildren.add("reset" to _reset)
    }
    
    //secondary constructor
    constructor(
        pathType: PathChooserType,
        buttonText: String,
        canReset: Boolean,
        resetButtonText: String,
        indent: Int
    ) : this(
        pathType,
        buttonText,
        canReset,
        resetButtonText,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(__StringSerializer),
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PathChooserOptionItem (")
        printer.indent {
            print("pathType = "); pathType.print(printer); println()
            print("buttonText = "); buttonText.print(printer); println()
            print("canReset = "); canReset.print(printer); println()
            print("resetButtonText = "); resetButtonText.print(printer); println()
            print("path = "); _path.print(printer); println()
            print("valid = "); _valid.print(printer); println()
            print("toolTip = "); _toolTip.print(printer); println()
            print("setNewPath = "); _setNewPath.print(printer); println()
            print("reset = "); _reset.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // Qualified so indent is read from this object and not resolved against the
            // PrettyPrinter receiver the lambda runs with.
            print("indent = "); this@PathChooserOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): PathChooserOptionItem   {
        // Immutable values are shared as they are, while each reactive member is cloned, so the
        // copy owns separate properties and signals; no rdid is carried over because withId is not
        // called.
        return PathChooserOptionItem(
            pathType,
            buttonText,
            canReset,
            resetButtonText,
            _path.deepClonePolymorphic(),
            _valid.deepClonePolymorphic(),
            _toolTip.deepClonePolymorphic(),
            _setNewPath.deepClonePolymorphic(),
            _reset.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}
