// Stand-in for the C/C++ language engine's compiler resolver: asks the resolvers plug-ins register (resolveOrNull) under
// com.intellij.cidr.lang.compilerResolver, else asks the compiler for its version and tells its kind.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public interface OCCompilerResolver {
  /** The kind of the compiler, or null when this resolver can't tell. */
  OCCompilerKind resolveOrNull(Path compilerExecutable, CidrToolEnvironment environment);

  com.intellij.openapi.extensions.ExtensionPointName<OCCompilerResolver> EP_NAME =
    new com.intellij.openapi.extensions.ExtensionPointName<>("com.intellij.cidr.lang.compilerResolver");

  /** The kind the first registered resolver tells; else the engine's own guess from the compiler's version text. */
  static OCCompilerKind resolve(Project project, Path compilerExecutable, CidrToolEnvironment environment) {
    for (OCCompilerResolver resolver : EP_NAME.getExtensionList()) {
      OCCompilerKind kind = resolver.resolveOrNull(compilerExecutable, environment);
      if (kind != null) return kind;
    }
    String version;
    try {
      Process p = new ProcessBuilder(compilerExecutable.toString(), "--version").redirectErrorStream(true).start();
      version = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
      p.waitFor(10, TimeUnit.SECONDS);
    }
    catch (Exception e) {
      return UnknownCompilerKind.INSTANCE;
    }
    if (version.contains("clang")) return ClangCompilerKind.INSTANCE;
    if (version.contains("gcc") || version.contains("free software foundation")) return GCCCompilerKind.INSTANCE;
    return UnknownCompilerKind.INSTANCE;
  }
}
