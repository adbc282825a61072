/*
 * Base for extra tree nodes that wrap a model element: model and kind are taken from the host, and
 * the node ranks as TL_FAMILY unless a subclass overrides it.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.DasNamed
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import kotlin.jvm.JvmField

/**
 * Default implementation of [DvExtraNode] interface.
 */
abstract class DvHostNode<H : BasicElement>(@JvmField val host: H) : DvExtraNode {
  abstract override fun toString(): String

  override fun getModel(): BasicModel? = host.model

  /**
   * The host must also be a DasNamed, or this cast throws.
   */
  override val hostKind: ObjectKind get() = (host as DasNamed).kind

  override val treeNodeRank: DvTreeNodeRank get() = DvTreeNodeRank.TL_FAMILY
}
