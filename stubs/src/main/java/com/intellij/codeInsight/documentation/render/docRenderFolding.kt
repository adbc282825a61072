// Stand-in for the platform's mark of the custom fold regions its rendered documentation comments make (none here: this
// host renders no documentation in the editor).
package com.intellij.codeInsight.documentation.render

import com.intellij.openapi.editor.CustomFoldRegion
import com.intellij.openapi.util.Key

val DOC_RENDER_FOLDING: Key<Boolean> = Key.create("doc.render.folding")

val CustomFoldRegion.isDocRenderImplFolding: Boolean get() = getUserData(DOC_RENDER_FOLDING) == true
