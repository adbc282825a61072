package com.intellij.database.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a DBMS's database side answers outside its SQL language: its name, literals and native types, aliases, and
 * which statements change its model. One is registered per DBMS.
 */
public interface DatabaseDialect {
  DbmsExtension<DatabaseDialect> EP = new DbmsExtension<>("com.intellij.database.dialect");

  @NotNull Dbms getDbms();

  @NotNull String getDisplayName();

  /** The SQL literal of the bytes. */
  String getBinaryLiteralString(byte @NotNull [] binaryData);

  /** The {@link java.sql.Types} code of a native column type. */
  int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName);

  boolean canUnquoteAlias(@NotNull String alias, @Nullable ObjectKind kind, boolean afterAS);

  boolean similarTo(@NotNull DatabaseDialect dialect);

  boolean supportsCommonTableExpression();

  boolean supportsInsertInto();

  boolean supportsTableInfo();

  /** Whether running the statement changes the model, so that it must be introspected again. */
  boolean triggersIntrospection(@NotNull PsiElement element);
}
