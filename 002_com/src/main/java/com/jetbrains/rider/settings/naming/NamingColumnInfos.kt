package com.jetbrains.rider.settings.naming

import com.intellij.util.ui.ColumnInfo

/** The rule item's description. */
class DescriptionColumnInfo : ColumnInfo<NamingTreeNode, String>("Description") {
  override fun valueOf(item: NamingTreeNode): String = item.model.description
}

/** The narrow marker column: the rule item's state, as the backend gives it. */
class ModificationColumnInfo : ColumnInfo<NamingTreeNode, String>("") {
  override fun valueOf(item: NamingTreeNode): String = item.model.state.valueOrNull?.name ?: ""
}

/** A name written as the rule item's policy says. */
class PreviewColumnInfo : ColumnInfo<NamingTreeNode, String>("Preview") {
  override fun valueOf(item: NamingTreeNode): String = item.model.preview.valueOrNull ?: ""
}
