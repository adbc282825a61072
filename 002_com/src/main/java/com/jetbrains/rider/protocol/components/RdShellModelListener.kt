/*
 * Connects the shell protocol model to the client once its extension is created. It registers
 * processes reported by the model, records the shell load time when the model reports
 * initialization, and notifies the user when caches are corrupted. It also installs the handlers
 * the backend calls for statistics consent, credential storage and thread dumps. Every
 * subscription and handler is bound to the given lifetime. The two private extensions convert
 * between the protocol's credential types and the password store's types.
 */
package com.jetbrains.rider.protocol.components

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.generateServiceName
import com.intellij.diagnostic.StartUpMeasurer
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.internal.statistic.utils.StatisticsUploadAssistant
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.TimeoutUtil
import com.jetbrains.rd.framework.impl.RdSecureString
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.framework.util.setSuspend
import com.jetbrains.rd.platform.util.toRdTask
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.clrmd.CollectThreadDumpRequest
import com.jetbrains.rider.clrmd.requestThreadDumpForClrProcesses
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilingProcesses
import com.jetbrains.rider.model.CredentialsKey
import com.jetbrains.rider.model.CredentialsValue
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.protocol.ReSharperBackendPresenter
import com.jetbrains.rider.protocol.getProjectSessionOrNull
import com.jetbrains.rider.settings.RdClientDotnetBundle
import kotlinx.coroutines.Dispatchers

class RdShellModelListener : RootExtListener<RdShellModel> {
  override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: RdShellModel) {
    // Each process entry carries its own lifetime, so its registrations end when that entry leaves
    // the collection.
    model.riderInternalProcesses.view(lifetime) { processLifetime, info ->
      RiderEnvironment.addRiderProcess(info.pid, processLifetime)
      if (info.isDotnetProcess) {
        DotnetSelfProfilingProcesses.add(processLifetime, info.userFriendlyName, info.pid)
      }
    }

    model.initialized.whenTrue(lifetime) {
      // Writes the milliseconds elapsed since the startup measurer's start time into the host's
      // flow when initialized becomes true.
      ShellHost.getInstance(session).shellLoadedTimeMsFlow.value = TimeoutUtil.getDurationMillis(StartUpMeasurer.getStartTime())
    }

    model.cachesCorrupted.advise(lifetime) {
      // No notification is shown while the host flag marks the cache invalidation as manual.
      if (ShellHost.getInstance(session).manualInvalidateCaches)
        return@advise
      val notification = Notification(
        "InvalidateCaches",
        RdClientDotnetBundle.message(
          "notification.content.resharper.caches.corrupted.template",
          ReSharperBackendPresenter.getBackendName(),
          ApplicationNamesInfo.getInstance().productName),
        NotificationType.ERROR)
        .setListener(RdShellModelListenerExtensionCreatedClosure3x1())

      // without a project session the notification is shown at application level
      val projectSession = session.getProjectSessionOrNull()
      notification.notify(projectSession?.project)
    }

    model.sendUsageStatistic.set { _ ->
      StatisticsUploadAssistant.isSendAllowed()
    }

    // The lookup runs on the IO dispatcher. A missing store entry resolves to null rather than to
    // an empty value.
    model.getCredentials.set(handlerScheduler = Dispatchers.IO.asRdScheduler) { _, credentialsKey ->
      PasswordSafe.instance.getAsync(credentialsKey.getAsCredentialAttributes())
        .then { it?.getAsCredentialsValue() }
        .toRdTask()
    }
    model.setCredentials.set { _, rdCredentials ->
      val credentials = Credentials(rdCredentials.value.username, rdCredentials.value.password.contents)
      PasswordSafe.instance.set(rdCredentials.key.getAsCredentialAttributes(), credentials)
      // The task completes with Unit as soon as the store call returns.
      RdTask.fromResult(Unit)
    }
    model.collectBackendDump.setSuspend(handlerScheduler = Dispatchers.IO.asRdScheduler) { _, args ->
      val request = CollectThreadDumpRequest.automaticDiagnostics(args.requestDescription)
      val outputFile = requestThreadDumpForClrProcesses(request, args.pid)
      // Returns the canonical path of the trimmed dump file, or null when no dump file was
      // produced.
      return@setSuspend outputFile?.trimmedFile?.canonicalPath
    }
  }

  private fun Credentials.getAsCredentialsValue(): CredentialsValue {
    // A null name or password becomes an empty string, so the returned value always has both
    // fields.
    val username = userName ?: ""
    val password = passwordAsString ?: ""
    return CredentialsValue(username, RdSecureString(password))
  }

  private fun CredentialsKey.getAsCredentialAttributes(): CredentialAttributes {
    val key = this.key
    val subsystem = this.subsystem
    // The service name is built from the subsystem and key, so get and set resolve the same store
    // entry for equal keys.
    return CredentialAttributes(generateServiceName(subsystem, key))
  }

}
