// Stand-in for the toolchains subsystem's MSVC tool set: holds its options; vcvars use is a flag.
package com.jetbrains.cidr.cpp.toolchains;

import kotlin.Triple;

import java.util.List;

public class MSVC extends CPPToolSet {
  private String toolsVersion;
  private boolean useVcVars = true;

  public MSVC() { super(Kind.MSVC); }

  public String getToolsVersion() { return toolsVersion; }
  public void setToolsVersion(String toolsVersion) { this.toolsVersion = toolsVersion; }
  public boolean isUseVcVars() { return useVcVars; }
  public void setUseVcVars(boolean useVcVars) { this.useVcVars = useVcVars; }

  /** The architecture of an MSVC tool set, as vcvarsall names it: the host's, then the target's after '_' when they differ. */
  public enum Arch {
    X86("x86"), AMD64("amd64"), ARM("arm"), ARM64("arm64"), X86_AMD64("x86_amd64"), X86_ARM("x86_arm"), X86_ARM64("x86_arm64"),
    AMD64_X86("amd64_x86"), AMD64_ARM("amd64_arm"), AMD64_ARM64("amd64_arm64");

    private final String myName;

    Arch(String name) { myName = name; }

    public String getName() { return myName; }

    /** The option's value: the name vcvarsall takes. */
    public String getValue() { return myName; }

    /** The target architecture's name. */
    public String getTarget() { return myName.substring(myName.indexOf('_') + 1); }

    public static Arch of(String name) {
      for (Arch each : values()) if (each.myName.equals(name)) return each;
      return null;
    }
  }

  /** The platform type of an MSVC tool set, as vcvarsall takes it (empty: desktop). */
  public record Platform(String value) { }

  /** The toolset version of an MSVC tool set, as vcvarsall takes it (-vcvars_ver). */
  public record Version(String value) { }

  /** Architecture, platform and version options of an MSVC tool set, as (architecture, platform, version). */
  public static Triple<Arch, Platform, Version> getOptions(List<? extends Option> options) {
    String arch = null, platform = null, version = null;
    for (Option o : options) {
      if ("architecture".equals(o.getName())) arch = o.getValue();
      if ("platform".equals(o.getName())) platform = o.getValue();
      if ("version".equals(o.getName())) version = o.getValue();
    }
    return new Triple<>(arch == null ? null : Arch.of(arch), platform == null ? null : new Platform(platform),
                        version == null ? null : new Version(version));
  }

  /** The clang-cl flag that selects the target bitness of an architecture (-m32/-m64), or null. */
  public static String getClangClBitnessFlag(Arch architecture) {
    if (architecture == null) return null;
    String target = architecture.getTarget();
    return target.equals("x86") || target.equals("arm") ? "-m32" : "-m64";
  }
}
