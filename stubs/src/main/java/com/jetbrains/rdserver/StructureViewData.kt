// Stand-in for the backend's structure view state of a client: the builder the view shows.
package com.jetbrains.rdserver

import com.intellij.ide.structureView.StructureViewBuilder

class StructureViewData {
  var builder: StructureViewBuilder? = null
}
