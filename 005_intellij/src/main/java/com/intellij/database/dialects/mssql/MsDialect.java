/*
 * Describes SQL Server behaviour to the database tooling. It builds qualified identifiers for DDL,
 * decides which parsed statements should make the model be re-read, and runs two small catalog
 * queries on a live connection. The constructor fixes the Dbms value, which later steers
 * sqlSetSearchPath, and hands a SQL Server type helper to the shared T-SQL base class. The only
 * link between methods is that qualifiedIdentifier relies on qualify to decide whether the catalog
 * part is written.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.Version;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.mssql.MsTypes;
import com.intellij.sql.dialects.mssql.psi.MssqlAlterDatabaseStatement;
import com.intellij.sql.dialects.mssql.psi.MssqlFileGroupDefinition;
import com.intellij.sql.psi.SqlCallStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlAlterInstructionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MsDialect extends AbstractTsqlDialect implements DatabaseDialect {
  /**
   * The product variant this dialect serves; getDbms returns it and sqlSetSearchPath tests it
   * against the Azure-like group.
   */
  private final Dbms myDbms;

  public MsDialect(@NotNull Dbms dbms) {
    super(new TypeHelper.MsTypeHelper());
    myDbms = dbms;
  }

  @Override
  public @NotNull Dbms getDbms() {
    return myDbms;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "SQL Server";
  }

  /**
   * Always attaches the schema (held in the local named database) and attaches the catalog (held
   * in db) only when qualify accepts source, so a plain table gets both levels while any other
   * object gets the schema alone; the final two nulls leave the remaining name level empty.
   */
  @Override
  @NotNull
  public DdlBuilder qualifiedIdentifier(@NotNull DdlBuilder ddlBuilder,
                                        @NotNull String id,
                                        @Nullable DasObject anchor,
                                        @NotNull DasObject source) {
    boolean qualify = qualify(source);
    DasObject database = DasUtil.getSchemaObject(source);
    DasObject db = DasUtil.getCatalogObject(source);
    return ddlBuilder
      .qualifiedRef(anchor, id,
                    database, DasUtil.getName(database),
                    qualify ? db : null, qualify ? DasUtil.getName(db) : null,
                    null, null);
  }

  /**
   * Gives true only for DasTable instances whose kind is TABLE; non-table objects and table
   * objects of another kind get false.
   */
  public boolean qualify(DasObject source) {
    if (!(source instanceof DasTable)) return false;
    ObjectKind kind = source.getKind();
    return kind == ObjectKind.TABLE;
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    // Azure-like products get null, meaning no statement; every other product uses the base T-SQL
    // statement.
    if (myDbms.in(Dbms.AZURE_LIKE)) return null;
    return super.sqlSetSearchPath(path);
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public boolean similarTo(@NotNull DatabaseDialect dialect) {
    return dialect instanceof MsDialect;
  }

  /**
   * Returns true for ALTER DATABASE whose settings clause begins with ONLINE or OFFLINE, for ALTER
   * DATABASE with an alter instruction holding a filegroup definition or FILEGROUP token, and for
   * calls to sp_addlinkedserver or sp_dropserver; anything else is left to the base class.
   */
  @Override
  public boolean triggersIntrospection(@NotNull PsiElement element) {
    if (element instanceof MssqlAlterDatabaseStatement) {
      for (PsiElement child : SqlImplUtil.sqlChildren(element)) {
        if (PsiUtilCore.getElementType(child) == SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE) {
          IElementType type = PsiUtilCore.getElementType(child.getFirstChild());
          if (type == MsTypes.MSSQL_ONLINE || type == MsTypes.MSSQL_OFFLINE) return true;
        }
        else if (child instanceof SqlAlterInstructionImpl && SqlImplUtil.sqlChildren(child).find(
          o -> o instanceof MssqlFileGroupDefinition || PsiUtilCore.getElementType(o) == MsTypes.MSSQL_FILEGROUP) != null) {
          return true;
        }
      }
    }
    if (element instanceof SqlCallStatement) {
      SqlFunctionCallExpression call = PsiTreeUtil.getChildOfType(element, SqlFunctionCallExpression.class);
      // A call with no function expression or name leaves name null, which matches neither
      // procedure; the match is case-sensitive, so SP_DROPSERVER falls through.
      SqlReferenceExpression referenceExpression = call != null? call.getNameElement() : null;
      String name = referenceExpression != null? referenceExpression.getName() : null;
      if ("sp_addlinkedserver".equals(name) || "sp_dropserver".equals(name)) return true;
    }
    return super.triggersIntrospection(element);
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable tableElement, @NotNull DatabaseConnectionCore connection) throws Exception {
    // Runs sp_spaceused on the escaped qualified table name and returns the result row's rows
    // column under the key rows.
    return DbImplUtilCore.resultRowAsMap(connection, String.format("EXEC sp_spaceused '%s'", DbImplUtilCore.escapeStr(QNameUtil.getQualifiedName(tableElement))), "rows", "rows");
  }

  @Override
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnectionCore connection) throws SQLException {
    // skip the built-in system databases (ids 1-4)
    return DbImplUtilCore.executeAndGetResult(connection, "SELECT [name] FROM sys.databases d WHERE d.database_id > 4", DbImplUtilCore.RS_AS_STRING_LIST);
  }

  /**
   * A null version counts as new enough, so callers without a known server version get true;
   * otherwise 10.50 or higher passes, for example 10.0 fails and 11.0 passes.
   */
  public static boolean isMsSql2008(@Nullable Version version) {
    return version == null || version.isOrGreater(10, 50);
  }
}
