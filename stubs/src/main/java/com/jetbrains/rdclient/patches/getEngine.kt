// Stand-in for the thin client's patch engine of a session, which applies the backend's patches to the frontend's
// documents; the typing sessions that would start patches are not in the build, so none is ever active.
@file:JvmName("PatchEngineKt")
package com.jetbrains.rdclient.patches

import com.intellij.openapi.client.ClientAppSession

class PatchEngine : com.jetbrains.rd.ide.requests.RdPatchEngine {
  /** Whether a patch is being applied: none here. */
  val hasActivePatch: Boolean get() = false
}

private val engines = java.util.WeakHashMap<ClientAppSession, PatchEngine>()

/** The session's patch engine, one a session. */
fun ClientAppSession.getEngine(): PatchEngine = synchronized(engines) { engines.getOrPut(this) { PatchEngine() } }

/** Whether the frontend edits through the patch engine rather than the frontend layer's typing sessions: the typing sessions here. */
val isPatchEngineEnabled: Boolean get() = false

/** Whether typed keys go to the backend in typing sessions: they do, as the patch engine is off. */
fun isTypingSessionEnabled(): Boolean = !isPatchEngineEnabled

/** The same, in the form of a call. */
@JvmName("patchEngineEnabled")
fun isPatchEngineEnabled(): Boolean = isPatchEngineEnabled
