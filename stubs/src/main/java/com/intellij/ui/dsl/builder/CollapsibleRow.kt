// Stand-in for the platform's UI DSL CollapsibleRow: a group that can be folded and unfolded.
package com.intellij.ui.dsl.builder

interface CollapsibleRow : Row {
  var expanded: Boolean

  fun addExpandedListener(action: (Boolean) -> Unit)
}
