// Stand-in for the backend protocol's editor context model (generated; used by 002 and 016): the root file an open
// editor is resolved in, and a call asking the root of a project model entity.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.TextControlId

data class RadFileContext(val rootFileId: Int) {
  /** On the wire: the root file's id. */
  companion object : ISerializer<RadFileContext> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RadFileContext(buffer.readInt())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadFileContext) = buffer.writeInt(value.rootFileId)
  }
}

class RadEditorContextModel : RdBindableBase() {
  val editorToRoot: RdMap<TextControlId, RadFileContext> = RdMap(TextControlId, RadFileContext)
  val getRootFileId: RdCall<Int, Int> = RdCall(FrameworkMarshallers.Int, FrameworkMarshallers.Int)

  init {
    bindableChildren.add("editorToRoot" to editorToRoot)
    bindableChildren.add("getRootFileId" to getRootFileId)
  }

  override fun deepClone(): RadEditorContextModel = RadEditorContextModel()
}

val Solution.radEditorContextModel: RadEditorContextModel get() = getOrCreateExtension("radEditorContextModel", ::RadEditorContextModel)
