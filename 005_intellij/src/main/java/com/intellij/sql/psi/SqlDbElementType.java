package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kind of object that SQL text names and the database model has no kind for (an alias, a label, a cursor, a system
 * variable...), with the kind it is found under. The model's kinds are reached through this class too, as
 * {@code SqlDbElementType.TABLE}.
 */
public class SqlDbElementType extends ObjectKind {
  /**
   * The SQL kinds by their code, for the dialects' resource files.
   */
  public static final Map<String, SqlDbElementType> ourSqlKinds = new ConcurrentHashMap<>();

  public static final ObjectKind ANY = new SqlDbElementType("ANY", null);
  public static final ObjectKind ASSERTION = new SqlDbElementType("ASSERTION", null);
  public static final ObjectKind CHARSET = new SqlDbElementType("CHARSET", null);
  public static final ObjectKind COLUMN_ALIAS = new SqlDbElementType("COLUMN_ALIAS", null);
  public static final ObjectKind CONDITION = new SqlDbElementType("CONDITION", null);
  public static final ObjectKind CONSTRAINT = new SqlDbElementType("CONSTRAINT", null);
  public static final ObjectKind CURSOR = new SqlDbElementType("CURSOR", null);
  public static final ObjectKind DATASHARE = new SqlDbElementType("DATASHARE", null);
  public static final ObjectKind DIRECTORY = new SqlDbElementType("DIRECTORY", null);
  public static final ObjectKind FOREIGN_FUNCTION = new SqlDbElementType("FOREIGN_FUNCTION", null);
  public static final ObjectKind GENERIC_AT_LINK = new SqlDbElementType("GENERIC_AT_LINK", null);
  public static final ObjectKind INDEXTYPE = new SqlDbElementType("INDEXTYPE", null);
  public static final ObjectKind LABEL = new SqlDbElementType("LABEL", null);
  public static final ObjectKind LIBRARY = new SqlDbElementType("LIBRARY", null);
  public static final ObjectKind LOCAL_ALIAS = new SqlDbElementType("LOCAL_ALIAS", null);
  public static final ObjectKind POLICY = new SqlDbElementType("POLICY", null);
  public static final ObjectKind POOL = new SqlDbElementType("POOL", null);
  public static final ObjectKind PROFILE = new SqlDbElementType("PROFILE", null);
  public static final ObjectKind QUERY_PARAMETER = new SqlDbElementType("QUERY_PARAMETER", null);
  public static final ObjectKind ROW_ACCESS_POLICY = new SqlDbElementType("ROW_ACCESS_POLICY", null);
  public static final ObjectKind SAVEPOINT = new SqlDbElementType("SAVEPOINT", null);
  public static final ObjectKind SERVICE = new SqlDbElementType("SERVICE", null);
  public static final ObjectKind STATEMENT = new SqlDbElementType("STATEMENT", null);
  public static final ObjectKind STATISTICS = new SqlDbElementType("STATISTICS", null);
  public static final ObjectKind SYSTEM_VARIABLE = new SqlDbElementType("SYSTEM_VARIABLE", null);
  public static final ObjectKind TRANSLATION = new SqlDbElementType("TRANSLATION", null);
  public static final ObjectKind WINDOW = new SqlDbElementType("WINDOW", null);
  public static final ObjectKind WORKLOAD = new SqlDbElementType("WORKLOAD", null);

  /**
   * The kind this kind is found under beside those the model's metamodel knows; null for none.
   */
  public final @Nullable ObjectKind parentType;

  public SqlDbElementType(@NotNull String name, @Nullable ObjectKind parentType) {
    super(name);
    this.parentType = parentType;
    ourSqlKinds.put(code(), this);
  }
}
