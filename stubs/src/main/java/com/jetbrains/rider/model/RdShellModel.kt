// Stand-in for the backend protocol's shell model (generated; a root extension the backend creates as it starts, which
// 002's RdShellModelListener takes): the processes the backend runs for the IDE, whether it has initialized, its signal
// that its caches are corrupted, and the calls it makes to the frontend: whether it may send usage statistics, the
// credentials it keeps in the IDE's password safe, a thread dump of one of its processes; the name of its release wave. Written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSet
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.nullable

class RdShellModel : RdBindableBase() {
  val riderInternalProcesses: RdSet<RiderInternalProcessInfo> = RdSet(RiderInternalProcessInfo)
  val initialized: RdOptionalProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val cachesCorrupted: RdSignal<Unit> = RdSignal(FrameworkMarshallers.Void)
  val sendUsageStatistic: RdCall<Unit, Boolean> = RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Bool)
  val getCredentials: RdCall<CredentialsKey, CredentialsValue?> = RdCall(CredentialsKey, CredentialsValue.nullable())
  val setCredentials: RdCall<CredentialsKeyValue, Unit> = RdCall(CredentialsKeyValue, FrameworkMarshallers.Void)
  val collectBackendDump: RdCall<CollectBackendDumpArgs, String?> = RdCall(CollectBackendDumpArgs, FrameworkMarshallers.String.nullable())
  /** The marketing name of the backend's release wave, which it sets when it has one. */
  val waveMarketingName: RdOptionalProperty<String> = RdOptionalProperty(FrameworkMarshallers.String)

  init {
    listOf("riderInternalProcesses" to riderInternalProcesses, "initialized" to initialized, "cachesCorrupted" to cachesCorrupted,
      "sendUsageStatistic" to sendUsageStatistic, "getCredentials" to getCredentials, "setCredentials" to setCredentials,
      "collectBackendDump" to collectBackendDump, "waveMarketingName" to waveMarketingName).forEach(bindableChildren::add)
  }

  override fun deepClone(): RdShellModel = RdShellModel()
}

val IProtocol.rdShellModel: RdShellModel get() = getOrCreateExtension("rdShellModel", ::RdShellModel)
