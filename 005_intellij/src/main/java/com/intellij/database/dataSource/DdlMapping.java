package com.intellij.database.dataSource;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A mapping of a data source to the DDL data source whose scripts define its objects, kept under an id of its own.
 */
public final class DdlMapping {
  private final String myUniqueId;
  private final String myDataSourceId;
  private final String myDdlDataSourceId;

  private DdlMapping(@NotNull String uniqueId, @Nullable String dataSourceId, @Nullable String ddlDataSourceId) {
    myUniqueId = uniqueId;
    myDataSourceId = dataSourceId;
    myDdlDataSourceId = ddlDataSourceId;
  }

  public @NotNull String getUniqueId() {
    return myUniqueId;
  }

  public boolean isDataSourceId(@NotNull String uuid) {
    return uuid.equals(myDataSourceId);
  }

  public boolean isDdlDataSourceId(@NotNull String uuid) {
    return uuid.equals(myDdlDataSourceId);
  }

  /**
   * Writes the mapping's ids into the element as its attributes and returns it.
   */
  public @NotNull Element saveState(@NotNull Element element) {
    element.setAttribute("uuid", myUniqueId);
    if (myDataSourceId != null) element.setAttribute("data-source", myDataSourceId);
    if (myDdlDataSourceId != null) element.setAttribute("ddl-data-source", myDdlDataSourceId);
    return element;
  }

  /**
   * The mapping that saveState wrote into the element.
   */
  public static @NotNull DdlMapping load(@NotNull Element element) {
    return new DdlMapping(element.getAttributeValue("uuid"), element.getAttributeValue("data-source"), element.getAttributeValue("ddl-data-source"));
  }

  @Override
  public String toString() {
    return myUniqueId + ": " + myDataSourceId + " -> " + myDdlDataSourceId;
  }
}
