// Stand-in for the backend's range marker model creators: each turns the range markers it accepts into protocol
// models. Registered as <rdserver.rangeMarkerModelCreator implementation="..."/>.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.ex.RangeMarkerEx
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.HighlighterModel

interface BackendRangeMarkerModelCreator {
  fun accept(rangeMarker: RangeMarkerEx, contributor: BackendMarkupModelContributor): Boolean

  fun createModel(rangeMarker: RangeMarkerEx, contributor: BackendMarkupModelContributor): HighlighterModel

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<BackendRangeMarkerModelCreator> = ExtensionPointName("com.intellij.rdserver.rangeMarkerModelCreator")
  }
}
