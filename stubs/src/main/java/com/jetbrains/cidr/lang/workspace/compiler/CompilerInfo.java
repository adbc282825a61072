// Stand-in for the C/C++ language engine's compiler information: what a compiler predefines, supports and searches.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Public final fields, set once by the constructor, hold a compiler's switches, macros, features,
 * search paths, implicit includes and warnings.
 */
public class CompilerInfo {
  public final CidrCompilerSwitches switches;
  public final List<String> defines;
  public final Map<OCCompilerFeatures.Type<?>, Object> features;
  public final List<HeadersSearchPath> headerSearchPaths;
  public final List<File> implicitIncludes;
  public final List<File> implicitIncludeUrls;
  public final List<String> warnings;

  public CompilerInfo(CidrCompilerSwitches switches, List<String> defines, Map<OCCompilerFeatures.Type<?>, Object> features,
                      List<HeadersSearchPath> headerSearchPaths, List<File> implicitIncludes, List<File> implicitIncludeUrls,
                      List<String> warnings) {
    this.switches = switches;
    this.defines = defines;
    this.features = features;
    this.headerSearchPaths = headerSearchPaths;
    this.implicitIncludes = implicitIncludes;
    this.implicitIncludeUrls = implicitIncludeUrls;
    this.warnings = warnings;
  }
}
