@file:JvmName("DvTreeNodeRankFun")

package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.families.Family
import com.intellij.database.view.DataSourceNode
import com.intellij.database.view.structure.DvTreeNodeRank.*

val BasicNode.treeNodeRank: DvTreeNodeRank
  get() = when (this) {
    is BasicRoot, is DataSourceNode -> TL_ROOT
    is BasicNamespace -> TL_NAMESPACE
    is BasicElement -> TL_ELEMENT
    is Family<*> -> TL_FAMILY
    is DvExtraNode -> treeNodeRank
    else -> TL_UNKNOWN
  }
