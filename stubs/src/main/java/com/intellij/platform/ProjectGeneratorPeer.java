// Stand-in for the platform's ProjectGeneratorPeer: the settings a new-project generator's page gathers.
package com.intellij.platform;

public interface ProjectGeneratorPeer<T> {
  T getSettings();
}
