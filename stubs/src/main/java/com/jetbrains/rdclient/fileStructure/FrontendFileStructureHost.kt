// Stand-in for the thin client's file structure host: the structure tree it last built, with the document id and
// version it was built from.
package com.jetbrains.rdclient.fileStructure

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

@Service(Service.Level.PROJECT)
class FrontendFileStructureHost {
  /** The document a tree was built from. */
  data class Timestamp(val documentId: String, val version: Long)

  /** The file's name, the tree's element names, and the timestamp of the text they come from. */
  val structureTree: IOptProperty<Triple<String, List<String>, Timestamp?>> = RdOptionalProperty(StructureTreeSerializer)

  private object StructureTreeSerializer : com.jetbrains.rd.framework.ISerializer<Triple<String, List<String>, Timestamp?>> {
    override fun read(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer) = throw UnsupportedOperationException("kept in process")
    override fun write(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer, value: Triple<String, List<String>, Timestamp?>) = throw UnsupportedOperationException("kept in process")
  }

  companion object {
    fun getInstance(project: Project): FrontendFileStructureHost = project.getService(FrontendFileStructureHost::class.java)
  }
}
