// Stands in for the C/C++ tooling's WSL helpers: distributions exist only on Windows.
package com.jetbrains.cidr.toolchains.wsl;

import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.openapi.util.SystemInfoRt;

public final class WSLCidrUtil {
  public static WSLDistribution getDistributionByMsId(String msId) {
    return SystemInfoRt.isWindows && msId != null ? new WSLDistribution(msId) : null;
  }
}
