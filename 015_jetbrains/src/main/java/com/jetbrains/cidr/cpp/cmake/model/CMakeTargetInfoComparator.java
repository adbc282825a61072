/*
 * Orders per-profile target infos: targets whose declaring file equals the given top script come
 * first, then by declaring-file path, then by target name. Both string comparisons are
 * case-sensitive.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.Comparator;

/** Targets of the top CMakeLists.txt first, then by the declaring file, then by name. */
final class CMakeTargetInfoComparator implements Comparator<CMakeProfileTargetInfo> {
  private final @NotNull File myTopCMakeLists;

  CMakeTargetInfoComparator(@NotNull File topCMakeLists) {
    myTopCMakeLists = topCMakeLists;
  }

  @Override
  public int compare(CMakeProfileTargetInfo o1, CMakeProfileTargetInfo o2) {
    boolean top1 = o1.cmakeFile.equals(myTopCMakeLists);
    boolean top2 = o2.cmakeFile.equals(myTopCMakeLists);
    // Example: if o1 is declared in the top file and o2 is not, the result is -1, so o1 sorts
    // first whatever the paths or names.
    if (top1 != top2) return top1 ? -1 : 1;
    int byFile = o1.cmakeFile.getPath().compareTo(o2.cmakeFile.getPath());
    return byFile != 0 ? byFile : o1.targetName.compareTo(o2.targetName);
  }
}
