// Stand-in for the SSH plug-in's SshUiData: a configuration as its settings page edits it.
package com.intellij.ssh.ui.unified;

import com.intellij.ssh.config.unified.SshConfig;

public final class SshUiData {
  public SshUiData(SshConfig config) {
  }

  /** The stand-in keeps no credentials of a configuration, so none are left to clear. */
  public void enforceEmptyCredentials() {
  }
}
