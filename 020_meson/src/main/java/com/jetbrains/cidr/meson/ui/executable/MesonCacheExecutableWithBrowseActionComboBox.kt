// The meson executable field of the Meson core's settings (absent from the tree): an editable combo box with a browse
// button, which chooses the executable on the machine of the selected toolchain.
package com.jetbrains.cidr.meson.ui.executable

import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.ui.ComboBox
import com.intellij.platform.ide.progress.ModalTaskOwner
import com.intellij.platform.ide.progress.TaskCancellation
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.remote.RemoteCredentials
import com.intellij.ui.ComboboxWithBrowseButton
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.meson.bundle.MesonBundle
import java.awt.event.ActionListener

class MesonCacheExecutableWithBrowseActionComboBox(val toolchainProperty: ObservableProperty<CPPToolchains.Toolchain?>) :
  ComboboxWithBrowseButton(ComboBox<Any>().apply { isEditable = true }) {
  init {
    addActionListener(getActionListener())
  }

  /**
   * Asks the SSH credentials of the toolchain's host: with none (a toolchain on this machine) the file is chosen here;
   * an SSH host's files are browsed by the host's remote file chooser, which this host lacks.
   */
  fun getActionListener(): ActionListener = ActionListener {
    var credentials: RemoteCredentials? = null
    runWithModalProgressBlocking(ModalTaskOwner.component(this), MesonBundle.message("settings.profile.meson.executable"), TaskCancellation.cancellable(),
                                 MesonCacheExecutableWithBrowseActionComboBoxGetActionListenerCredentialProducerClosure1x1(this) { credentials = it })
    val remote = credentials
    if (remote != null) {
      println("[host] choose file on ${remote.userName}@${remote.host}:${remote.port}: no remote file chooser here")
      return@ActionListener
    }
    val descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor().withTitle(MesonBundle.message("settings.profile.meson.executable"))
    FileChooser.chooseFile(descriptor, null, null) { comboBox.editor.item = it.path }
  }
}
