// Stands in for the C/C++ tooling's saved settings of a toolchain's Docker host.
package com.jetbrains.cidr.toolchains;

import com.intellij.docker.remote.DockerContainerSettings;
import com.intellij.docker.remote.DockerCredentialsHolder;
import org.jdom.Element;

public interface SettingsHandler {
  DockerCredentialsHolder getDockerCredentials();
  DockerContainerSettings getContainerSettings();
  void save(Element element);
  void load(Element element);
  SettingsHandler copy();
  SettingsHandler copyToNewToolchain();
  void clear();
}
