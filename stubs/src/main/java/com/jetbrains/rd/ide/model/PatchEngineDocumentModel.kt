// Stand-in for the IDE protocol's model of a document the patch engine synchronizes: its extensions, the side that
// created it and whether only the write thread changes it. The patch engine is off here (isPatchEngineEnabled), so no
// document is made of this kind.
package com.jetbrains.rd.ide.model

class PatchEngineDocumentModel(
  extensions: List<DocumentExtension>,
  creationSide: CreationSide,
  val isWriteThreadOnly: Boolean
) : RdDocumentModel(extensions, creationSide) {
  override fun deepClone(): PatchEngineDocumentModel = PatchEngineDocumentModel(extensions, creationSide, isWriteThreadOnly)
}
