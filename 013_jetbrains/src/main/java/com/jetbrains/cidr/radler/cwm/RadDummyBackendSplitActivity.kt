/*
 * Checks at project startup that the backend split half of the C++ support runs where expected,
 * and wires that half to the frontend over the protocol model. When a client project session is
 * initialized, SessionListener touches the two model extensions for that session; once the dummy
 * model extension exists, ProtocolListener flags the backend as ready and answers frontend
 * requests. The startup activity itself only logs.
 */
package com.jetbrains.cidr.radler.cwm

import com.intellij.cpp.split.protocol.model.CppDumbModel
import com.intellij.cpp.split.protocol.model.CppRdExampleResponse
import com.intellij.cpp.split.protocol.model.cppDumbModel
import com.intellij.cpp.split.protocol.model.cppTypingAssistSettingsSyncModel
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppModeAssertions
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.setSuspend
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.protocolModel

class RadDummyBackendSplitActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Backend mode is checked first, so on a remote host the plugin-set lookup below is never
    // reached.
    if (AppModeAssertions.isBackend()) {
      LOG.info("[Cpp] Running 'backend.split' activity in backend mode")
    }
    else if (PluginManagerCore.getPluginSet().isPluginEnabled(cwmPluginId)) {
      LOG.info("[Cpp] Running 'backend.split' activity as a part of CWM plugin")
    }
    else {
      // Reached when neither condition holds; nothing is done here besides logging.
      LOG.error("[Cpp] 'backend.split' should be loaded only on remote host or with enabled CWM plugin")
    }
  }

  class ProtocolListener : SolutionExtListener<CppDumbModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: CppDumbModel) {
      LOG.info("[Cpp] 'backend.split' extension created")
      model.isBackendReady.set(true)
      model.doRequest.setSuspend { _, request ->
        LOG.info("[Cpp] Got request from frontend-split: $request")
        // The handler echoes the request's number back, e.g. a request with number 7 yields a
        // response carrying 7.
        CppRdExampleResponse(request.number)
      }
      LOG.info("[Cpp] 'backend.split' extension initialized")
    }
  }

  class SessionListener : RemoteClientSessionListener {
    override fun projectSessionInitialized(lifetime: Lifetime, session: ClientProjectSession) {
      LOG.info("[Cpp] 'backend.split': new session '${session.name}' created")
      val protocolModel = session.protocolModel
      // Accessing the extensions creates them for this session
      protocolModel.cppDumbModel
      protocolModel.cppTypingAssistSettingsSyncModel
    }
  }
}
