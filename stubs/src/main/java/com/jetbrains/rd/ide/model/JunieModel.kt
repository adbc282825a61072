// Stand-in for the AI coding assistant's protocol model (generated; used by 002): asks the backend for the summary of a
// project-model file's structure.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall

data class FileSummaryRequest(val elementId: Int) {
  /** On the wire: the project-model element's id. */
  companion object : ISerializer<FileSummaryRequest> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = FileSummaryRequest(buffer.readInt())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileSummaryRequest) = buffer.writeInt(value.elementId)
  }
}

data class FileSummary(val summary: String) {
  /** On the wire: the summary's text. */
  companion object : ISerializer<FileSummary> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = FileSummary(buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileSummary) = buffer.writeString(value.summary)
  }
}

class JunieModel : RdBindableBase() {
  val getFileSummary: RdCall<FileSummaryRequest, FileSummary> = RdCall(FileSummaryRequest, FileSummary)

  init {
    bindableChildren.add("getFileSummary" to getFileSummary)
  }

  override fun deepClone(): JunieModel = JunieModel()
}

val Solution.junieModel: JunieModel get() = getOrCreateExtension("junieModel", ::JunieModel)
