package com.intellij.sql.dialects.mssql;

import com.intellij.database.Dbms;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The SQL language of SQL Server (Transact-SQL), the language of scripts mapped to SQL Server and of its data
 * sources' consoles.
 */
public final class MsDialect extends MsDialectBase {
  public static final MsDialect INSTANCE = new MsDialect();

  private MsDialect() {
    super("TSQL");
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.MSSQL;
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    return SystemVars.ourSystemVars;
  }

  /** Loaded on first use, when the dialect's instance exists. */
  private static final class SystemVars {
    static final Set<String> ourSystemVars = SqlDialectImplUtilCore.loadSystemVars(INSTANCE);
  }
}
