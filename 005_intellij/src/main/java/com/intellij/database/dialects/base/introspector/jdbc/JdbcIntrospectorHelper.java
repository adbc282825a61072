/*
 * Builds and updates the database model from JDBC metadata: schemas, databases, tables, columns,
 * keys, indices, foreign keys, routines with their arguments, and user-defined types with their
 * attributes. Elements are mostly fetched with createOrGet on the owning family, so running
 * introspection again reuses and refreshes elements that are already there. In schema-db mode
 * (MySQL without a DATABASE family, or after setCatalogIsSchema(true)) the catalog and schema
 * slots of the wrapper objects swap roles. myProcSpecNames records each routine's specific name,
 * which keeps overloads with the same name apart and supplies the keys that RoutineMap uses to
 * look routines up.
 */
package com.intellij.database.dialects.base.introspector.jdbc;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelFun;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicMixinMajorObject;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModMixinSchema;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModSpecificRoutine;
import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.references.BasicByColumnNamesReference;
import com.intellij.database.model.properties.references.BasicNameReference;
import com.intellij.database.model.properties.references.BasicParentReference;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * - Identifies and extracts the necessary database metadata by leveraging JDBC metadata representations, such as results from {@link DatabaseMetaDataWrapper}
 */
public final class JdbcIntrospectorHelper {
  /**
   * Captures the text between "SYS_IDX_" and a trailing underscore plus digits. For example,
   * "SYS_IDX_ORDERS_47" yields "ORDERS", and because .* is greedy, "SYS_IDX_A_B_9" yields "A_B".
   * createIndex uses it to name keys derived from HSQL indices.
   */
  public static final Pattern HSQL_KEY_EXTRACTOR = Pattern.compile("SYS_IDX_(.*)_\\d+");

  @NotNull
  private final BasicModModel myModel;
  @NotNull
  private final Dbms myDbms;
  /**
   * Fixed at construction. isSchemaDbMode combines it with myCatalogIsSchema, and either flag
   * turns schema-db mode on.
   */
  private final boolean mySchemaDbMode;
  @NotNull
  private final ModelHelper myModelHelper;

  /**
   * Maps a routine element to the specific name recorded for it. getOrCreateRoutineBySpecName and
   * getSpecName write to it, and RoutineMap.put reads it through getSpecName. The map lives as
   * long as the helper, so matching by specific name holds across calls.
   */
  private final Map<BasicModElement, String> myProcSpecNames = new HashMap<>();

  /**
   * Stays false until setCatalogIsSchema is called.
   */
  private boolean myCatalogIsSchema;

  public JdbcIntrospectorHelper(@NotNull BasicModModel model, @NotNull Dbms dbms) {
    myModel = model;
    myDbms = dbms;
    // Schema-db mode applies only when the model root has no DATABASE family and the dbms is
    // MySQL. Every other combination leaves it to myCatalogIsSchema.
    mySchemaDbMode = myModel.getRoot().familyOf(ObjectKind.DATABASE) == null && myDbms.isMysql();
    // Dialect helper. createTable and createRoutine pass JDBC comments through its
    // handleJdbcComment before storing them.
    myModelHelper = DbImplUtilCore.getModelHelper(myDbms);
  }

  @NotNull
  public BasicModModel getModel() {
    return myModel;
  }

  /**
   * Returns the element that plays the database role for a schema. In schema-db mode that is the
   * schema itself. Otherwise it is the parent when the parent's kind is DATABASE, and null for
   * schemas directly under the root.
   */
  @Nullable
  public BasicModNamespace getDatabase(@NotNull BasicModSchema schema) {
    if (isSchemaDbMode()) return schema;
    DasObject parent = schema.getParent();
    return parent != null && parent.getKind() == ObjectKind.DATABASE ? (BasicModNamespace)parent : null;
  }

  /**
   * In schema-db mode getDatabase returned the schema itself, so both constructor arguments carry
   * the schema's own name, the second nullized when empty. Otherwise the arguments are the schema
   * name and the parent database name, which may be null.
   */
  @NotNull
  public DatabaseMetaDataWrapper.Schema asSchema(@NotNull BasicModSchema schema) {
    BasicModNamespace database = getDatabase(schema);
    String databaseName = database == null ? null : database.getName();

    return isSchemaDbMode()
           ? new DatabaseMetaDataWrapper.Schema(StringUtil.notNullize(databaseName), StringUtil.nullize(schema.getName()))
           : new DatabaseMetaDataWrapper.Schema(schema.getName(), databaseName);
  }

  /**
   * Requires the table's parent to be a BasicModSchema. A missing parent trips the assert, and a
   * parent of another type fails the cast.
   */
  @NotNull
  public DatabaseMetaDataWrapper.Table asTable(@NotNull BasicModTableOrView table) {
    BasicElement parent = ((BasicMixinMajorObject)table).getParent();
    assert parent != null : "The table " + table.getName() + " has no parent";
    return new DatabaseMetaDataWrapper.Table(asSchema((BasicModSchema)parent), table.getName());
  }

  /**
   * Makes isSchemaDbMode return true from now on whatever the dbms, which changes how asSchema,
   * createSchema and createForeignKey read catalog and schema names.
   */
  void setCatalogIsSchema(boolean isSchema) {
    myCatalogIsSchema = isSchema;
  }

  /**
   * For example, type "SYSTEM TABLE" resolves to SYSTEM_TABLE, then to kind TABLE, and because its
   * text contains "system" the table is marked as system.
   */
  public void createTable(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.Table table) {
    ObjectKind kind = JdbcTableType.findByName(table.type).getKind();
    ModNamingFamily<?> tables = JdbcIntrospectorLegacyModelUtils.familyOf(schema, kind);
    // When the schema has no family for the resolved kind, the object goes into the TABLE family
    // instead. Index types are excluded from this and dropped, so a materialized view in a dialect
    // without MAT_VIEW is stored as a table.
    if (tables == null && kind != ObjectKind.INDEX) tables = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.TABLE);
    if (tables == null) return;
    BasicModNamedElement res = tables.createOrGet(table.name);
    // Empty comments become null before the dialect helper may adjust them.
    String comment = StringUtil.nullize(table.comment);
    comment = myModelHelper.handleJdbcComment(res, comment);
    res.setComment(comment);
    // The system flag comes from a case-insensitive search for "system" in the raw JDBC type text,
    // not from the resolved enum.
    if (res instanceof BasicModTable) {
      ((BasicModTable)res).setSystem(table.type != null && StringUtil.containsIgnoreCase(table.type, "system"));
    }
  }

  /**
   * A single TableKey instance is reused for all groups. assign copies each group header into it,
   * and createKey then drains that group's columns from groupIt before the outer loop moves to the
   * next key.
   */
  public void createKeys(@NotNull BasicModTableOrView table, @NotNull ClosableIt.GroupingIt<
      DatabaseMetaDataWrapper.TableKey, DatabaseMetaDataWrapper.TableKeyColumn> keyIt) {
    DatabaseMetaDataWrapper.TableKey storedKey = new DatabaseMetaDataWrapper.TableKey(asTable(table), null);
    for (DatabaseMetaDataWrapper.TableKey key : JBIterable.once(keyIt)) {
      storedKey.assign(key);
      createKey(table, storedKey, keyIt.groupIt());
    }
  }

  public void createKey(@NotNull BasicModTableOrView table,
                        @NotNull DatabaseMetaDataWrapper.TableKey key,
                        @NotNull Iterator<DatabaseMetaDataWrapper.TableKeyColumn> keyColumnIt) {
    // Tables whose kind has no KEY family get no keys.
    ModNamingFamily<BasicModKey> keys = JdbcIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.KEY);
    if (keys == null) return;
    // A key without a name is stored under the empty name.
    BasicModKey res = keys.createOrGet(StringUtil.notNullize(key.name));

    // A TreeMap orders the columns by their position in the key, whatever order the driver returns
    // them in. For example, rows (2,"b") and (1,"a") give [a, b]. A repeated position keeps only
    // the last name.
    SortedMap<Short, String> columns = new TreeMap<>();
    res.setPrimary(key.primary);
    for (DatabaseMetaDataWrapper.TableKeyColumn col : JBIterable.once(keyColumnIt)) {
      columns.put(col.position, col.name);
    }
    List<String> colNames = new ArrayList<>(columns.values());
    res.setColNames(colNames);
    // Points the key at an index with the same column list, by names rather than by element.
    res.setUnderlyingIndexRef(BasicByColumnNamesReference.create(colNames));
    res.setNameSurrogate(isSurrogate(key));
  }

  /**
   * Routines without a package go directly under the schema. Otherwise they go under a package
   * element that is created on demand.
   */
  public void createRoutine(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.Routine routine) {
    String pkg = getRealPackage(routine);
    BasicModElement parent = pkg == null ? schema : getOrCreatePackage(schema, pkg);
    ModFamily<? extends BasicModNamedElement> routines = DbImplUtilCore.familyOf(parent, ObjectKind.ROUTINE);
    if (routines == null) return;
    // Looked up by both name and specific name, so overloaded routines with the same name become
    // separate elements.
    BasicModNamedElement procedure = getOrCreateRoutineBySpecName(routines, routine.name, routine.specificName);
    // The JDBC routine number becomes the element's position when the element supports ordering.
    if (procedure instanceof BasicModArrangedElement) {
      ((BasicModArrangedElement)procedure).setPosition(routine.number);
    }
    ((BasicModRoutine)procedure).setRoutineKind(routine.kind);
    String comment = StringUtil.nullize(routine.comment);
    comment = myModelHelper.handleJdbcComment(procedure, comment);
    procedure.setComment(comment);
  }

  /**
   * needed only asserts in unit-test mode or when no application exists. In a normal run a missing
   * family just returns without creating anything.
   */
  public void createType(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.Type type, @NotNull ObjectKind kind) {
    ModNamingFamily<?> types = needed(JdbcIntrospectorLegacyModelUtils.familyOf(schema, kind));
    if (types == null) return;
    types.createOrGet(StringUtil.notNullize(type.name));
  }

  public void createUserDefinedType(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.UserDefinedType userDefinedType) {
    // The families are tried in a fixed order, OBJECT_TYPE, TABLE_TYPE, ALIAS_TYPE, then
    // COLLECTION_TYPE, and the first one the schema has receives every user-defined type.
    ModNamingFamily<?> userDefinedTypes = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.OBJECT_TYPE);
    if (userDefinedTypes == null) {
      userDefinedTypes = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.TABLE_TYPE);
    }
    if (userDefinedTypes == null) {
      userDefinedTypes = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.ALIAS_TYPE);
    }
    if (userDefinedTypes == null) {
      userDefinedTypes = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.COLLECTION_TYPE);
    }
    needed(userDefinedTypes);
    // The type is dropped when no family exists or noNeedToShow rejects it.
    if (userDefinedTypes == null || noNeedToShow(schema, userDefinedType)) return;
    BasicModNamedElement res = userDefinedTypes.createOrGet(StringUtil.notNullize(userDefinedType.name));
    res.setComment(StringUtil.nullize(userDefinedType.comment));
  }

  /**
   * A null owner is accepted and ignored, so callers can pass the result of a lookup that may
   * fail.
   */
  public void createUserDefinedTypeAttributes(@Nullable BasicModElement userDefinedType,
                                              @NotNull Iterator<DatabaseMetaDataWrapper.UserDefinedTypeAttribute> attrIt) {
    if (userDefinedType == null) return;
    ModNamingFamily<?> attrs = needed(JdbcIntrospectorLegacyModelUtils.familyOf(userDefinedType, ObjectKind.OBJECT_ATTRIBUTE));
    if (attrs == null) return;

    for (DatabaseMetaDataWrapper.UserDefinedTypeAttribute attr : JBIterable.once(attrIt)) {
      createUserDefinedTypeAttribute(attrs, attr);
    }
  }

  public void createUserDefinedTypeAttribute(@NotNull ModNamingFamily<?> attrs,
                                             @NotNull DatabaseMetaDataWrapper.UserDefinedTypeAttribute attr) {
    // Unnamed attributes are stored under the empty name.
    BasicModNamedElement attribute = attrs.createOrGet(StringUtil.notNullize(attr.name));
    attribute.setComment(StringUtil.nullize(attr.comment));
    // The JDBC ordinal is narrowed to short for the position.
    if (attribute instanceof BasicModArrangedElement) {
      ((BasicModArrangedElement)attribute).setPosition((short)attr.position);
    }
    BasicModTypedElement typed = ObjectUtils.tryCast(attribute, BasicModTypedElement.class);
    if (typed != null) {
      // Attributes carry no type suffix, so null is passed and makeDasType keeps whatever suffix
      // it parses from the type name.
      typed.setStoredType(
        makeDasType(StringUtil.notNullize(attr.typeName), attr.length, attr.scale, null, attr.type, typed));
      // The nullable flag is inverted because the model stores NOT NULL.
      typed.setNotNull(!attr.nullable);
      // The raw JDBC default goes through fixDefaultValue, which is given the dbms and the
      // element.
      typed.setDefaultExpression(JdbcIntrospectorLegacyModelUtils.fixDefaultValue(myDbms, typed, attr.def));
    }
  }

  private static boolean noNeedToShow(@NotNull BasicModSchema schema,
                                      @NotNull DatabaseMetaDataWrapper.UserDefinedType userDefinedType) {
    // Skips types without a name or named like an existing table, view or sequence
    ModNamingFamily<? extends BasicModElement> seqs = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.SEQUENCE);
    // The sequence check runs only when the schema has a SEQUENCE family.
    return userDefinedType.name == null
           || ((BasicModMixinSchema)schema).getTableOrView(userDefinedType.name) != null
           || seqs != null && seqs.get(userDefinedType.name) != null;
  }

  /**
   * A null table is ignored. Otherwise each column row becomes a column element through
   * createColumn.
   */
  public void createColumns(@Nullable BasicModTableOrView table,
                            @NotNull Iterator<DatabaseMetaDataWrapper.TableColumn> columnIt) {
    if (table == null) return;
    for (DatabaseMetaDataWrapper.TableColumn column : JBIterable.once(columnIt)) {
      createColumn(table, column);
    }
  }

  public void createColumn(@NotNull BasicModTableOrView table,
                           @NotNull DatabaseMetaDataWrapper.TableColumn col) {
    // Without a COLUMN family the column is skipped. needed asserts on this only in unit-test mode
    // or without an application.
    ModNamingFamily<BasicModTableOrViewColumn> columns = needed(JdbcIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.COLUMN));
    if (columns == null) return;

    String typeName = StringUtil.notNullize(col.typeName);
    BasicModTableOrViewColumn column = columns.createOrGet(StringUtil.notNullize(col.name));
    // Builds the type from the JDBC type name, length, scale, suffix and SQL type code,
    // interpreted in the column's type system.
    DasType dasType = makeDasType(typeName, col.length, col.scale, col.typeSuffix, col.type, column);
    // The JDBC ordinal is narrowed to short.
    column.setPosition((short)col.position);
    column.setStoredType(dasType);
    column.setNotNull(!col.nullable);
    column.setDefaultExpression(JdbcIntrospectorLegacyModelUtils.fixDefaultValue(myDbms, column, col.def));
    column.setComment(StringUtil.nullize(col.comment));
    if (column instanceof BasicModTableColumn) {
      ((BasicModTableColumn)column).setSequenceIdentity(col.autoIncrement ? SequenceIdentity.UNKNOWN : null);
    }
  }

  public void createSchema(@NotNull DatabaseMetaDataWrapper.Schema schema) {
    // The database is resolved first. It is null when the root has no DATABASE family.
    BasicModDatabase db = createDatabaseFor(schema);
    // In schema-db mode the schema's name comes from the wrapper's database field, with null
    // turned into the empty string. Otherwise it comes from the schema field.
    String name = isSchemaDbMode() ? StringUtil.notNullize(schema.database) : schema.schema;
    if (db != null) {
      db.getSchemas().createOrGet(name);
    }
    else {
      // Without a database element the schema is created directly under the model root, if the
      // root has a SCHEMA family.
      ModNamingFamily<?> schemaFamily = JdbcIntrospectorLegacyModelUtils.familyOf((BasicModElement)myModel.getRoot(), ObjectKind.SCHEMA);
      if (schemaFamily == null) return;
      schemaFamily.createOrGet(name);
    }
  }

  /**
   * In schema-db mode the wrapper's schema field names the database. Otherwise its database field
   * does.
   */
  @Nullable
  public BasicModDatabase createDatabaseFor(@NotNull DatabaseMetaDataWrapper.Schema schema) {
    return isSchemaDbMode() ? createDatabase(schema.schema) : createDatabase(schema.database);
  }

  /**
   * Maps the table-type strings reported by JDBC getTables to model object kinds.
   */
  public enum JdbcTableType {
    TABLE("table"),
    VIEW("view"),
    MATERIALIZED_VIEW("materialized view"),
    SEQUENCE("sequence"),
    SYNONYM("synonym"),
    INDEX("index"),
    TYPE("type"),
    SYSTEM_TABLE("system table"),
    SYSTEM_VIEW("system view"),
    SYSTEM_INDEX("system index"),
    LOCAL_TEMPORARY("local temporary table"),
    GLOBAL_TEMPORARY("global temporary table"),
    ALIAS("table alias");

    final String myTitle;

    JdbcTableType(String title) {
      this.myTitle = title;
    }

    public String getTitle() {
      return myTitle;
    }

    /**
     * Resolves a driver's table-type string. Underscores become spaces and the titles are then
     * compared case-insensitively, so "GLOBAL_TEMPORARY_TABLE" resolves to GLOBAL_TEMPORARY. Null
     * and unknown strings resolve to TABLE.
     */
    @NotNull
    public static JdbcTableType findByName(String name) {
      if (name == null) return TABLE;
      name = name.replace('_', ' ');
      // "BASE TABLE" is matched exactly, with case, and "ALIAS" is matched before the loop because
      // it differs from its title "table alias".
      if ("BASE TABLE".equals(name)) return TABLE;
      if ("ALIAS".equals(name)) return ALIAS;
      for (JdbcTableType type : values()) {
        if (Comparing.equal(type.getTitle(), name, false)) return type;
      }
      return TABLE;
    }

    /**
     * The system and temporary variants collapse to TABLE, VIEW or INDEX. TYPE maps to OBJECT_TYPE
     * and ALIAS to SYNONYM.
     */
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind;
      switch (this) {
        case TABLE:
          kind = ObjectKind.TABLE;
          break;
        case VIEW:
          kind = ObjectKind.VIEW;
          break;
        case MATERIALIZED_VIEW:
          kind = ObjectKind.MAT_VIEW;
          break;
        case SEQUENCE:
          kind = ObjectKind.SEQUENCE;
          break;
        case SYNONYM:
          kind = ObjectKind.SYNONYM;
          break;
        case INDEX:
          kind = ObjectKind.INDEX;
          break;
        case TYPE:
          kind = ObjectKind.OBJECT_TYPE;
          break;
        case SYSTEM_TABLE:
          kind = ObjectKind.TABLE;
          break;
        case SYSTEM_VIEW:
          kind = ObjectKind.VIEW;
          break;
        case SYSTEM_INDEX:
          kind = ObjectKind.INDEX;
          break;
        case LOCAL_TEMPORARY:
          kind = ObjectKind.TABLE;
          break;
        case GLOBAL_TEMPORARY:
          kind = ObjectKind.TABLE;
          break;
        case ALIAS:
          kind = ObjectKind.SYNONYM;
          break;
        default:
          kind = ObjectKind.TABLE;
          break;
      }
      if (kind == null) {
        throw new IllegalStateException(
          String.format("@NotNull method %s.%s must not return null",
                        "com/intellij/database/dialects/base/introspector/jdbc/JdbcIntrospectorHelper$JdbcTableType",
                        "getKind"));
      }
      return kind;
    }
  }

  /**
   * Parameter roles as coded in the COLUMN_TYPE column of JDBC procedure and function column
   * metadata.
   */
  public enum JdbcParameterType {
    IN,
    OUT,
    INOUT,
    RETURN,
    RESULT;

    public boolean isReturnOrResult() {
      return this == RETURN || this == RESULT;
    }

    /**
     * Returns the procedure-column code from DatabaseMetaData for this role.
     */
    public int getID() {
      switch (this) {
        case IN:
          return DatabaseMetaData.procedureColumnIn;
        case OUT:
          return DatabaseMetaData.procedureColumnOut;
        case INOUT:
          return DatabaseMetaData.procedureColumnInOut;
        case RETURN:
          return DatabaseMetaData.procedureColumnReturn;
        case RESULT:
          return DatabaseMetaData.procedureColumnResult;
      }
      throw new IncompatibleClassChangeError();
    }

    /**
     * Decodes a procedure-column code. Unknown codes fall back to IN.
     */
    public static JdbcParameterType findByID(int id) {
      switch (id) {
        case DatabaseMetaData.procedureColumnIn:
          return IN;
        case DatabaseMetaData.procedureColumnInOut:
          return INOUT;
        case DatabaseMetaData.procedureColumnOut:
          return OUT;
        case DatabaseMetaData.procedureColumnResult:
          return RESULT;
        case DatabaseMetaData.procedureColumnReturn:
          return RETURN;
        default:
          return IN;
      }
    }

    /**
     * Function-column codes are separate constants from procedure-column codes, so they need their
     * own decoder. The return value code maps to RETURN, and unknown codes fall back to IN.
     */
    public static JdbcParameterType findByFuncID(int id) {
      switch (id) {
        case DatabaseMetaData.functionColumnIn:
          return IN;
        case DatabaseMetaData.functionColumnInOut:
          return INOUT;
        case DatabaseMetaData.functionColumnOut:
          return OUT;
        case DatabaseMetaData.functionReturn:
          return RETURN;
        case DatabaseMetaData.functionColumnResult:
          return RESULT;
        default:
          return IN;
      }
    }

    /**
     * Maps each role one-to-one to the model's argument direction.
     */
    @NotNull
    public ArgumentDirection getArgumentDirection() {
      ArgumentDirection direction;
      switch (this) {
        case IN:
          direction = ArgumentDirection.IN;
          break;
        case OUT:
          direction = ArgumentDirection.OUT;
          break;
        case INOUT:
          direction = ArgumentDirection.INOUT;
          break;
        case RETURN:
          direction = ArgumentDirection.RETURN;
          break;
        case RESULT:
          direction = ArgumentDirection.RESULT;
          break;
        default:
          direction = ArgumentDirection.IN;
          break;
      }
      if (direction == null) {
        throw new IllegalStateException(
          String.format("@NotNull method %s.%s must not return null",
                        "com/intellij/database/dialects/base/introspector/jdbc/JdbcIntrospectorHelper$JdbcParameterType",
                        "getArgumentDirection"));
      }
      return direction;
    }
  }

  /**
   * Procedure kinds as coded in the PROCEDURE_TYPE column of JDBC getProcedures.
   */
  public enum JdbcProcedureType {
    UNKNOWN,
    NO_RESULT,
    HAS_RESULT;

    /**
     * NO_RESULT becomes a procedure, HAS_RESULT a function, and UNKNOWN a routine of kind NONE.
     */
    @NotNull
    public DasRoutine.Kind getKind() {
      DasRoutine.Kind kind = this == NO_RESULT ? DasRoutine.Kind.PROCEDURE :
                             this == HAS_RESULT ? DasRoutine.Kind.FUNCTION :
                             DasRoutine.Kind.NONE;
      if (kind == null) {
        throw new IllegalStateException(
          String.format("@NotNull method %s.%s must not return null",
                        "com/intellij/database/dialects/base/introspector/jdbc/JdbcIntrospectorHelper$JdbcProcedureType",
                        "getKind"));
      }
      return kind;
    }

    /**
     * Returns the DatabaseMetaData procedure-result code for this kind.
     */
    public int getID() {
      switch (this) {
        case UNKNOWN:
          return DatabaseMetaData.procedureResultUnknown;
        case NO_RESULT:
          return DatabaseMetaData.procedureNoResult;
        case HAS_RESULT:
          return DatabaseMetaData.procedureReturnsResult;
      }
      throw new IncompatibleClassChangeError();
    }

    /**
     * Decodes a PROCEDURE_TYPE code. Any code other than no-result and returns-result yields
     * UNKNOWN.
     */
    public static JdbcProcedureType findByID(int id) {
      switch (id) {
        case DatabaseMetaData.procedureNoResult:
          return NO_RESULT;
        case DatabaseMetaData.procedureReturnsResult:
          return HAS_RESULT;
        case DatabaseMetaData.procedureResultUnknown:
          return UNKNOWN;
        default:
          return UNKNOWN;
      }
    }
  }

  /**
   * Returns null when the root has no DATABASE family, so callers fall back to placing schemas
   * under the root.
   */
  @Nullable
  public BasicModDatabase createDatabase(@Nullable String database) {
    ModNamingFamily<?> dbFamily = JdbcIntrospectorLegacyModelUtils.familyOf((BasicModElement)myModel.getRoot(), ObjectKind.DATABASE);
    if (dbFamily == null) return null;
    // With no name given, the sole database that is not pending sync is reused. For example, with
    // "main" current and "old" pending, "main" is returned. With "a" and "b" both current, neither
    // is chosen and the database named "" is created or reused.
    if (StringUtil.isEmpty(database)) {
      BasicModDatabase res = null;
      for (BasicModNamedElement db : dbFamily) {
        // Pending elements are ones this pass has not confirmed, so they are skipped.
        if (db.isSyncPending()) continue;
        // A second current database makes the choice ambiguous, so the candidate is dropped.
        if (res != null) {
          res = null;
          break;
        }
        res = (BasicModDatabase)db;
      }
      if (res != null) return res;
    }
    return (BasicModDatabase)dbFamily.createOrGet(StringUtil.notNullize(database));
  }

  /**
   * Same pattern as createKeys. A single TableIndex header is reused through assign, and each
   * group's columns are drained by createIndex before the next group.
   */
  public void createIndices(
    @NotNull BasicModTableOrView table,
    @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableIndex, DatabaseMetaDataWrapper.TableIndexColumn> indexColumnIt) {
    BasicElement parent = ((BasicMixinMajorObject)table).getParent();
    // The parent must exist and be a schema for asSchema below.
    assert parent != null : "Table " + table.getName() + " has no parent";
    DatabaseMetaDataWrapper.TableIndex storedIdx =
      new DatabaseMetaDataWrapper.TableIndex(new DatabaseMetaDataWrapper.Table(asSchema((BasicModSchema)parent), table.getName()), "");
    for (DatabaseMetaDataWrapper.TableIndex idx : JBIterable.once(indexColumnIt)) {
      storedIdx.assign(idx);
      createIndex(table, storedIdx, indexColumnIt.groupIt());
    }
  }

  private void createIndex(@NotNull BasicModTableOrView table, @NotNull DatabaseMetaDataWrapper.TableIndex idx,
                           @NotNull Iterator<DatabaseMetaDataWrapper.TableIndexColumn> columnIt) {
    // Tables without an INDEX family get no indices. The iterator is then left unconsumed, and the
    // outer loop skips to the next group.
    ModFamily<BasicModIndex> indices = DbImplUtilCore.familyOf(table, ObjectKind.INDEX);
    if (indices == null) return;
    // Columns are ordered by position in the index.
    SortedMap<Short, String> columns = new TreeMap<>();
    // Descending columns are collected without duplicates, in the order they were met.
    Set<String> rev = new LinkedHashSet<>();
    for (DatabaseMetaDataWrapper.TableIndexColumn column : JBIterable.once(columnIt)) {
      // A null column name becomes the empty string.
      String colName = StringUtil.notNullize(column.name);
      columns.put(column.position, colName);
      if (column.sorting == DasIndex.Sorting.DESCENDING) {
        rev.add(colName);
      }
    }
    String name = StringUtil.notNullize(idx.name);
    // Existing indices are matched by name through nameEqual with no casing provider. Indices are
    // created with createNewOne rather than createOrGet, so this lookup is what reuses an element
    // from an earlier pass.
    BasicModIndex index = indices.find(i -> DasUtil.nameEqual(i, name, DasUtil.NO_CASING_PROVIDER));
    // A match is marked as seen in this pass by clearing its pending flag.
    if (index != null) index.resetSyncPending();
    else {
      index = indices.createNewOne();
      if (index instanceof BasicModNamedElement) {
        ((BasicModNamedElement)index).setName(name);
      }
    }
    index.setUnique(!idx.nonUnique);
    index.setColNames(new ArrayList<>(columns.values()));
    index.setReverseColNames(rev);
    index.setCondition(idx.condition);
    if (index instanceof BasicModNamedElement) {
      ((BasicModNamedElement)index).setNameSurrogate(isSurrogate(idx));
    }

    // Decides whether the index also implies a key. That holds for unique indices, and on Derby
    // also for surrogate-named ones; on DB2 it holds only when the name is a surrogate. For
    // example, a unique DB2 index named "IX1" produces no key, while a non-unique Derby index
    // named "SQL" plus fifteen digits is a candidate.
    if ((index.isUnique() || myDbms.isDerby() && ModelFun.isNameSurrogate(index)) && (!myDbms.isDb2() || ModelFun.isNameSurrogate(index))) {
      List<String> names = index.getColNames();
      ModNamingFamily<BasicModKey> keys = JdbcIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.KEY);
      // A current key with exactly the same ordered column list already covers the index, so none
      // is added.
      BasicModKey key = keys == null ? null : keys.find(k -> !k.isSyncPending() && k.getColNames().equals(names));
      // On Derby a non-unique index backing a foreign key does not produce a key
      if (key == null && !index.isUnique() && myDbms.isDerby()) {
        // Clearing keys suppresses creation when a current foreign key uses the same columns.
        BasicForeignKey fk = (BasicForeignKey)table.getForeignKeys().find(f -> !f.isSyncPending() && names.equals(f.getColNames()));
        if (fk != null) keys = null;
      }
      if (keys != null && key == null) {
        // A key still pending from an earlier pass with the same columns is reused before a new
        // one is made.
        key = keys.find(k -> k.isSyncPending() && k.getColNames().equals(names));
        if (key == null) key = keys.createNewOne();
        else key.resetSyncPending();
        // DB2 keys get no real name and count as surrogates.
        if (myDbms.isDb2()) {
          key.setRealName(null);
          key.setNameSurrogate(true);
        }
        else if (myDbms == Dbms.HSQL) {
          // For HSQL the key name is extracted from the index name when it matches the pattern,
          // and the whole index name is used otherwise. The surrogate flag is then computed for
          // the KEY kind.
          Matcher matcher = HSQL_KEY_EXTRACTOR.matcher(index.getName());
          key.setRealName(matcher.matches() ? matcher.group(1) : index.getName());
          key.setNameSurrogate(isSurrogate(key.getName(), ObjectKind.KEY));
        }
        else {
          // Other dialects copy the index name and its surrogate flag.
          key.setName(index.getName());
          key.setNameSurrogate(ModelFun.isNameSurrogate(index));
        }
        // Keys derived from indices are never primary.
        key.setPrimary(false);
        key.setColNames(names);
      }
    }
  }

  public void createForeignKeys(@NotNull BasicModTableOrView table, @NotNull ClosableIt.GroupingIt<
    DatabaseMetaDataWrapper.TableFKey, DatabaseMetaDataWrapper.TableFKeyColumn> fkColumnIt) {
    // The stored header starts with placeholder tables in an empty schema, and assign overwrites
    // it with each foreign key group.
    DatabaseMetaDataWrapper.TableFKey storedFkey = new DatabaseMetaDataWrapper.TableFKey(
      new DatabaseMetaDataWrapper.Table(new DatabaseMetaDataWrapper.Schema("", null), ""),
      new DatabaseMetaDataWrapper.Table(new DatabaseMetaDataWrapper.Schema("", null), ""), "");
    for (DatabaseMetaDataWrapper.TableFKey fkey : JBIterable.once(fkColumnIt)) {
      storedFkey.assign(fkey);
      createForeignKey(table, storedFkey, fkColumnIt.groupIt());
    }
  }

  /**
   * Fills a foreign key from its header and its column rows. Unnamed keys are stored under the
   * empty name.
   */
  public void createForeignKey(@NotNull BasicModTableOrView table,
                               @NotNull DatabaseMetaDataWrapper.TableFKey key,
                               @NotNull Iterator<DatabaseMetaDataWrapper.TableFKeyColumn> columnIt) {
    ModNamingFamily<BasicModForeignKey> foreignKeys = JdbcIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.FOREIGN_KEY);
    if (foreignKeys == null) return;
    BasicModForeignKey foreignKey = foreignKeys.createOrGet(StringUtil.notNullize(key.name));
    foreignKey.setOnUpdate(getCascadeRuleFromJdbcCode(key.updateRule, myDbms.isPostgres()));
    foreignKey.setOnDelete(getCascadeRuleFromJdbcCode(key.deleteRule, myDbms.isPostgres()));
    // An unrecognised deferrability code gives null. The key then counts as deferrable, because
    // null differs from NOT_DEFERRABLE, but not as initially deferred.
    DasForeignKey.Deferrability deferrability = getDeferrability(key.deferrability);
    foreignKey.setDeferrable(deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE);
    foreignKey.setInitiallyDeferred(deferrability == DasForeignKey.Deferrability.INITIALLY_DEFERRED);
    // Source and target column names are paired and ordered by position, so sCols and tCols line
    // up index by index.
    SortedMap<Short, Pair<String, String>> columns = new TreeMap<>();

    for (DatabaseMetaDataWrapper.TableFKeyColumn column : JBIterable.once(columnIt)) {
      columns.put(column.position, Pair.create(column.name, column.targetName));
    }

    List<String> sCols = new ArrayList<>();
    List<String> tCols = new ArrayList<>();
    for (Pair<String, String> column : columns.values()) {
      sCols.add(column.first);
      tCols.add(column.second);
    }
    // In schema-db mode the target's database field holds the schema name.
    String refSchemaName = StringUtil.nullize(isSchemaDbMode() ? key.targetTable.schema.database : key.targetTable.schema.schema);
    // A target in the table's own schema is referenced without a schema. For example, a table in
    // "public" referencing "public" stores null, while one referencing "audit" keeps "audit".
    if (table.getSchema().getName().equals(refSchemaName)) {
      refSchemaName = null;
    }
    foreignKey.setRefTableRef(BasicParentReference.create(refSchemaName, BasicNameReference.create(key.targetTable.name)));
    foreignKey.setRefColNames(tCols);
    foreignKey.setColNames(sCols);
    // The key counts as a surrogate when the wrapper flags it or its name matches a generated
    // pattern.
    foreignKey.setNameSurrogate(key.surrogateName || isSurrogate(key));
    DbImplUtilCore.resolveKey(foreignKey, tCols);
  }

  /**
   * Translates JDBC update and delete rules. RESTRICT is kept as restrict only for PostgreSQL and
   * becomes no_action elsewhere, and unknown codes also become no_action.
   */
  private static CascadeRule getCascadeRuleFromJdbcCode(short code, boolean isPostgres) {
    if (code == DatabaseMetaData.importedKeyCascade) {
      return CascadeRule.cascade;
    }
    if (code == DatabaseMetaData.importedKeySetDefault) {
      return CascadeRule.set_default;
    }
    if (code == DatabaseMetaData.importedKeySetNull) {
      return CascadeRule.set_null;
    }
    if (code == DatabaseMetaData.importedKeyRestrict) {
      return isPostgres ? CascadeRule.restrict : CascadeRule.no_action;
    }
    return CascadeRule.no_action;//DatabaseMetaData.importedKeyNoAction
  }

  /**
   * Returns null for any code other than the three JDBC deferrability constants.
   */
  @Nullable
  public static DasForeignKey.Deferrability getDeferrability(short value) {
    if (value == DatabaseMetaData.importedKeyInitiallyDeferred) return DasForeignKey.Deferrability.INITIALLY_DEFERRED;
    if (value == DatabaseMetaData.importedKeyInitiallyImmediate) return DasForeignKey.Deferrability.INITIALLY_IMMEDIATE;
    if (value == DatabaseMetaData.importedKeyNotDeferrable) return DasForeignKey.Deferrability.NOT_DEFERRABLE;
    return null;
  }

  /**
   * Arguments with direction RESULT are not stored one by one. Their names and type specifications
   * are joined into one table(...) type on the return argument, so name "id" with an INT spec and
   * an unnamed VARCHAR spec give "table(id INT, VARCHAR)". All other arguments go through
   * createArgument.
   */
  public void createArguments(@Nullable BasicModRoutine procedure,
                              @NotNull Iterator<DatabaseMetaDataWrapper.RoutineArgument> argumentIt) {
    if (procedure == null) return;
    StringBuilder result = null;
    for (DatabaseMetaDataWrapper.RoutineArgument argument : JBIterable.once(argumentIt)) {
      if (argument.direction == ArgumentDirection.RESULT) {
        if (result == null) result = new StringBuilder();
        if (!result.isEmpty()) result.append(", ");
        // Unnamed result columns contribute only their type.
        if (!StringUtil.isEmpty(argument.name)) result.append(argument.name).append(" ");
        result.append(makeDasType(argument, procedure).getSpecification());
      }
      else {
        createArgument(procedure, argument);
      }
    }
    if (result != null) {
      result.insert(0, "table(").append(")");
      // The combined result type is held as an unresolved reference built from the text, at
      // position 0, with no default.
      BasicModArgument ra = procedure.createOrGetReturnArgument();
      ra.setArgumentDirection(ArgumentDirection.RESULT);
      ra.setName(DasUtil.NO_NAME);
      ra.setStoredType(DasUnresolvedTypeReference.of(DataTypeFactory.of(result.toString())));
      ra.setDefaultExpression(null);
      ra.setPosition((short)0);
    }
    // Functions always end with a return argument. When none exists or it is still pending from an
    // earlier pass, it is (re)initialised with the UNKNOWN type.
    if (procedure.getRoutineKind() == DasRoutine.Kind.FUNCTION) {
      BasicModArgument ra = (BasicModArgument)procedure.getReturnArgument();
      if (ra == null || ra.isSyncPending()) {
        ra = procedure.createOrGetReturnArgument();
        ra.setName(DasUtil.NO_NAME);
        ra.setStoredType(DasTypeSystemBase.UNKNOWN);
        ra.setDefaultExpression(null);
        ra.setPosition((short)0);
      }
    }
  }

  public void createArgument(@NotNull BasicModRoutine procedure,
                             @NotNull DatabaseMetaDataWrapper.RoutineArgument arg) {
    BasicModArgument argument;
    // The return value uses the routine's dedicated return argument and defaults to NO_NAME when
    // unnamed. Its direction is not set here.
    if (arg.direction == ArgumentDirection.RETURN) {
      argument = procedure.createOrGetReturnArgument();
      argument.setName(StringUtil.notNullize(arg.name, ModelConsts.NO_NAME));
    }
    else {
      ModNamingFamily<BasicModArgument> arguments = JdbcIntrospectorLegacyModelUtils.familyOf(procedure, ObjectKind.ARGUMENT);
      if (arguments == null) return;
      // Other arguments are looked up by name, with null becoming the empty string, and take their
      // direction from the metadata.
      argument = arguments.createOrGet(StringUtil.notNullize(arg.name));
      argument.setArgumentDirection(arg.direction);
    }
    argument.setStoredType(makeDasType(arg, argument));
    argument.setDefaultExpression(arg.def);
    // The JDBC ordinal is narrowed to short.
    argument.setPosition((short)arg.position);
    argument.setNotNull(!arg.nullable);
  }

  /**
   * Pulls the type fields from a routine argument row, with a null type name becoming the empty
   * string.
   */
  @NotNull
  private static DasType makeDasType(@NotNull DatabaseMetaDataWrapper.RoutineArgument arg, @NotNull BasicModElement context) {
    return makeDasType(StringUtil.notNullize(arg.typeName), arg.length, arg.scale, arg.typeSuffix, arg.type, context);
  }

  /**
   * Parses the name into a prototype, then lets explicit metadata override it. Size replaces the
   * parsed size unless it is -1, scale unless it is 0, and suffix unless it is empty. For example,
   * name "DECIMAL(8,2)" with size 10 and scale 0 gives size 10 and keeps the parsed scale 2.
   */
  @NotNull
  public static DasType makeDasType(String name, int size, int scale, String suffix, int jdbcType, BasicModElement context) {
    DataType proto = DataTypeFactory.of(name, jdbcType, false, false, null, false);
    DataType dataType = DataTypeFactory.of(proto.schemaName,
                                           proto.packageName,
                                           proto.typeName,
                                           size == -1 ? proto.size : size,
                                           scale == 0 ? proto.scale : scale,
                                           proto.sizeUnit,
                                           StringUtil.isEmpty(suffix) ? proto.suffix : suffix,
                                           proto.sizeUnitExplicit,
                                           null,
                                           proto.enumValues,
                                           false,
                                           proto.jdbcType);
    // The type system comes from the context element.
    DasType type = DasTypeUtilsKt.getTypeSystem(context).createDasType(dataType);
    if (type == null) {
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null",
                      "com/intellij/database/dialects/base/introspector/jdbc/JdbcIntrospectorHelper",
                      "makeDasType"));
    }
    return type;
  }

  /**
   * Null casing is ignored, and so is casing when the root is not a BasicModRoot.
   */
  public void setCasing(@Nullable Casing casing) {
    BasicRoot root = myModel.getRoot();
    if (casing != null && root instanceof BasicModRoot) {
      ((BasicModRoot)root).setDefaultCasing(casing);
    }
  }

  /**
   * Index names are checked against the INDEX patterns. On DB2, indices whose qualifier is SYSIBM
   * count as generated regardless of name.
   */
  private boolean isSurrogate(@NotNull DatabaseMetaDataWrapper.TableIndex index) {
    return isSurrogate(StringUtil.notNullize(index.name), ObjectKind.INDEX) ||
           myDbms.isDb2() && "SYSIBM".equalsIgnoreCase(index.qualifier);
  }

  private boolean isSurrogate(@NotNull DatabaseMetaDataWrapper.TableKey key) {
    return isSurrogate(StringUtil.notNullize(key.name), ObjectKind.KEY);
  }

  private boolean isSurrogate(@NotNull DatabaseMetaDataWrapper.TableFKey key) {
    return isSurrogate(StringUtil.notNullize(key.name), ObjectKind.FOREIGN_KEY);
  }

  /**
   * Recognises names a dbms generates for unnamed constraints and indices. The SQLite prefix is
   * checked for every kind. The HSQL, H2 and Microsoft branches return their own verdict, so the
   * later checks never apply to them.
   */
  private boolean isSurrogate(@NotNull String safeName, @NotNull ObjectKind kind) {
    if (myDbms.isSqlite() && safeName.startsWith("sqlite_autoindex_")) return true;
    if (myDbms.isHsqldb()) {
      return kind == ObjectKind.INDEX && safeName.startsWith("SYS_IDX") ||
             (kind == ObjectKind.INDEX || kind == ObjectKind.KEY) && safeName.startsWith("SYS_PK") ||
             (kind == ObjectKind.INDEX || kind == ObjectKind.KEY) && safeName.startsWith("SYS_CT") ||
             (kind == ObjectKind.INDEX || kind == ObjectKind.FOREIGN_KEY) && safeName.startsWith("SYS_FK");
    }
    if (myDbms.isH2()) {
      // For H2, an index name such as "FK_INDEX_8" matches the suffix pattern of one to three word
      // characters.
      return kind == ObjectKind.INDEX && (safeName.startsWith("PRIMARY_KEY_") ||
                                          safeName.startsWith("CONSTRAINT_INDEX_") ||
                                          safeName.matches(".*_INDEX_\\w{1,3}")) ||
             (kind == ObjectKind.KEY || kind == ObjectKind.FOREIGN_KEY) && safeName.startsWith("CONSTRAINT_");
    }
    // Derby names are "SQL" followed by 15 digits, or a 10-digit form followed by five hyphenated
    // hex groups.
    if (myDbms.isDerby() && safeName.matches("SQL\\d{15}")) return true;
    if (myDbms.isDerby() && safeName.matches("SQL\\d{10}(?:-[0-9a-f]{4,12}){5}")) return true;
    if (myDbms.isDb2() && safeName.matches("SQL\\d{15}")) return true;
    // On Sybase any name ending in an underscore and at least five digits counts as generated.
    if (myDbms.isSybase() && safeName.matches("^.*_\\d{5,}$")) return true;
    if (myDbms.isOracle() && safeName.startsWith("SYS_")) return true;
    if (myDbms.isMicrosoft()) {
      return kind == ObjectKind.INDEX && safeName.startsWith("PK__") ||
             kind == ObjectKind.KEY && safeName.startsWith("PK__") ||
             kind == ObjectKind.FOREIGN_KEY && safeName.startsWith("FK__");
    }
    // MySQL's primary index and key are always named PRIMARY.
    if (myDbms.isMysql() && safeName.equals("PRIMARY") && (kind == ObjectKind.INDEX || kind == ObjectKind.KEY)) return true;

    return false;
  }

  /**
   * On Sybase a procedure reported without a package is treated as living in a package named after
   * itself. Every other routine keeps its JDBC package, which may be null.
   */
  @Nullable
  private String getRealPackage(@NotNull DatabaseMetaDataWrapper.Routine routine) {
    return routine.pkg == null && myDbms.isSybase() && routine.kind == DasRoutine.Kind.PROCEDURE ? routine.name : routine.pkg;
  }

  /**
   * Returns null when the schema has no PACKAGE family.
   */
  @Nullable
  private static BasicModElement getOrCreatePackage(@NotNull BasicModSchema schema, @NotNull String cat) {
    ModNamingFamily<?> packages = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.PACKAGE);
    return packages == null ? null : packages.createOrGet(cat);
  }

  /**
   * Builds the lookup key from the specific name and the real package. RoutineMap.get uses it, so
   * it must agree with the key RoutineMap.put builds.
   */
  @NotNull
  public String getProcName(@NotNull DatabaseMetaDataWrapper.Routine routine) {
    String procName = MetaDataUtil.getProcName(routine.specificName, getRealPackage(routine));
    if (procName == null) {
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null",
                      "com/intellij/database/dialects/base/introspector/jdbc/JdbcIntrospectorHelper",
                      "getProcName"));
    }
    return procName;
  }

  /**
   * Falls back to the routine's own name when no specific name is recorded.
   */
  @NotNull
  public String getSpecName(@NotNull BasicModRoutine routine) {
    String orDefault = myProcSpecNames.getOrDefault(routine, routine.getName());
    if (orDefault == null) {
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null",
                      "com/intellij/database/dialects/base/introspector/jdbc/JdbcIntrospectorHelper",
                      "getSpecName"));
    }
    return orDefault;
  }

  /**
   * Resolves a routine in three steps. It first looks for an element with both the name and the
   * specific name. If none exists, it adopts a same-named element that has no recorded specific
   * name. Otherwise it creates a new element. For example, with overloads spec "f_1" and "f_2",
   * the first call creates f for "f_1", and the second call finds no match because f already has
   * "f_1" recorded, so it creates another f.
   */
  @NotNull
  private <T extends BasicModNamedElement> T getOrCreateRoutineBySpecName(@NotNull ModFamily<T> f,
                                                                          @NotNull String name, @NotNull String specName) {
    T res = f.find(x -> x != null && name.equals(x.getName()) && specName.equals(getSpecName((BasicModElement)x)));
    if (res == null) {
      res = f.find(x -> x != null && name.equals(x.getName()) && !myProcSpecNames.containsKey(x));
      if (res != null) myProcSpecNames.put(res, specName); // fill in missing specificName
    }
    if (res != null) {
      // A reused element is marked as confirmed in this pass.
      res.resetSyncPending();
    }
    else {
      res = f.createNewOne();
      res.setName(name);
      if (res instanceof BasicModSpecificRoutine) {
        ((BasicModSpecificRoutine)res).setSpecificName(specName);
      }
      // Recorded even when the element cannot store a specific name itself, so later lookups still
      // tell overloads apart.
      myProcSpecNames.put(res, specName);
    }
    if (res == null) {
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null",
                      "com/intellij/database/dialects/base/introspector/jdbc/JdbcIntrospectorHelper",
                      "getOrCreateRoutineBySpecName"));
    }
    return res;
  }

  /**
   * For elements that store their own specific name, that stored value wins and replaces the map
   * entry when it differs, and it is returned even when null. Other elements answer from the map,
   * which gives null when nothing is recorded.
   */
  private String getSpecName(BasicModElement x) {
    String name = myProcSpecNames.get(x);
    if (x instanceof BasicModSpecificRoutine) {
      String specName = ((BasicModSpecificRoutine)x).getSpecificName();
      if (specName != null && !Objects.equals(specName, name)) {
        // overwrite old spec name
        myProcSpecNames.put(x, specName);
      }
      return specName;
    }
    else {
      return name;
    }
  }

  @NotNull
  public Dbms getDbms() {
    return myDbms;
  }

  @NotNull
  public RoutineMap createRoutineMap() {
    return new RoutineMap();
  }

  /**
   * True when either the construction-time MySQL check or the catalog flag applies.
   */
  public boolean isSchemaDbMode() {
    return mySchemaDbMode || myCatalogIsSchema;
  }

  /**
   * Indexes routines by the procedure name built from the specific name and package. The inner
   * class relies on the outer helper's spec-name records, so each map belongs to the helper that
   * created it.
   */
  public class RoutineMap {
    /**
     * Keys are built by MetaDataUtil.getProcName, and a later put with the same key replaces the
     * earlier routine.
     */
    private final Map<String, BasicModRoutine> name2Routine = new HashMap<>();

    /**
     * Looks up by specific name and JDBC package. Sybase gets a second try with the routine name
     * as the package, matching getRealPackage. When nothing is found the kind is NONE.
     */
    @Nullable
    public DasRoutine.Kind guessType(DatabaseMetaDataWrapper.Routine r) {
      BasicModRoutine routine = name2Routine.get(MetaDataUtil.getProcName(r.specificName, r.pkg));
      if (routine == null && getDbms().isSybase()) {
        routine = name2Routine.get(MetaDataUtil.getProcName(r.specificName, r.name));
      }
      return routine == null ? DasRoutine.Kind.NONE : routine.getRoutineKind();
    }

    @Nullable
    public BasicModRoutine get(DatabaseMetaDataWrapper.Routine r) {
      // Uses getProcName, so the Sybase package substitution applies here as well.
      return name2Routine.get(getProcName(r));
    }

    public void put(@NotNull BasicModRoutine routine) {
      // The key uses the routine's recorded specific name and its parent package, if any, to match
      // the lookups above.
      name2Routine.put(MetaDataUtil.getProcName(getSpecName(routine), getPackage(routine)), routine);
    }

    @Nullable
    private static String getPackage(BasicModRoutine routine) {
      // Only a direct PACKAGE parent counts. Routines directly under a schema have no package.
      DasObject parent = routine.getParent();
      return parent != null && parent.getKind() == ObjectKind.PACKAGE ? parent.getName() : null;
    }
  }

  /**
   * Passes the value through. When assertions are enabled, a null value fails the assert only in
   * unit-test mode or without an application, so tests catch families that should exist while a
   * normal run just continues with null.
   */
  private static <T> T needed(T t) {
    Application application = ApplicationManager.getApplication();
    assert application != null && !application.isUnitTestMode() || t != null : "Missing needed family";
    return t;
  }
}
