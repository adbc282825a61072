package com.intellij.sql.psi;

import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives a language's execution flow analyzer for a project; registered per language at point
 * {@code com.intellij.sql.executionFlowAnalyzerProvider} (our name).
 */
public interface ExecutionFlowAnalyzerProvider<T> {
  LanguageExtension<ExecutionFlowAnalyzerProvider<PsiElement>> EP = new LanguageExtension<>("com.intellij.sql.executionFlowAnalyzerProvider");

  @Nullable ExecutionFlowAnalyzer<T> getAnalyzer(@NotNull Project project);
}
