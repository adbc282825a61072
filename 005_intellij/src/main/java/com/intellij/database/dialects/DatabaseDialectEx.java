/*
 * Extends the dialect contract with DBMS-specific scripting, search-path and metadata-loading
 * hooks that concrete dialects fill in. Abstract methods make each subclass answer capability
 * questions and render names, while the other methods supply conservative defaults: null types, an
 * empty database list and table info, no loaded search path, and no JDBC switching. LIKE support
 * is the one default that consults another extension, the JDBC helper registered for the dialect's
 * DBMS.
 */
package com.intellij.database.dialects;

import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.Version;
import com.intellij.psi.PsiElement;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseDialectEx implements DatabaseDialect, CasingProvider {
  /**
   * Extension point keyed by DBMS; getLikeSupport looks up the helper for getDbms() through it.
   */
  private static final DbmsExtension<JdbcHelper> JDBC_HELPER_EP = new DbmsExtension<>("com.intellij.database.jdbcHelper");

  public abstract String catToScript(@NotNull String name, @Nullable ObjectKind object, boolean explicitCast, boolean skipDot, @NotNull Casing casing);

  public abstract @NotNull DdlBuilder qualifiedIdentifier(@NotNull DdlBuilder b, @NotNull String name, @Nullable DasObject principalParent, @NotNull DasObject object);

  /**
   * The default gives no mapping (null) for any user-defined type.
   */
  public @Nullable DataType convertUDTToDataType(@NotNull DasUserDefinedType userDefinedType) {
    return null;
  }

  @Nullable
  public DasType getDasType(@Nullable PsiElement context, @NotNull DbElement type) {
    return null;
  }

  public abstract @Nullable ObjectKind getSearchPathObjectKind();

  /**
   * @see SearchPath
   */
  public abstract boolean supportsSearchPath();

  public abstract @Nullable String sqlSetSearchPath(@NotNull SearchPath searchPath);

  public abstract @Nullable String sqlResetSearchPath();

  public abstract boolean supportsInsertDefaultIntoAutoVal();

  public abstract boolean supportsSchemaChanging();

  public abstract boolean supportsQualificationBySchema();

  public abstract boolean supportsQualifiedAsteriskInCalls();

  public @NotNull JdbcHelper.LikeSupport getLikeSupport(@Nullable Version version) {
    // The version argument is ignored here, and requireNonNull throws NullPointerException when no
    // JDBC helper is registered for this DBMS, so a dialect that keeps this default needs a
    // helper.
    return Objects.requireNonNull(JDBC_HELPER_EP.forDbms(getDbms())).getLikeSupport();
  }

  /**
   * The default returns an empty list without using the connection.
   */
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnectionCore connection) throws Exception {
    return Collections.emptyList();
  }

  @Deprecated
  public abstract @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder b, @NotNull DasRoutine procedure);

  @Deprecated
  public abstract @NotNull DdlBuilder sqlDefinePrototype(DdlBuilder b, DasRoutine r, boolean includeName, boolean defaultValues);

  public abstract boolean supportsLoadDatabaseList();

  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnectionCore connection) throws Exception {
    return Collections.emptyMap();
  }

  /**
   * The default runs no SQL and returns null, so no search path is loaded.
   */
  public @Nullable SearchPath tryToLoadSearchPath(@NotNull DatabaseConnectionCore connection) throws SQLException {
    return null;
  }

  /**
   * The default answers false for every object kind.
   */
  public boolean shouldSwitchThroughJdbc(@NotNull ObjectKind kind) {
    return false;
  }

  @Override
  public String toString() {
    // super is Object's toString, so the result looks like "SomeDialect@1b6d3586[<dbms name>]".
    return super.toString() + "[" + getDbms().getName() + "]";
  }
}
