/*
 * Keeps a registry of kinds of database objects by name. Each kind carries a sort order, a
 * lowercase hyphenated code and optional message keys for its shown names. create interns a kind
 * under its name, while the public constructor makes one outside the registry; both take their
 * order from one counter under the class lock, so such kinds sort by creation. getKind,
 * getRegisteredKinds and isDatabaseKind see only interned kinds. Presentable names come from the
 * bundle when a key is set and found, otherwise from the name itself.
 */
package com.intellij.database.model;

import com.intellij.DynamicBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A kind of database object (schema, table, column...), one interned value per name; kinds sort by
 * the order they were registered in. The SQL language and its dialects add kinds of their own, which are not interned.
 */
public class ObjectKind implements Comparable<ObjectKind> {
  /**
   * Must stay declared above the constants: they call create during class initialization, which
   * would find this map still null if it were declared after them.
   */
  private static final Map<String, ObjectKind> ourKinds = new ConcurrentHashMap<>();

  /**
   * The next order to hand out. It is read and bumped only under the class lock, in create and
   * nextOrder, so no two kinds made through those share an order.
   */
  private static int ourCount;

  private final String myName;
  private final String myCode;
  /**
   * Position used by compareTo: NONE gets 0, ROOT 1, DATABASE 2, and so on down the constants.
   */
  private final int myOrder;
  public final @Nullable String mySingularPresentableKey;
  public final @Nullable String myPluralPresentableKey;

  /**
   * The declaration order of these constants fixes their orders, and so the order
   * getRegisteredKinds returns them in.
   */
  public static final ObjectKind NONE = create("NONE");
  public static final ObjectKind ROOT = create("ROOT");
  public static final ObjectKind DATABASE = create("DATABASE");
  public static final ObjectKind SCHEMA = create("SCHEMA");
  public static final ObjectKind TABLE = create("TABLE");
  public static final ObjectKind VIEW = create("VIEW");
  public static final ObjectKind MAT_VIEW = create("MAT_VIEW");
  public static final ObjectKind FOREIGN_TABLE = create("FOREIGN_TABLE");
  public static final ObjectKind VIRTUAL_TABLE = create("VIRTUAL_TABLE");
  public static final ObjectKind TABLE_TYPE = create("TABLE_TYPE");
  public static final ObjectKind DYNAMIC_TABLE = create("DYNAMIC_TABLE");
  public static final ObjectKind COLUMN = create("COLUMN");
  public static final ObjectKind KEY = create("KEY");
  public static final ObjectKind FOREIGN_KEY = create("FOREIGN_KEY");
  public static final ObjectKind INDEX = create("INDEX");
  public static final ObjectKind CHECK = create("CHECK");
  public static final ObjectKind DEFAULT = create("DEFAULT");
  public static final ObjectKind TRIGGER = create("TRIGGER");
  public static final ObjectKind RULE = create("RULE");
  public static final ObjectKind PERIOD = create("PERIOD");
  public static final ObjectKind PARTITION = create("PARTITION");
  public static final ObjectKind ROUTINE = create("ROUTINE");
  public static final ObjectKind ARGUMENT = create("ARGUMENT");
  public static final ObjectKind AGGREGATE = create("AGGREGATE");
  public static final ObjectKind PACKAGE = create("PACKAGE");
  public static final ObjectKind BODY = create("BODY");
  public static final ObjectKind VARIABLE = create("VARIABLE");
  public static final ObjectKind CONSTANT = create("CONSTANT");
  public static final ObjectKind EXCEPTION = create("EXCEPTION");
  public static final ObjectKind METHOD = create("METHOD");
  public static final ObjectKind MACRO = create("MACRO");
  public static final ObjectKind SEQUENCE = create("SEQUENCE");
  public static final ObjectKind SYNONYM = create("SYNONYM");
  public static final ObjectKind OBJECT_TYPE = create("OBJECT_TYPE");
  public static final ObjectKind OBJECT_ATTRIBUTE = create("OBJECT_ATTRIBUTE");
  public static final ObjectKind COLLECTION_TYPE = create("COLLECTION_TYPE");
  public static final ObjectKind ALIAS_TYPE = create("ALIAS_TYPE");
  public static final ObjectKind OPERATOR = create("OPERATOR");
  public static final ObjectKind OPERATOR_CLASS = create("OPERATOR_CLASS");
  public static final ObjectKind OPERATOR_FAMILY = create("OPERATOR_FAMILY");
  public static final ObjectKind CAST = create("CAST");
  public static final ObjectKind COLLATION = create("COLLATION");
  public static final ObjectKind LANGUAGE = create("LANGUAGE");
  public static final ObjectKind EXTENSION = create("EXTENSION");
  public static final ObjectKind ACCESS_METHOD = create("ACCESS_METHOD");
  public static final ObjectKind FOREIGN_DATA_WRAPPER = create("FOREIGN_DATA_WRAPPER");
  public static final ObjectKind SERVER = create("SERVER");
  public static final ObjectKind USER_MAPPING = create("USER_MAPPING");
  public static final ObjectKind USER = create("USER");
  public static final ObjectKind ROLE = create("ROLE");
  public static final ObjectKind LOGIN = create("LOGIN");
  public static final ObjectKind GROUP = create("GROUP");
  public static final ObjectKind SECURITY_POLICY = create("SECURITY_POLICY");
  public static final ObjectKind SCHEDULED_EVENT = create("SCHEDULED_EVENT");
  public static final ObjectKind DB_LINK = create("DB_LINK");
  public static final ObjectKind LINKED_SERVER = create("LINKED_SERVER");
  public static final ObjectKind CLUSTER = create("CLUSTER");
  public static final ObjectKind MAT_LOG = create("MAT_LOG");
  public static final ObjectKind TABLESPACE = create("TABLESPACE");
  public static final ObjectKind DATA_FILE = create("DATA_FILE");
  public static final ObjectKind FILEGROUP = create("FILEGROUP");
  public static final ObjectKind PARTITION_FUNCTION = create("PARTITION_FUNCTION");
  public static final ObjectKind PARTITION_SCHEME = create("PARTITION_SCHEME");
  public static final ObjectKind EXTERNAL_SCHEMA = create("EXTERNAL_SCHEMA");
  public static final ObjectKind EXTERNAL_DATABASE = create("EXTERNAL_DATABASE");
  public static final ObjectKind ASSEMBLY = create("ASSEMBLY");
  public static final ObjectKind WAREHOUSE = create("WAREHOUSE");
  public static final ObjectKind PROJECTION = create("PROJECTION");
  public static final ObjectKind FORMAT = create("FORMAT");
  public static final ObjectKind STREAM = create("STREAM");
  public static final ObjectKind CONNECTION = create("CONNECTION");
  public static final ObjectKind SCRIPT = create("SCRIPT");
  public static final ObjectKind INDEX_SEARCH_METHOD = create("INDEX_SEARCH_METHOD");
  public static final ObjectKind INDEX_EXTENSION = create("INDEX_EXTENSION");
  public static final ObjectKind SCHEMA_OBJECT = create("SCHEMA_OBJECT");
  public static final ObjectKind COLLECTION = create("COLLECTION");
  public static final ObjectKind JSON_DOCUMENT = create("JSON_DOCUMENT");
  public static final ObjectKind DATA_STRUCTURE = create("DATA_STRUCTURE");
  public static final ObjectKind STRING = create("STRING");
  public static final ObjectKind LIST = create("LIST");
  public static final ObjectKind SET = create("SET");
  public static final ObjectKind SORTED_SET = create("SORTED_SET");
  public static final ObjectKind HASH_TABLE = create("HASH_TABLE");
  public static final ObjectKind UNKNOWN_OBJECT = create("UNKNOWN_OBJECT");

  private ObjectKind(@NotNull String name, int order) {
    this(name, order, null, null);
  }

  /** A kind outside the registry (the explorer's synthetic family kinds), named by its message keys. */
  protected ObjectKind(@NotNull String name, int order, @Nullable String singularKey, @Nullable String pluralKey) {
    myName = name;
    // For example, FOREIGN_KEY gives foreign-key, the form getKind looks up.
    myCode = StringUtil.toLowerCase(name).replace('_', '-');
    myOrder = order;
    mySingularPresentableKey = singularKey;
    myPluralPresentableKey = pluralKey;
  }

  /** The bundle holding the presentable names' keys. */
  public @NotNull DynamicBundle getBundle() {
    // Subclasses may override this to read their keys from another bundle.
    return DatabaseBundle.INSTANCE;
  }

  /** The kind's name as shown, "foreign key"; from the bundle when it holds the key. */
  public @NotNull String getPresentableName() {
    // Without a key, or when the bundle lacks it, FOREIGN_KEY shows as foreign key.
    return presentable(mySingularPresentableKey, StringUtil.toLowerCase(myName).replace('_', ' '));
  }

  public @NotNull String getPluralPresentableName() {
    // Uses the same fallback as the singular, with the lowercased, spaced name run through
    // StringUtil.pluralize as the plain text.
    return presentable(myPluralPresentableKey, StringUtil.pluralize(StringUtil.toLowerCase(myName).replace('_', ' ')));
  }

  private @NotNull String presentable(@Nullable String key, @NotNull String plain) {
    // messageOrDefault returns the plain text when the key is missing from the bundle.
    return key == null ? plain : getBundle().messageOrDefault(key, plain);
  }

  /**
   * A kind that a layer above the model defines (the SQL language, a dialect); {@link #getKind} does not find it.
   */
  public ObjectKind(@NotNull String name) {
    // Takes the next order from the shared counter but is never put in the map. So a kind named
    // TABLE made here is a different object from the TABLE constant, and neither getKind nor
    // isDatabaseKind accepts it.
    this(name, nextOrder());
  }

  private static synchronized int nextOrder() {
    // Shares the class lock with create, so the two never hand out the same number.
    return ourCount++;
  }

  public static synchronized @NotNull ObjectKind create(@NotNull String name) {
    // computeIfAbsent runs the constructor only for a new name, so creating an existing name
    // returns the first kind and leaves the counter unchanged. Kinds made here have no message
    // keys.
    return ourKinds.computeIfAbsent(name, n -> new ObjectKind(n, ourCount++));
  }

  public @NotNull String name() {
    return myName;
  }

  /** The name as the model's files write it, such as "foreign-key". */
  public @NotNull String code() {
    return myCode;
  }

  /** The kind written as the code, or null when no kind has it. */
  public static @Nullable ObjectKind getKind(@NotNull String code) {
    // A linear scan over interned kinds only. The match is exact, so FOREIGN-KEY or foreign_key
    // both give null.
    for (ObjectKind kind : ourKinds.values()) {
      if (kind.myCode.equals(code)) return kind;
    }
    return null;
  }

  /** The registered kinds of database objects, in the order they were registered. */
  public static @NotNull List<ObjectKind> getRegisteredKinds() {
    // The map's values come in no set order, hence the copy sorted by order; each caller gets its
    // own list.
    List<ObjectKind> kinds = new ArrayList<>(ourKinds.values());
    Collections.sort(kinds);
    return kinds;
  }

  /** Whether the kind is one of the registered kinds of database objects, which model files nest as elements. */
  public static boolean isDatabaseKind(@NotNull ObjectKind kind) {
    // Compares by identity against the map entry, so an unregistered kind with a registered name
    // is rejected. NONE is excluded even though it is interned.
    return kind != NONE && ourKinds.get(kind.myName) == kind;
  }

  public int getOrder() {
    return myOrder;
  }

  @Override
  public int compareTo(@NotNull ObjectKind o) {
    // Integer.compare avoids the overflow a subtraction could hit. Orders passed to the protected
    // constructor may repeat, and such kinds compare as 0 while equals stays identity.
    return Integer.compare(myOrder, o.myOrder);
  }

  @Override
  public String toString() {
    return myName;
  }
}
