// Stand-in for the C/C++ language engine's CUDA toolkit description: where the toolkit is installed.
package com.jetbrains.cidr.lang.workspace.compiler;

public final class CUDAToolkitInfo {
  private final String installPath;
  private final boolean wslInstall;

  public CUDAToolkitInfo(String installPath, boolean wslInstall) {
    this.installPath = installPath;
    this.wslInstall = wslInstall;
  }

  public String getInstallPath() { return installPath; }

  public boolean isWslInstall() { return wslInstall; }
}
