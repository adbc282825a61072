// Stands in for the toolchains subsystem's reader of a host's environment variables.
package com.jetbrains.cidr.cpp.toolchains;

import com.jetbrains.cidr.system.HostMachine;

public abstract class EnvironmentReader {
  protected final HostMachine myHost;

  protected EnvironmentReader(HostMachine host) { myHost = host; }
}
