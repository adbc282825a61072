// Stand-in for the thin client's inlay renderer: draws an inlay hint described by its info.
package com.jetbrains.rdclient.daemon.highlighters.inlays

import javax.swing.Icon

class FrontendInlayRenderer(val info: Info) {
  /** What the hint shows and where. */
  data class Info(
    val placement: String,
    val relatesToPrecedingText: Boolean,
    val priority: Int,
    val text: String,
    val icon: Icon?,
    val inlayProperties: Map<String, String>?
  )
}
