// Stand-in for the CMake workspace's ReloadFlag (used by 007_wizard and 011_west): what a load dependency asks the
// workspace to do once it completes.
package com.jetbrains.cidr.cpp.cmake.workspace;

public enum ReloadFlag {
  FORCE_RELOAD, RELOAD_ONLY_WHEN_CHANGED, NO_RELOAD
}
