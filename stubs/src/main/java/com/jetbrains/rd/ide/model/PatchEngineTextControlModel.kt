// Stand-in for the backend protocol's text control model of the patch engine (its caret state goes through the patch
// engine's synchronizer), written like the generated models.
package com.jetbrains.rd.ide.model

class PatchEngineTextControlModel(
  openFileDescriptor: RdOpenFileDescriptor?,
  creationSide: CreationSide,
  extensions: Array<out TextControlExtension>
) : TextControlModel(openFileDescriptor, creationSide, extensions) {
  override fun deepClone(): PatchEngineTextControlModel = PatchEngineTextControlModel(openFileDescriptor, creationSide, extensions)
}
