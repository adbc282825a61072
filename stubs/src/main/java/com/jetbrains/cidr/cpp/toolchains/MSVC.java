// Stand-in for the toolchains subsystem's MSVC tool set: holds its options; vcvars use is a flag.
package com.jetbrains.cidr.cpp.toolchains;

import kotlin.Pair;

import java.util.List;

public class MSVC extends CPPToolSet {
  private String toolsVersion;
  private boolean useVcVars = true;

  public MSVC() { super(Kind.MSVC); }

  public String getToolsVersion() { return toolsVersion; }
  public void setToolsVersion(String toolsVersion) { this.toolsVersion = toolsVersion; }
  public boolean isUseVcVars() { return useVcVars; }
  public void setUseVcVars(boolean useVcVars) { this.useVcVars = useVcVars; }

  /** Architecture and platform options of an MSVC tool set, as (architecture, platform). */
  public static Pair<String, String> getOptions(List<? extends Option> options) {
    String arch = null, platform = null;
    for (Option o : options) {
      if ("architecture".equals(o.getName())) arch = o.getValue();
      if ("platform".equals(o.getName())) platform = o.getValue();
    }
    return new Pair<>(arch, platform);
  }

  /** The clang-cl flag that selects the target bitness of an architecture (-m32/-m64), or null. */
  public static String getClangClBitnessFlag(String architecture) {
    if (architecture == null) return null;
    if (architecture.equals("x86") || architecture.endsWith("_x86") || architecture.equals("arm")) return "-m32";
    return "-m64";
  }


}
