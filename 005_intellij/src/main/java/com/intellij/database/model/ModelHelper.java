/*
 * Supplies per-DBMS presentation and editing defaults for database model objects. It picks icons
 * from an object's kind, its key or routine variant, and its column attributes, and it names
 * object kinds in singular or plural. It also fills newly created model elements with example
 * property values, recording each value in a caller-supplied placeholder map, and it titles and
 * orders property fields for editors. Most public methods are overridable hooks that return null,
 * false, the input, or nothing; DUMMY keeps all of these defaults. The icon path runs
 * getIcon(DasObject) → getVariant/getColumnIcon → getIcon(kind, variant), and property preparation
 * runs remove → reorderProperties → moveTo → indexOf.
 */
package com.intellij.database.model;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.datagrid.CoreGrid;
import com.intellij.database.datagrid.DataGridUtilCore;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLikeColumn;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModLikeColumn;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicModSynonym;
import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.PositioningFamily;
import com.intellij.database.model.meta.BasicMetaField;
import com.intellij.database.model.meta.BasicMetaId;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.references.BasicNameReference;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystems;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ModelHelper {
  /**
   * An anonymous subclass with no overrides, so every hook keeps the default behaviour shown here.
   */
  public static final ModelHelper DUMMY = new ModelHelper() {};
  /**
   * Variants are compared by identity (==) throughout, so only these constant instances are
   * recognised; DEFAULT's empty text makes getText(meta) fall back to the object's presentable
   * name.
   */
  public static final ObjectKindVariant DEFAULT = new ObjectKindVariant(() -> StringUtil.EMPTY);
  public static final ObjectKindVariant FUNCTION = new ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.function"));
  public static final ObjectKindVariant PROCEDURE = new ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.procedure"));
  public static final ObjectKindVariant PRIMARY_KEY = new ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.primary.key"));
  public static final ObjectKindVariant UNIQUE_KEY = new ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.unique.key"));
  public static final ObjectKindVariant USER = new ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.user"));

  /**
   * Wraps a display-name supplier that is evaluated on every getText call rather than once.
   */
  public static class ObjectKindVariant {
    private final Supplier<@Nls String> myDisplayName;

    public ObjectKindVariant(Supplier<@Nls String> name) {
      myDisplayName = name;
    }

    @Nls
    public String getText() {
      return myDisplayName.get();
    }

    @Nls
    public String getText(@NotNull BasicMetaObject<?> meta) {
      String text = getText();
      // Any variant with non-empty text returns it directly; among the constants only DEFAULT
      // reaches the name-based fallback below.
      if (!StringUtil.isEmpty(text)) return text;

      String name = DbPresentationCore.getPresentableName(meta);
      // A BODY is prefixed with its parent's name: parent "package" and own name "body" become
      // "package body", then capitalised word by word to "Package Body".
      if (meta.kind == ObjectKind.BODY && meta.getParent()!= null) {
        name = DbPresentationCore.getPresentableName(meta.getParent()) + ' ' + name;
      }
      return StringUtil.capitalizeWords(name, true);
    }
  }

  @Nullable
  public Icon getIcon(@NotNull ObjectKind kind, @NotNull ObjectKindVariant variant) {
    // Variant checks come first so that keys and routines get specific icons; UNIQUE_KEY and
    // DEFAULT fall through to the kind's icon.
    if (variant == PRIMARY_KEY) return DatabaseIcons.GoldKey;
    if (variant == PROCEDURE) return DatabaseIcons.Procedure;
    if (variant == FUNCTION) return DatabaseIcons.Function;
    if (variant == USER) return DbPresentationCore.getIcon(ObjectKind.USER);
    return DbPresentationCore.getIcon(kind);
  }

  @Nullable
  public final Icon getIcon(@NotNull ObjectKind kind) {
    return getIcon(kind, DEFAULT);
  }

  @NotNull
  public ObjectKindVariant getVariant(@NotNull DasObject c) {
    // Invalid PSI elements get DEFAULT before any kind-specific data is read from them.
    if (c instanceof PsiElement && !((PsiElement)c).isValid()) {
      return DEFAULT;
    }
    ObjectKind kind = c.getKind();
    if (kind == ObjectKind.KEY && c instanceof DasTableKey) {
      return ((DasTableKey)c).isPrimary() ? PRIMARY_KEY : UNIQUE_KEY;
    }
    else if (kind != ObjectKind.SCRIPT && kind != ObjectKind.AGGREGATE && kind != ObjectKind.MACRO && c instanceof DasRoutine) {
      DasRoutine.Kind k = ((DasRoutine)c).getRoutineKind();
      return k == DasRoutine.Kind.PROCEDURE ? PROCEDURE : k == DasRoutine.Kind.FUNCTION ? FUNCTION : DEFAULT;
    }
    return DEFAULT;
  }

  @Nullable
  public Icon getIcon(@NotNull DasObject c) {
    ObjectKind kind = c.getKind();
    // For an invalid PSI element only the kind-based icon is used, and column attributes, key
    // rules and index flags are not queried.
    if (c instanceof PsiElement && !((PsiElement)c).isValid()) {
      return getIcon(kind);
    }
    if (kind == ObjectKind.COLUMN && c instanceof DasColumn) {
      return getColumnIcon((DasColumn)c);
    }
    else if (kind == ObjectKind.KEY && c instanceof DasTableKey) {
      return getIcon(kind, getVariant(c));
    }
    else if (kind == ObjectKind.FOREIGN_KEY && c instanceof DasForeignKey) {
      DasForeignKey.RuleAction r1 = ((DasForeignKey)c).getUpdateRule();
      DasForeignKey.RuleAction r2 = ((DasForeignKey)c).getDeleteRule();
      // Plain BlueKey only when both rules are null or NO_ACTION; any other rule on either side
      // gives BlueKeyTrigger, e.g. update NO_ACTION with delete CASCADE.
      return r1 == null || r1 == DasForeignKey.RuleAction.NO_ACTION
             ? r2 == null || r2 == DasForeignKey.RuleAction.NO_ACTION ? DatabaseIcons.BlueKey
                                                                      : DatabaseIcons.BlueKeyTrigger
             : DatabaseIcons.BlueKeyTrigger;
    }
    else if (kind == ObjectKind.INDEX && c instanceof DasIndex) {
      DasIndex index = (DasIndex) c;
      // Uniqueness and function-based flags select one of four index icons; unique plus
      // function-based gives IndexUniqueFun.
      return index.isUnique() ? (index.isFunctionBased() ? DatabaseIcons.IndexUniqueFun : DatabaseIcons.IndexUnique)
                              : index.isFunctionBased() ? DatabaseIcons.IndexFun : DatabaseIcons.Index;
    }
    return getIcon(kind, getVariant(c));
  }


  /**
   * Combines four flags (in primary key, in foreign key, not null, indexed) into one of sixteen
   * icons; e.g. a not-null indexed primary-key column gets ColGoldKeyDotIndex. A column with no
   * table gets an empty attribute set, so only not-null can vary its icon.
   */
  protected Icon getColumnIcon(@NotNull DasColumn c) {
    DasTable table = c.getTable();
    Set<DasColumn.Attribute> attrs = table == null ? Collections.emptySet() : table.getColumnAttrs(c);
    boolean isNotNull = c.isNotNull();
    boolean inIndex = attrs.contains(DasColumn.Attribute.INDEX);
    boolean inPK = attrs.contains(DasColumn.Attribute.PRIMARY_KEY);
    boolean inFK = attrs.contains(DasColumn.Attribute.FOREIGN_KEY);

    if (inPK && inFK) {
      if (isNotNull) {
        return inIndex ? DatabaseIcons.ColGoldBlueKeyDotIndex : DatabaseIcons.ColGoldBlueKeyDot;
      }
      else {
        return inIndex ? DatabaseIcons.ColGoldBlueKeyIndex : DatabaseIcons.ColGoldBlueKey;
      }
    }
    else if (inPK) {
      if (isNotNull) {
        return inIndex ? DatabaseIcons.ColGoldKeyDotIndex : DatabaseIcons.ColGoldKeyDot;
      }
      else {
        return inIndex ? DatabaseIcons.ColGoldKeyIndex : DatabaseIcons.ColGoldKey;
      }
    }
    else if (inFK) {
      if (isNotNull) {
        return inIndex ? DatabaseIcons.ColBlueKeyDotIndex : DatabaseIcons.ColBlueKeyDot;
      }
      else {
        return inIndex ? DatabaseIcons.ColBlueKeyIndex : DatabaseIcons.ColBlueKey;
      }
    }
    else {
      if (isNotNull) {
        return inIndex ? DatabaseIcons.ColDotIndex : DatabaseIcons.ColDot;
      }
      else {
        return inIndex ? DatabaseIcons.ColIndex : DatabaseIcons.Col;
      }
    }
  }

  @Nls
  @Nullable
  public String getCustomName(@NotNull ObjectKind kind, boolean plural) {
    return null;
  }

  @Nls
  @NotNull
  public final String getName(@NotNull ObjectKind kind, boolean plural) {
    String customName = getCustomName(kind, plural);
    // ROOT gets the bundle's "data source" wording only when the subclass supplies no custom name.
    if (customName == null && kind == ObjectKind.ROOT) {
      customName = plural ? DatabaseBundle.message("data.sources") : DatabaseBundle.message("data.source");
    }
    // Otherwise the kind's own singular or plural presentable name is used.
    return customName == null ? plural ? kind.getPluralPresentableName() : kind.getPresentableName() : customName;
  }

  @Nullable
  public final String getColumnName(@NotNull PositioningFamily<? extends BasicLikeColumn> columns, short position) {
    // A synthetic name for the position takes precedence; otherwise positions of zero or less
    // yield null without a lookup, and a position with no column also yields null.
    String syntheticColumnName = getSyntheticColumnNameByPosition(position);
    if (syntheticColumnName != null) return syntheticColumnName;
    BasicLikeColumn column = position > 0 ? columns.getByNaturalPosition(position) : null;
    return column == null ? null : column.getName();
  }

  @Nullable
  public String getSyntheticColumnNameByPosition(short position) {
    return null;
  }

  @Nls
  @Nullable
  public String nodeTriggerSuffix(@NotNull BasicTrigger o) {
    return null;
  }

  @Nullable
  public String nodeTableSuffix(@NotNull BasicTable delegate) {
    return null;
  }

  @NotNull
  public JBIterable<ObjectKindVariant> generationVariants(@NotNull BasicMetaObject<?> meta) {
    // Routines offer FUNCTION then PROCEDURE and keys offer PRIMARY_KEY then UNIQUE_KEY; every
    // other kind has the single DEFAULT variant.
    if (meta.kind == ObjectKind.ROUTINE) {
      return JBIterable.of(FUNCTION, PROCEDURE);
    }
    if (meta.kind == ObjectKind.KEY) {
      return JBIterable.of(PRIMARY_KEY, UNIQUE_KEY);
    }
    return JBIterable.of(DEFAULT);
  }

  /**
   * Writes example values into e and records each under a placeholder key in vars (e.g. "type",
   * "src", "event", "args"). With modifyParent, parent tables may gain columns and be renamed;
   * tables recurse into a new column with the same vars.
   */
  public void fillPropertiesWithExamples(@NotNull BasicModElement e, @NotNull ObjectKindVariant variant, @NotNull Map<String, String> vars,
                                         boolean modifyParent) {
    // Named elements use the kind-derived template name as both key and value in vars, e.g.
    // "table_name" → "table_name".
    String name = generateTemplateName(e.getKind());
    if (e instanceof BasicModNamedElement) {
      setTemplateName((BasicModNamedElement)e, name);
      vars.put(name, name);
    }
    if (e instanceof BasicModMultiLevelObject) {
      ((BasicModMultiLevelObject)e).setDetailsLevel(Level.L3);
    }
    if (e instanceof BasicModTable tab) {
      if (modifyParent) {
        BasicModLikeColumn col = ((BasicModTableOrView)tab).getColumns().createNewOne();
        // The new column is filled recursively, so vars also receives the column's template name
        // and "type".
        fillPropertiesWithExamples(col, DEFAULT, vars, modifyParent);
      }
    }
    if (e instanceof BasicModTypedElement) {
      Dbms dbms = ModelUtil.getDbms(e);
      // The stored type is the DBMS type system's int type; vars["type"] receives its type class
      // name.
      DasType intType = DasTypeSystems.getTypeSystem(dbms).getIntType();
      ((BasicModTypedElement)e).setStoredType(intType);
      vars.put("type", intType.getTypeClass().getName());
    }
    if (e instanceof BasicModView) {
      String query = "select * from my_table";
      ((BasicModView)e).setSourceText(new SimpleCompositeText(query, CompositeText.Kind.COMPACT_DEFINITION));
      vars.put("src", query);
    }
    // Without modifyParent the parent is null, so the BODY and table-like parent steps below are
    // skipped.
    BasicElement parent = modifyParent ? e.getParent() : null;
    if (e.getKind() == ObjectKind.BODY) {
      BasicModNamedElement namedParent = ObjectUtils.tryCast(parent, BasicModNamedElement.class);
      if (namedParent != null) {
        // A BODY's named parent gets the same template name, so the body and its owner match.
        setTemplateName(namedParent, name);
      }
    }
    if (parent instanceof BasicModLikeTable) {
      String pName = generateTemplateName(parent.getKind());
      // A table-like parent is renamed to its own kind's template name, which is recorded in vars.
      setTemplateName((BasicModLikeTable)parent, pName);
      vars.put(pName, pName);
    }
    if (e instanceof BasicModTrigger) {
      BasicModTrigger t = (BasicModTrigger)e;
      // The turn comes from an overridable hook; the event is fixed to INSERT with matching
      // "event" and "for_each" placeholders.
      setDefaultTriggerTurn(t, vars);
      t.setEvents(Collections.singleton(TrigEvent.INSERT));
      vars.put("event", "insert");
      vars.put("for_each", "statement");
    }
    if (e instanceof BasicModIndex) {
      // With modifyParent a column named idx_column is added to the parent; the table's first
      // column, if any, becomes the indexed column, while vars["idx_columns"] is always
      // "idx_column".
      BasicModLikeTable tab = (BasicModLikeTable)e.getParent();
      if (tab != null && modifyParent) {
        BasicModLikeColumn col = tab.getColumns().createNewOne();
        setTemplateName(col, "idx_column");
      }
      DasColumn column = DasUtil.getColumns(tab).first();
      if (column != null) {
        ((BasicModIndex)e).setColNames(column.getName());
      }
      vars.put("idx_columns", "idx_column");
    }
    if (e instanceof BasicModKey) {
      ((BasicModKey)e).setPrimary(variant == PRIMARY_KEY);
    }
    if (e instanceof BasicModSynonym) {
      ((BasicModSynonym)e).setTargetObjectRef(BasicNameReference.create("synonym_target", true, false, ObjectKind.TABLE));
      vars.put("synonym_target", "synonym_target");
    }
    if (e instanceof BasicModRoutine) {
      BasicModRoutine r = (BasicModRoutine)e;
      // Any variant other than FUNCTION yields a procedure. One argument is added, named and typed
      // by hooks, so with the defaults vars["args"] is "arg1 int"; functions also get a varchar
      // return.
      boolean isFunc = variant == FUNCTION;
      r.setRoutineKind(isFunc ? DasRoutine.Kind.FUNCTION : DasRoutine.Kind.PROCEDURE);
      BasicModArgument arg = r.getArguments().createNewOne();
      String argName = getExampleArgName();
      setTemplateName(arg, argName);
      String type = getExampleType();
      arg.setStoredType(DasUnresolvedTypeReference.of(DataTypeFactory.of(type)));
      vars.put("args", argName + " " + type);
      if (isFunc) {
        r.createOrGetReturnArgument().setStoredType(DasUnresolvedTypeReference.of(DataTypeFactory.of("varchar")));
        vars.put("return", "varchar");
      }
    }
  }

  protected void setDefaultTriggerTurn(@NotNull BasicModTrigger e, @NotNull Map<String, String> vars) {
    // Default turn is after-statement; subclasses override to match their trigger syntax.
    e.setTurn(TrigTurn.AFTER_STMT);
    vars.put("turn", "after");
  }

  @NotNull
  protected String getExampleType() { return "int"; }
  @NotNull
  protected String getExampleArgName() { return "arg1"; }

  @NotNull
  protected String generateTemplateName(@NotNull ObjectKind expKind) {
    // Spaces become underscores, the result is lowercased and "_name" appended: "Foreign Key" →
    // "foreign_key_name". Going through getName lets custom kind names reach templates.
    String kindName = getName(expKind, false);
    return StringUtil.toLowerCase(kindName.replace(' ', '_')) + "_name";
  }

  protected void setTemplateName(BasicModNamedElement named, String name) {
    // Template names are stored unquoted and flagged as scripted.
    named.setName(name);
    named.setNameQuoted(false);
    named.setNameScripted(true);
  }

  @Nullable
  public Pair<@Nls String, String> getDocumentationLink(@NotNull BasicElement element) {
    return null;
  }

  @Nullable
  public Grants.Controller<?, ?> getGrantController() {
    return null;
  }

  @Nullable
  public String handleJdbcComment(@NotNull BasicModNamedElement obj, @Nullable String comment) {
    // Default passes the JDBC-reported comment through unchanged.
    return comment;
  }

  public boolean gridColumnHasDefaultValue(BasicElement column) {
    return false;
  }

  /**
   * @deprecated see {@link BasicTypedElement#getDasType()}
   */
  @Deprecated
  public int getJdbcType(BasicTypedElement element) {
    // Derived from the element's DasType converted to a DataType.
    return element.getDasType().toDataType().jdbcType;
  }

  /**
   * Hook for subclasses; does nothing by default.
   *
   * @param correspondence item-by-item correspondence
   * @param delta           single element delta
   */
  public void ddlPreviewProcessCorrespondence(@NotNull Collection<ElementDelta<?>> correspondence, @NotNull ElementDelta<BasicElement> delta) {
  }

  public void docAppendInfo(@NotNull BasicElement delegate, @NotNull StringBuilder sb) { }

  public boolean mustParticipateInInsert(@NotNull DasColumn column) {
    return !DasUtil.isAuto(column) && column.getDefault() == null && column.isNotNull();
  }

  @NotNull
  public String unquoteEnumValue(@NotNull String value) {
    return StringUtil.unquoteString(value);
  }

  public void invalidateIntrospectionCache(@NotNull BasicModModel model) {

  }

  @Nullable
  public DataType getDataTypeForGridCompletion(@NotNull CoreGrid<GridRow, GridColumn> grid, @NotNull ModelIndex<GridColumn> column) {
    // Maps the grid column through the database-data model to its DasColumn; null when the grid
    // column has no underlying database column.
    DasColumn dasColumn = DataGridUtilCore.getDatabaseColumn(grid, grid.getDataModel(DataAccessType.DATABASE_DATA).getColumn(column));
    return dasColumn == null ? null : dasColumn.getDasType().toDataType();
  }

  @NotNull
  protected static Pair<@Nls String, String> link(@Nls String name, String url) {
    return Pair.create(name, url);
  }

  @Nls
  @NotNull
  public String getTitle(@NotNull BasicMetaObject<?> object, @NotNull BasicMetaId prop) {
    // The identity title applies only to table-column metadata; the foreign key's referenced-table
    // property is titled "target table"; everything else uses the generic title.
    if (object.kindOf(BasicModTableColumn.class) && prop == BasicModTableColumn.SEQUENCE_IDENTITY) {
      return DatabaseBundle.message("label.identity");
    }
    else if (prop == BasicModForeignKey.REF_TABLE_REF) {
      return DatabaseBundle.message("target.table");
    }
    return getDefaultPropertyTitle(prop);
  }

  @Nls
  @NotNull
  public static String getDefaultPropertyTitle(@NotNull BasicMetaId prop) {
    String title = getLocalisedTitle(prop);
    // Falls back to the property name split at camel-case boundaries when the bundle has no
    // localised title.
    return title != null ? title : words(prop.name);
  }

  @Nls
  @Nullable
  public static String getLocalisedTitle(@NotNull BasicMetaId prop) {
    String key = prop.getLocalisationKey();
    // messageOrNull yields null for a missing key, which triggers the fallback in
    // getDefaultPropertyTitle.
    return DatabaseBundle.INSTANCE.messageOrNull(key);
  }

  public <E extends BasicElement> void prepareProperties(@NotNull BasicMetaObject<E> meta, @NotNull List<BasicMetaField<E>> fields) {
    // Name-flag fields are hidden from editors; ids not in the list are ignored by remove.
    remove(fields, BasicModNamedElement.NAME_QUOTED);
    remove(fields, BasicModNamedElement.NAME_SCRIPTED);
    remove(fields, BasicModNamedElement.NAME_SURROGATE);
    reorderProperties(meta, fields);
  }

  public <E extends BasicElement> void reorderProperties(@NotNull BasicMetaObject<E> meta, @NotNull List<BasicMetaField<E>> fields) {
    // The listed ids are moved to the front in this order; ids absent from the list are skipped
    // without leaving gaps, and remaining fields keep their relative order after them.
    moveTo(fields, 0,
           BasicModNamedElement.NAME,
           BasicModNamedElement.COMMENT,
           BasicModKey.PRIMARY,
           BasicModIndex.UNIQUE,
           BasicModTableOrView.TEMPORARY,
           BasicModTypedElement.STORED_TYPE,
           BasicModTypedElement.NOT_NULL,
           BasicModSequence.START_VALUE,
           BasicModSequence.SEQUENCE_IDENTITY,
           BasicModForeignKey.REF_TABLE_REF
    );
  }

  /**
   * Each found value is placed right after the previous one, and the target index advances only on
   * success. E.g. [A,B,C] with (0, C, X, A): C moves to 0 giving [C,A,B], X is absent, and A is
   * already at 1, so the result is [C,A,B].
   */
  public static <E extends BasicElement> void moveTo(List<BasicMetaField<E>> list, int idx, BasicMetaId... values) {
    for (BasicMetaId value : values) {
      int newIdx = moveTo(list, idx, value);
      if (newIdx != -1) {
        idx = newIdx + 1;
      }
    }
  }

  /**
   * Removing an element that sits before idx shifts later elements left, hence the decrement:
   * moving A in [A,B,C] to 2 gives idx 1 and [B,A,C]. Returns the final index, or -1 when absent.
   */
  public static <E extends BasicElement> int moveTo(List<BasicMetaField<E>> list, int idx, BasicMetaId value) {
    int valIdx = indexOf(list, value);
    if (valIdx == -1) return -1;
    if (valIdx == idx) return idx;
    if (valIdx < idx) idx--;
    list.add(idx, list.remove(valIdx));
    return idx;
  }

  public static <E extends BasicElement> BasicMetaField<E> remove(List<BasicMetaField<E>> list, BasicMetaId value) {
    // Returns the removed field, or null when no field has that id.
    int idx = indexOf(list, value);
    return idx == -1 ? null : list.remove(idx);
  }

  /**
   * Linear scan comparing field ids with equals; returns the first match or -1.
   */
  public static <E extends BasicElement> int indexOf(List<BasicMetaField<E>> list, BasicMetaId value) {
    int e = list.size();
    for (int i = 0; i < e; i++) {
      if (list.get(i).getId().equals(value)) {
        return i;
      }
    }
    return -1;
  }

  @NotNull
  private static String words(@NotNull String s) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char prev = i < 1? '\0' :  s.charAt(i - 1);
      char cur = s.charAt(i);
      if (Character.isLowerCase(prev) && Character.isUpperCase(cur)) {
        sb.append(' ');
      }
      sb.append(cur);
    }
    return sb.toString();
  }
}
