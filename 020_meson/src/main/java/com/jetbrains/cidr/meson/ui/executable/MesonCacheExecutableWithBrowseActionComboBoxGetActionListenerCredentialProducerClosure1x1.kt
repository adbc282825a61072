package com.jetbrains.cidr.meson.ui.executable

import com.intellij.remote.RemoteCredentials
import com.intellij.util.Consumer
import kotlinx.coroutines.CoroutineScope

// Passes the SSH credentials of the selected toolchain (or null) to the consumer
internal fun MesonCacheExecutableWithBrowseActionComboBoxGetActionListenerCredentialProducerClosure1x1(
  comboBox: MesonCacheExecutableWithBrowseActionComboBox,
  consumer: Consumer<in RemoteCredentials>,
): suspend CoroutineScope.() -> Unit = {
  consumer.consume(comboBox.toolchainProperty.get()?.hostData?.sshConfig?.copyToCredentials())
}
