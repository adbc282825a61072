package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's linked server as its callers use it.
 */
public interface MsLinkedServer extends BasicModNamedElement {
  /** The OLE DB provider of the link (SQLNCLI for another SQL Server). */
  @Nullable String getProviderName();

  /** The server the link reaches (its instance). */
  @Nullable String getDataSource();

  /** The database the link opens on that server. */
  @Nullable String getCatalog();
}
