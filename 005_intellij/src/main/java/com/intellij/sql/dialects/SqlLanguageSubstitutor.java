package com.intellij.sql.dialects;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;

import org.jetbrains.annotations.NotNull;

/**
 * An SQL file is read in its dialect: the one the project's dialect mappings give it.
 */
public final class SqlLanguageSubstitutor extends LanguageSubstitutor {
  @Override
  public @NotNull Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
    return SqlDialectMappings.getMapping(project, file);
  }
}
