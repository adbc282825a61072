// Stand-in for the platform's SdkConfigurationUtil: registers SDKs in the application's SDK table.
package com.intellij.openapi.projectRoots.impl;

import com.intellij.idea.Host;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkConfigurationUtil {
  private static final List<Sdk> ourSdks = new CopyOnWriteArrayList<>();

  public static void addSdk(Sdk sdk) {
    ourSdks.add(sdk);
    Host.out.invoke("[sdk] added " + sdk.getName() + " at " + sdk.getHomePath());
  }

  public static List<Sdk> getSdks() { return List.copyOf(ourSdks); }
}
