package com.intellij.sql.dialects.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.psi.SqlDbElementType;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the PostgreSQL family's SQL dialects: the database a data source connects to, whether a place is inside a
 * PL/pgSQL body, and the names a trigger function sees implicitly (the NEW and OLD rows, the TG_ variables).
 */
public abstract class PgDialectBase extends SqlLanguageDialectBase {
  private final ReservedEntity myNewTableAlias = new ReservedEntity(getDbms(), "new", SqlDbElementType.TABLE);
  private final ReservedEntity myOldTableAlias = new ReservedEntity(getDbms(), "old", SqlDbElementType.TABLE);
  private final Map<String, ReservedEntity> myTriggerStringImplicits =
    SqlDialectImplUtilCore.buildEntities(getDbms(), ObjectKind.VARIABLE, "TG_NAME", "TG_WHEN", "TG_LEVEL", "TG_OP",
                                         "TG_RELNAME", "TG_TABLE_NAME", "TG_TABLE_SCHEMA");
  private final ReservedEntity myTriggerNArgsColumn = new ReservedEntity(getDbms(), "TG_NARGS", ObjectKind.VARIABLE);
  private final ReservedEntity myTriggerArgVColumn = new ReservedEntity(getDbms(), "TG_ARGV", ObjectKind.VARIABLE);

  protected PgDialectBase(@NotNull String id) {
    super(id);
  }

  /**
   * The database named by the data source's connection, or null when it names none.
   */
  protected static @Nullable ObjectName getDbName(@Nullable DbDataSource dataSource) {
    String name = SqlDialectImplUtilCore.getDatabaseName(SqlImportUtil.getConnectionConfig(dataSource));
    return name == null ? null : ObjectName.plain(name);
  }

  /**
   * Whether the element is inside a lazily parsed code block (a function or DO body), whose text is PL/pgSQL.
   */
  public static boolean inPl(@NotNull PsiElement element) {
    for (ASTNode node = element.getNode(); node != null; node = node.getTreeParent()) {
      if (node.getElementType() == PgElementTypes.Misc.PG_LAZY_CODE_BLOCK) return true;
    }
    return false;
  }

  public @NotNull ReservedEntity getNewTableAlias() {
    return myNewTableAlias;
  }

  public @NotNull ReservedEntity getOldTableAlias() {
    return myOldTableAlias;
  }

  public @NotNull Map<String, ReservedEntity> getTriggerStringImplicits() {
    return myTriggerStringImplicits;
  }

  public @NotNull ReservedEntity getTriggerNArgsColumn() {
    return myTriggerNArgsColumn;
  }

  public @NotNull ReservedEntity getTriggerArgVColumn() {
    return myTriggerArgVColumn;
  }
}
