// Stand-in for the toolchains subsystem's cache of MSVC compiler versions (cl.exe prints its version; there is no
// MSVC on this machine, so none is known).
package com.jetbrains.cidr.cpp.toolchains.msvc;

import com.intellij.openapi.components.Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service
public final class MSVCCompilerToVersionCacheService {
  private final Map<String, String> myVersions = new ConcurrentHashMap<>();

  public String getCompilerVersion(String compilerPath) { return myVersions.get(compilerPath); }

  public void putCompilerVersion(String compilerPath, String version) { myVersions.put(compilerPath, version); }
}
