/*
 * Models one node of a tracking tree exchanged over the rd protocol. Fixed data are the insertion
 * index, the icons, and the hasChildren and isCalculatingNode flags. Reactive members are the
 * text, the expanded state, a navigate signal carrying a Boolean, and an optional children list of
 * further nodes, so a whole tree nests recursively. The companion object is the marshaller: write
 * emits the id and every field in a fixed order, and read consumes them in the same order. Icons
 * are handled polymorphically per element, and children use a list serializer built from this same
 * marshaller.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdTrackingTreeNode private constructor(
  val indexOnInsertion: Int,
  val icons: List<IconModel>,
  private val _text: RdOptionalProperty<RichTextModel>,
  val hasChildren: Boolean,
  val isCalculatingNode: Boolean,
  private val _isExpanded: RdOptionalProperty<Boolean>,
  private val _navigateTo: RdSignal<Boolean>,
  private val _children: RdOptionalProperty<List<RdTrackingTreeNode>>
) : RdBindableBase() {
  
  //fields
  val text: IOptProperty<RichTextModel>  get() = _text
  val isExpanded: IOptProperty<Boolean>  get() = _isExpanded
  val navigateTo: ISignal<Boolean>  get() = _navigateTo
  /**
   * The property holds the whole list, so changing children means setting a new list; an unset
   * property is distinct from an empty list.
   */
  val children: IOptProperty<List<RdTrackingTreeNode>>  get() = _children
  //initializer
  init {
    // Only text and isExpanded get this flag; navigateTo and children keep the default.
    _text.optimizeNested = true
    _isExpanded.optimizeNested = true
    
    // All four reactive members are registered so they bind with the node; the plain fields are
    // not registered.
    bindableChildren.add("text" to _text)
    bindableChildren.add("isExpanded" to _isExpanded)
    bindableChildren.add("navigateTo" to _navigateTo)
    bindableChildren.add("children" to _children)
  }
  
  /**
   * Creates a node whose text, expansion state and children start without a value.
   */
  constructor(
    indexOnInsertion: Int,
    icons: List<IconModel>,
    hasChildren: Boolean,
    isCalculatingNode: Boolean
  ) : this(
    indexOnInsertion,
    icons,
    RdOptionalProperty<RichTextModel>(RichTextModel),
    hasChildren,
    isCalculatingNode,
    RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
    RdSignal(FrameworkMarshallers.Bool),
    RdOptionalProperty<List<RdTrackingTreeNode>>(__RdTrackingTreeNodeListSerializer)
  )
  //equals is not implemented
  //hash code is not implemented
  //pretty print
  override fun print(printer: PrettyPrinter) {
    // Prints every field, including unset properties, inside an indented block.
    printer.println("RdTrackingTreeNode (")
    printer.indent {
      print("indexOnInsertion = "); indexOnInsertion.print(printer); println()
      print("icons = "); icons.print(printer); println()
      print("text = "); _text.print(printer); println()
      print("hasChildren = "); hasChildren.print(printer); println()
      print("isCalculatingNode = "); isCalculatingNode.print(printer); println()
      print("isExpanded = "); _isExpanded.print(printer); println()
      print("navigateTo = "); _navigateTo.print(printer); println()
      print("children = "); _children.print(printer); println()
    }
    printer.print(")")
  }
  //deepClone
  override fun deepClone(): RdTrackingTreeNode   {
    // Reactive members are cloned, but the same icons list reference is shared with the original.
    return RdTrackingTreeNode(
      indexOnInsertion,
      icons,
      _text.deepClonePolymorphic(),
      hasChildren,
      isCalculatingNode,
      _isExpanded.deepClonePolymorphic(),
      _navigateTo.deepClonePolymorphic(),
      _children.deepClonePolymorphic()
    )
  }
  
  companion object : IMarshaller<RdTrackingTreeNode> {
    override val _type: KClass<RdTrackingTreeNode> = RdTrackingTreeNode::class
    /**
     * A constant returned on every access; it identifies this node type, so both ends need the
     * same value.
     */
    override val id: RdId get() = RdId(-6908813264120111524)
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTrackingTreeNode = buffer.run {
      // Reads the id first because write emits rdid before any field.
      val _id = RdId.read(buffer)
      val indexOnInsertion = buffer.readInt()
      // Each icon is read through the polymorphic serializers, so the concrete IconModel type
      // chosen by the writer is restored rather than only the base type.
      val icons = buffer.readList { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
      val _text = RdOptionalProperty.read(ctx, buffer, RichTextModel)
      // The two flags are read in the same order write emits them, hasChildren first.
      val hasChildren = buffer.readBool()
      val isCalculatingNode = buffer.readBool()
      val _isExpanded = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val _navigateTo = RdSignal.read(ctx, buffer, FrameworkMarshallers.Bool)
      // The list serializer calls this companion's read for each child node, so the whole nested
      // subtree is read here.
      val _children = RdOptionalProperty.read(ctx, buffer, __RdTrackingTreeNodeListSerializer)
      // withId gives the rebuilt node the id read from the buffer instead of a new one.
      RdTrackingTreeNode(indexOnInsertion, icons, _text, hasChildren, isCalculatingNode, _isExpanded, _navigateTo, _children).withId(_id)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTrackingTreeNode) = buffer.run {
      value.rdid.write(buffer)
      buffer.writeInt(value.indexOnInsertion)
      // Each icon is written with its runtime type so read can restore it polymorphically.
      buffer.writeList(value.icons) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
      RdOptionalProperty.write(ctx, buffer, value._text)
      buffer.writeBool(value.hasChildren)
      buffer.writeBool(value.isCalculatingNode)
      RdOptionalProperty.write(ctx, buffer, value._isExpanded)
      RdSignal.write(ctx, buffer, value._navigateTo)
      // Children are written last, matching read, and each child node recurses through this same
      // write.
      RdOptionalProperty.write(ctx, buffer, value._children)
    }
    
    /**
     * Wraps this marshaller to handle a list of nodes; the public constructor and read both use it
     * for the children property.
     */
    private val __RdTrackingTreeNodeListSerializer = RdTrackingTreeNode.list()
  }
}
