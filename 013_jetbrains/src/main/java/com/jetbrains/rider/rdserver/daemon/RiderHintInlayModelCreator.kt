/*
 * Turns editor inlays drawn by a FrontendInlayRenderer into HintInlayHighlighterModel objects for
 * the backend markup model. accept filters the range markers, and createModel then copies the
 * renderer's info together with the marker's offsets, greediness and id.
 */
package com.jetbrains.rider.rdserver.daemon

import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.ex.RangeMarkerEx
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.HintInlayHighlighterModel
import com.jetbrains.rd.ui.icons.ProtocolIconRegistryService
import com.jetbrains.rdclient.daemon.highlighters.inlays.FrontendInlayRenderer
import com.jetbrains.rdserver.daemon.BackendMarkupModelContributor
import com.jetbrains.rdserver.daemon.BackendRangeMarkerModelCreator

class RiderHintInlayModelCreator : BackendRangeMarkerModelCreator {
  override fun accept(rangeMarker: RangeMarkerEx, contributor: BackendMarkupModelContributor): Boolean {
    // Range markers that are not inlays are rejected here, so the hard casts in createModel never
    // see them.
    val inlay = rangeMarker as? Inlay<*> ?: return false
    return inlay.renderer is FrontendInlayRenderer
  }

  override fun createModel(rangeMarker: RangeMarkerEx, contributor: BackendMarkupModelContributor): HighlighterModel {
    // This relies on accept having returned true; otherwise these casts throw ClassCastException.
    val inlay = rangeMarker as Inlay<*>
    val renderer = inlay.renderer as FrontendInlayRenderer
    val info = renderer.info
    // An icon, when present, is registered with the protocol icon registry and sent as its model,
    // while a null icon stays null. The contributor's document version ties the model to the text
    // it was built from.
    return HintInlayHighlighterModel(
      info.placement,
      info.relatesToPrecedingText,
      info.priority,
      info.text,
      info.icon?.let { icon -> ProtocolIconRegistryService.getInstance().let { registry -> registry.createModel(registry.createIcon(icon)) } },
      info.inlayProperties,
      0,
      true,
      contributor.documentVersion,
      rangeMarker.isGreedyToLeft,
      rangeMarker.isGreedyToRight,
      false,
      null,
      null,
      rangeMarker.id,
      PROPERTIES,
      rangeMarker.startOffset,
      rangeMarker.endOffset)
  }
}
