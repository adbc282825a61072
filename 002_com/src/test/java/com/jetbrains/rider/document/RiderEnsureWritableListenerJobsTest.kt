/*
 * Calls rdEnsureWritableHandlerModel from the protocol of the peer that StandInBackendPeer.of
 * returns for the project. Each sync call therefore crosses the protocol as a backend request
 * would and is answered by the frontend.
 */
package com.jetbrains.rider.document

import com.intellij.idea.Host
import com.jetbrains.rider.model.MakeWritableRequest
import com.jetbrains.rider.model.RdMakeWritableResultKind
import com.jetbrains.rider.model.rdEnsureWritableHandlerModel
import com.jetbrains.rider.protocol.components.StandInBackendPeer
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RiderEnsureWritableListenerJobsTest {
  @TempDir
  lateinit var dir: Path

  /** The backend asks the registered listener before it changes a file: a read-only one is not writable, and stays so when the user declines. */
  @Test
  fun `a read-only file is not writable for the backend and stays read-only when the user declines`() {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    // setWritable(false) removes write permission from the file on disk before the backend asks
    // about it.
    val file = Files.writeString(dir.resolve("a.cpp"), "int x;\n").toFile().apply { setWritable(false) }
    val model = StandInBackendPeer.of(project.protocolHost.protocol)!!.protocol.rdEnsureWritableHandlerModel
    assertEquals(false, model.isWritable.sync(file.path))
    // makeWritable takes a list of paths and reports one result kind for the request.
    assertEquals(RdMakeWritableResultKind.FAILURE, model.makeWritable.sync(MakeWritableRequest(listOf(file.path))).result)
  }
}
