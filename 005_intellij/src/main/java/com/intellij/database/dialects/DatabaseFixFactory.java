/*
 * Application service that builds quick fixes attached to connection error info, each targeting a
 * driver, a data source, a connection config or a single option. getInstance fetches the
 * registered implementation, and every factory method hands back an ErrorInfo.Fix rather than
 * applying a change itself. Most results are nullable, so callers must handle a missing fix;
 * setAuthProvider and setUrl are declared to always return one.
 */
package com.intellij.database.dialects;

import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dataSource.DatabaseConnectionConfig;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactList;
import com.intellij.openapi.application.ApplicationManager;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DatabaseFixFactory {
  static @Nullable DatabaseFixFactory getInstance() {
    // getService returns null when no implementation is registered, hence the nullable result.
    return ApplicationManager.getApplication().getService(DatabaseFixFactory.class);
  }

  @Nullable ErrorInfo.Fix changeDriverClass(@Nullable DatabaseDriver currentDriver);

  @Nullable ErrorInfo.Fix changeKeepAliveQuery(@Nullable DatabaseDriver currentDriver);

  @Nullable ErrorInfo.Fix editDriver(@Nullable DatabaseDriver currentDriver);

  @Nullable ErrorInfo.Fix addLibraryPath(@NotNull @Nls String message, @Nullable DatabaseDriver currentDriver, boolean tryWithFix);

  @Nullable ErrorInfo.Fix switchToLatestDriver(@NotNull LocalDataSource dataSource, boolean tryWithFix);

  @Nullable ErrorInfo.Fix changePassword(@NotNull DatabaseConnectionConfig connectionConfig);

  @Nullable ErrorInfo.Fix setVmEnv(@NotNull @Nls String message, @NotNull LocalDataSource dataSource, @NotNull String name, @Nullable String value);

  <Target, V> @Nullable ErrorInfo.Fix setOption(@NotNull @Nls String message, @NotNull Target target, @NotNull DbOptionProvider<Target, V> option,
                                  V newValue);

  /**
   * Unlike the generic overload, these two name the option by string and take a nullable String
   * value, one targeting a data source and the other a driver.
   */
  @Nullable ErrorInfo.Fix setOption(@NotNull @Nls String message, @NotNull LocalDataSource dataSource, @NotNull String name, @Nullable String value);

  @Nullable ErrorInfo.Fix setOption(@NotNull @Nls String message, @NotNull DatabaseDriver driver, @NotNull String name, @Nullable String value);

  @Nullable ErrorInfo.Fix enableSSL(@Nullable LocalDataSource dataSource);

  @Nullable ErrorInfo.Fix setDriverProperty(@Nullable LocalDataSource dataSource, @NotNull String propertyKey, @NotNull String title, @Nullable String value);

  @Nullable ErrorInfo.Fix setVmOptions(@NotNull @Nls String title, @Nullable LocalDataSource dataSource, @NotNull String property);

  /**
   * The version comes through a Supplier, so it is obtained only when the implementation asks for
   * it, and may be null.
   */
  @Nullable ErrorInfo.Fix setUpArtifact(@Nullable DatabaseDriver currentDriver,
                                             boolean tryWithFix,
                                             Supplier<DatabaseArtifactList.@Nullable ArtifactVersion> mavenVersion);

  @NotNull ErrorInfo.Fix setAuthProvider(@NotNull LocalDataSource dataSource, @NotNull @Nls String title, String value);

  @NotNull ErrorInfo.Fix setUrl(@NotNull LocalDataSource dataSource, @NotNull @Nls String title, String to);
}
