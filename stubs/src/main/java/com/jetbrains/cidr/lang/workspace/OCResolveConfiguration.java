// Stand-in for the C/C++ language engine's resolve configuration: the compiler settings each language of a build
// configuration is compiled with (OCWorkspace's configurations implement it).
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCLanguageKind;

import java.util.stream.Stream;

public interface OCResolveConfiguration {
  String getUniqueId();

  String getDisplayName();

  default String getName() { return getDisplayName(); }

  /** The variant of the configuration's target; the host's configurations have none. */
  default OCVariant getVariant() { return null; }

  OCCompilerSettings getCompilerSettings(OCLanguageKind kind);

  /** The settings [file] is compiled with under [kind]; the same for every file here. */
  default OCCompilerSettings getCompilerSettings(OCLanguageKind kind, VirtualFile file) { return getCompilerSettings(kind); }

  Stream<? extends OCCompilerSettings> getAllCompilerSettings();

  /** The language the configuration compiles [file] as, or null when it does not compile it. */
  OCLanguageKind getDeclaredLanguageKind(VirtualFile file);

  /** The source files the configuration compiles. */
  default java.util.Collection<VirtualFile> getSources() { return java.util.List.of(); }

  /** The languages the configuration compiles its sources as. */
  default java.util.Set<OCLanguageKind> getEnabledLanguageKinds() { return java.util.Set.of(); }

  /** A configuration as a workspace's modifiable model edits it. */
  interface ModifiableModel extends OCResolveConfiguration {
    OCWorkspace.ModifiableModel.CompilerSettings getDefaultCompilerSettings();

    OCWorkspace.ModifiableModel.CompilerSettings getLanguageCompilerSettings(com.jetbrains.cidr.lang.CLanguageKind kind);
  }
}
