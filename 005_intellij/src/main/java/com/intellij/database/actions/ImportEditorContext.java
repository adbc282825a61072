/*
 * Holds what an import editor needs to know about its target database: the data source, an
 * optional namespace and search path, and an ImportManager chosen by the data source's DBMS and
 * version. The tables of the namespace's top single namespace are collected once, at construction.
 * getImportType checks names against that fixed list to choose between importing into an existing
 * table or a new one. The other getters derive the project, dialects, naming and casing from the
 * data source on each call.
 */
package com.intellij.database.actions;

import com.intellij.database.Dbms;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.ImportType;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbNamespace;
import com.intellij.database.psi.DbTable;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.project.Project;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class ImportEditorContext {
  @NotNull private final DbDataSource myDataSource;
  @Nullable private final SearchPath mySearchPath;
  private final ImportManager myManager;
  private final DbNamespace myNamespace;
  private final @Unmodifiable List<DbTable> myTables;

  public ImportEditorContext(@NotNull DbDataSource dataSource,
                             @Nullable DbNamespace namespace,
                             @Nullable SearchPath searchPath) {
    myManager = ImportManager.of(dataSource.getDbms(), dataSource.getVersion());
    myNamespace = namespace;
    // This must run after myNamespace is set, because getContextTables reads it. The list is built
    // only here, so tables added later are not seen.
    myTables = getContextTables();
    myDataSource = dataSource;
    mySearchPath = searchPath;
  }

  @Nullable
  public DbNamespace getNamespace() {
    return myNamespace;
  }

  @NotNull
  public ImportManager getManager() {
    return myManager;
  }

  public boolean isTableExists(@NotNull String name) {
    // True when any cached table matches the name through DasUtil.byName. With an empty list,
    // every name is reported as missing.
    return ContainerUtil.exists(myTables, DasUtil.byName(name));
  }

  private @Unmodifiable @NotNull List<DbTable> getContextTables() {
    DasNamespace topNamespace = DbImplUtilCore.getTopSingleNamespace(myNamespace);
    // When no top single namespace is found, the context holds no tables, and every consumer is
    // treated as a new table.
    if (topNamespace == null) return ContainerUtil.emptyList();
    return topNamespace.getDasChildren(ObjectKind.TABLE).filter(DbTable.class).toList();
  }

  @NotNull
  public ImportType getImportType(@NotNull String consumerName) {
    // For example, a consumer named "orders" that matches a cached table yields EXISTING_TABLE,
    // and any other name yields NEW_TABLE.
    return isTableExists(consumerName) ? ImportType.EXISTING_TABLE : ImportType.NEW_TABLE;
  }

  @NotNull
  public Project getProject() {
    return myDataSource.getProject();
  }

  @NotNull
  public Dbms getDbms() {
    return myDataSource.getDbms();
  }

  @NotNull
  public final DatabaseDialectEx getDialect() {
    return DbImplUtilCore.getDatabaseDialect(myDataSource);
  }
  
  @NotNull
  public NamingService getNamingService() {
    // The model is passed only when it is a BasicModel; otherwise the naming service receives null
    // in its place.
    return NamingServices.getNamingService(myDataSource.getDbms(), ObjectUtils.tryCast(myDataSource.getModel(), BasicModel.class));
  }
  
  @NotNull
  public SqlLanguageDialect getSqlDialect() {
    return DbSqlUtilCore.getSqlDialect(myDataSource);
  }

  @NotNull
  public CasingProvider getCasingProvider() {
    // Uses the data source's model as the casing provider when it is a BasicModel, and otherwise
    // falls back to the dialect looked up by DBMS.
    return ObjectUtils.chooseNotNull(ObjectUtils.tryCast(myDataSource.getModel(), BasicModel.class),
                                     DbImplUtilCore.getDatabaseDialect(myDataSource.getDbms()));
  }

  @NotNull
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @Nullable
  public SearchPath getSearchPath() {
    return mySearchPath;
  }
}
