/*
 * On project startup in the thin client, waits for the backend to report readiness through the
 * cppDumbModel protocol model, sends a request carrying a random number and checks that the
 * response echoes it. execute logs, asserts the app mode and then launches a coroutine on the EDT
 * in the injected scope, so execute itself returns without waiting for the backend.
 * SessionListener only reads the same model when a project session is initialized.
 */
package com.intellij.cpp.frontend.split

import com.intellij.cpp.split.protocol.model.CppRdExampleRequest
import com.intellij.cpp.split.protocol.model.cppDumbModel
import com.intellij.idea.AppModeAssertions
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.connection.ClientSessionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.random.Random

class CppDummyFrontendSplitActivity(
  val coroutineScope: CoroutineScope
) : ProjectActivity {

  private class SessionListener : ClientSessionListener {

    /**
     * Reads cppDumbModel from the session's protocol model and discards the value.
     */
    override fun projectSessionInitialized(lifetime: Lifetime, session: ClientProjectSession) {
      session.protocolModel.cppDumbModel
    }
  }

  override suspend fun execute(project: Project) {
    val logger = Logger.getInstance(CppDummyFrontendSplitActivity::class.java)
    logger.info("[Cpp] Running 'frontend.split' activity")

    // Logger.assertTrue logs an error when false but does not stop execution.
    logger.assertTrue(AppModeAssertions.isFrontend(), "'frontend.split' should only run in thin client")

    val model = project.frontendProjectSession.protocolModel.cppDumbModel

    coroutineScope.launch(Dispatchers.EDT) {
      logger.info("[Cpp] Waiting 'backend.split' to be ready")
      // Suspends until isBackendReady becomes true.
      model.isBackendReady.nextTrueValue()
      val request = CppRdExampleRequest(Random.nextInt())
      logger.info("[Cpp] Sending request to 'backend.split': $request")
      // The call is bound to the project lifetime, so it is cancelled when that lifetime ends.
      val response = model.doRequest.startSuspending(project.lifetime, request)
      logger.info("[Cpp] Got response from 'backend.split': $response")
      // Compares only the number field, e.g. request 42 must yield response number 42.
      logger.assertTrue(response.number == request.number, "Expected response message to be equal to the request message")
    }
  }
}
