package com.intellij.sql.psi;

import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.database.model.DasModel;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file of SQL: its statements, and the model of the objects its DDL defines.
 */
public interface SqlFile extends PsiFile, SqlElement, DasModel, DasScopeAware {
  @NotNull List<SqlElement> getDdl();
  /** The SQL dialect the file is written in. */
  @NotNull SqlLanguageDialectEx getSqlLanguage();
  @Nullable <T> T getAttributeAt(@NotNull Key<T> attr, int offset);
  boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place);

  /** The walk up from a reference asks each scope as a {@link DasScopeAware}: an SQL scope takes SQL processors. */
  @Override
  default boolean processDeclarations(@NotNull DasScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                                      @NotNull PsiElement place) {
    return !(processor instanceof SqlScopeProcessor) || processDeclarations((SqlScopeProcessor)processor, state, lastParent, place);
  }
}
