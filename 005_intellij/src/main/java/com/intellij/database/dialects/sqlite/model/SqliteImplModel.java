package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.sqlite.model.properties.SqliteFunctionType;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceList;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * This registers the SQLite dialect, with LightRoot.META as the root meta and the constructor as
   * the factory that builds a model from its text storage.
   */
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META,
      SqliteModel.class, SqliteImplModel::new);

  /**
   * Each model owns exactly one root, which is created with the model itself as its owner.
   */
  private final Root myRoot = new Root(this);

  // Binds cross-element references to the element kinds they resolve to
  static {
    SqliteGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightTableColumn.META.getReference(SqliteTableColumn.COLLATION_REF),
        false, LightRoot.META, LightRoot.LightCollation.META);
    // Unlike the other bindings, the lookup for REF_KEY_REF starts from the foreign key's
    // REF_TABLE_REF reference rather than from the root. The referenced key is therefore searched
    // for among the keys reached through the referenced table.
    SqliteGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(SqliteForeignKey.REF_KEY_REF),
        false,
        LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(SqliteForeignKey.REF_TABLE_REF),
        LightRoot.LightSchema.LightTable.LightKey.META);
    SqliteGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(SqliteForeignKey.REF_TABLE_REF),
        false, LightRoot.META, LightRoot.LightSchema.LightTable.META);
    SqliteGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightIndex.META.getReference(SqliteIndex.COLUMN_COLLATION_REFS),
        false, LightRoot.META, LightRoot.LightCollation.META);
    // The underlying index is looked up with the table as the scope, not the root.
    SqliteGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightKey.META.getReference(SqliteKey.UNDERLYING_INDEX_REF),
        false, LightRoot.LightSchema.LightTable.META, LightRoot.LightSchema.LightTable.LightIndex.META);
    SqliteGeneratedModelUtil.bind(LightRoot.LightSchema.LightVirtualTable.META.getReference(SqliteVirtualTable.MODULE_REF),
        false, LightRoot.META, LightRoot.LightModule.META);
  }

  protected SqliteImplModel(@NotNull ModelTextStorage storage) {
    super(storage);
  }

  @Override
  @NotNull
  public BasicMetaModel<SqliteModel> getMetaModel() {
    return META;
  }

  @Override
  @NotNull
  public SqliteRoot getRoot() {
    return myRoot;
  }

  /**
   * Parent, major object, parent family and schema all return null here, so callers walking up
   * from a trigger must handle null.
   */
  abstract static class LightTriggerBase extends LightBaseRegularElement implements SqliteTrigger {
    @Override
    @Nullable
    public SqliteTableOrView getParent() {
      return null;
    }

    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return null;
    }

    @Override
    @Nullable
    public ModNamingFamily<SqliteTrigger> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement o) {
      // An element that is not a trigger always gets order 0 relative to this one.
      if (!(o instanceof SqliteTrigger)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, ((SqliteTrigger)o));
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }



    //Properties

    @Override
    @Nullable
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    @Nullable
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return SqliteGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SqliteGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return SqliteGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SqliteGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SqliteGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Nullable
    @Override
    public CompositeText getSourceText() {
      return SqliteGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText compositeText) {
      SqliteGeneratedModelUtil.setSourceText(this, compositeText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SqliteGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    private int myHashCode;

    /**
     * The value is only stored here; nothing in this class computes it, and it stays 0 until it is
     * set.
     */
    @Override
    protected void setStoredHashCode(int hashcode) {
      myHashCode = hashcode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // checkFrozen comes before the assignment, so a rejected call leaves the previous list in
      // place.
      checkFrozen();
      this.myColNames = SqliteGeneratedModelUtil.immutable(colNames);
    }

    @Override
    public void setColNames(String... list) {
      setColNames(Arrays.asList(list));
    }

    @Nullable
    @Override
    public String getCondition() {
      return myCondition;
    }

    @Override
    public void setCondition(@Nullable String cond) {
      checkFrozen();
      // The condition may be null, so the nullable form of deduplicate is used. The name setter
      // uses the non-null form.
      this.myCondition = SqliteGeneratedModelUtil.deduplicateNullable(cond);
    }

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      return myEvents;
    }

    /**
     * A null set is accepted here, while the getter is declared NotNull; the returned value
     * depends on SqliteGeneratedModelUtil.immutable.
     */
    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      checkFrozen();
      this.myEvents = SqliteGeneratedModelUtil.immutable(events);
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String name) {
      checkFrozen();
      this.myName = SqliteGeneratedModelUtil.deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      checkFrozen();
      // applyCompact rewrites only bit 4 (0x10) of the shared byte. checkFrozen comes before the
      // write, so if it throws, the byte keeps its old value.
      this._compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(quoted), 4, 0x10);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
    }

    @Override
    public void setNameScripted(boolean scripted) {
      checkFrozen();
      this._compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(scripted), 5, 0x20);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      checkFrozen();
      this._compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(surrogate), 6, 0x40);
    }

    @Override
    public boolean isOutdated() {
      // Outdated shares the byte with the name flags and Turn. Only bit 3 (0x08) is read or
      // written here, so the other packed values keep their state.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      this._compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 0x08);
    }

    @Override
    public int getSourceTextLength() {
      return mySourceTextLength;
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // A length of 0 is the default and is omitted from export.
      checkFrozen();
      this.mySourceTextLength = sourceTextLength;
    }

    @NotNull
    @Override
    public TrigTurn getTurn() {
      // Turn lives in bits 0–2 (mask 0x07), so its compact value must fit in three bits; the flags
      // take bits 3–6 and bit 7 stays unused. For example, Outdated set and a Turn compacting to 2
      // give 0x08 | 0x02 = 0x0A.
      return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0x07), PropertyConverter.T_TRIG_TURN);
    }

    @Override
    public void setTurn(@NotNull TrigTurn turn) {
      checkFrozen();
      // The cast to byte keeps every bit in use, since the highest mask is 0x40. Any new packed
      // property must take a free bit and must not overlap masks 0x07–0x40.
      this._compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 0x07);
    }

    /**
     * A value equal to its default is not written: empty lists and sets, a null condition,
     * NO_NAME, false flags, a zero length and AFTER_ROW. importProperties and the field
     * initialisers restore those same defaults, so all three places must change together.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      final List<String> colNames = getColNames();
      if (!colNames.isEmpty()) {
        consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
      }
      final String condition = getCondition();
      if (condition != null) {
        consumer.accept("Condition", PropertyConverter.export(condition));
      }
      final Set<TrigEvent> events = getEvents();
      if (!events.isEmpty()) {
        consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
      }
      final String name = getName();
      if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(name));
      }
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) {
        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }
      boolean nameScripted = isNameScripted();
      if (nameScripted) {
        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      final int sourceTextLength = getSourceTextLength();
      if (sourceTextLength != 0) {
        consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
      }
      final TrigTurn turn = getTurn();
      // AFTER_ROW is left out because it is the initial and import default for Turn.
      if (turn != null && !SqliteGeneratedModelUtil.eq(turn, TrigTurn.AFTER_ROW)) {
        consumer.accept("Turn", PropertyConverter.export(turn));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      importProperties(this, properties);
    }

    /**
     * Every property is assigned, and an absent key resets it to its default. Importing onto an
     * element that already holds values therefore clears anything missing from the map rather than
     * keeping it. The method is static and takes any SqliteTrigger, so other implementations can
     * share it.
     */
    static void importProperties(@NotNull SqliteTrigger obj, @NotNull NameValueGetter<String> properties) {
      final String colNames = properties.get("ColNames");
      final String condition = properties.get("Condition");
      final String events = properties.get("Events");
      final String name = properties.get("Name");
      final String nameQuoted = properties.get("NameQuoted");
      final String nameScripted = properties.get("NameScripted");
      final String nameSurrogate = properties.get("NameSurrogate");
      final String outdated = properties.get("Outdated");
      final String sourceTextLength = properties.get("SourceTextLength");
      final String turn = properties.get("Turn");
      // properties can be null, so we have to check them and set default values
      obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
      obj.setCondition(condition != null ? PropertyConverter.importString(condition) : null);
      obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
      // A missing name becomes NO_NAME, which exportProperties omits again, so a nameless trigger
      // round-trips without a Name entry.
      obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
      obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
    }

    // Packs the NameSurrogate, NameScripted, NameQuoted and Outdated flags and the Turn into one byte
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08)
        | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 0x07)
    );

    /**
     * A trigger never has child elements.
     */
    @Override
    public boolean hasChildren() {
      return false;
    }

    @NotNull
    private List<String> myColNames = SqliteGeneratedModelUtil.immutable(Collections.<String> emptyList());
    
    private @Nullable String myCondition = null;
    
    private @NotNull Set<TrigEvent> myEvents = SqliteGeneratedModelUtil.immutable(Collections.emptySet());
    
    private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
    
    private int mySourceTextLength = 0;
    static final BasicMetaProperty<SqliteTrigger,  ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(COL_NAMES,  Collections.emptyList(),  BasicColumniation::getColNames, (target, value) -> ((BasicModColumniation)target).setColNames((List)value), 0), new BasicMetaProperty<>(COMMENT,  null,  BasicNamedElement::getComment,  BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(CONDITION,  null,  BasicTrigger::getCondition,  BasicModTrigger::setCondition, 0), new BasicMetaProperty<>(DISABLED,  false,  BasicToggleable::isDisabled,  BasicModToggleable::setDisabled, 2), new BasicMetaProperty<>(ERRORS,  Collections.emptyList(),  BasicSourceAware::getErrors, (target, value) -> ((BasicModSourceAware)target).setErrors((List)value), 3), new BasicMetaProperty<>(EVENTS,  Collections.emptySet(),  BasicTrigger::getEvents,  BasicModTrigger::setEvents, 0), new BasicMetaProperty<>(INVALID,  false,  BasicSourceAware::isInvalid,  BasicModSourceAware::setInvalid, 3), new BasicMetaProperty<>(NAME,  ModelConsts.NO_NAME,  BasicNamedElement::getName,  BasicModNamedElement::setName, 0), new BasicMetaProperty<>(NAME_QUOTED,  false,  BasicNamedElement::isNameQuoted,  BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(NAME_SCRIPTED,  false,  BasicNamedElement::isNameScripted,  BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(NAME_SURROGATE,  false,  BasicNamedElement::isNameSurrogate,  BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(OBFUSCATED,  false,  BasicSourceAware::isObfuscated,  BasicModSourceAware::setObfuscated, 3), new BasicMetaProperty<>(OUTDATED,  false,  BasicElement::isOutdated,  BasicModElement::setOutdated, 1), new BasicMetaProperty<>(SOURCE_TEXT,  null,  BasicSourceAware::getSourceText,  BasicModSourceAware::setSourceText, 2), new BasicMetaProperty<>(SOURCE_TEXT_LENGTH,  0,  BasicSourceAware::getSourceTextLength,  BasicModSourceAware::setSourceTextLength, 1), new BasicMetaProperty<>(TURN,  TrigTurn.AFTER_ROW,  BasicTrigger::getTurn,  BasicModTrigger::setTurn, 0), new BasicMetaProperty<>(WITH_DEBUG_INFO,  false,  BasicSourceAware::isWithDebugInfo,  BasicModSourceAware::setWithDebugInfo, 3)};
  }

  static final class LightRoot extends BaseModel.LightBaseRoot implements SqliteRoot {

    LightRoot(@NotNull BasicMetaObject<SqliteRoot> meta) {
      // Only the shared META may build a root; any other meta instance fails the assertion when
      // assertions are enabled.
      assert SqliteImplModel.LightRoot.META == meta : "Invalid meta passed";

    }

    /**
     * The root is the top of the tree, so it never has a parent or a parent family.
     */
    @Nullable
    @Override
    public BasicModRoot getParent() {
      return null;
    }

    @Nullable
    @Override
    public ModSingletonFamily<SqliteRoot> getParentFamily() {
      return null;
    }

    public  BasicSchema getSchema() {
      return null;
    }

    /**
     * Holds the value handed in through setStoredHashCode.
     */
    private  int myHashCode;
    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    public  int getStoredHashCode() {
      return myHashCode;
    }
    /**
     * Every child family is the shared NullFamily, matching hasChildren() returning false.
     */
    @NotNull
    @Override
    public ModNamingFamily<SqliteCollation> getCollations() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<SqliteModule> getModules() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<SqliteRoutine> getRoutines() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<SqliteSchema> getSchemas() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public  boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public  int getDisplayOrder(@NotNull BasicElement other) {
      // Any other element that is not a SqliteRoot orders as equal (0).
      return !(other instanceof SqliteRoot)? 0 : SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteRoot) other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }
    @NotNull
    @Override
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Connections, current, casing and substituted are fixed values. Their setters ignore the
     * argument and do not run the frozen check.
     */
    @Override
    public  boolean isAllowConnections() {
      return false;
    }

    @Override
    public  void setAllowConnections(boolean allowConnections) {
    }

    @Override
    public  boolean isCurrent() {
      return true;
    }

    @Override
    public  void setCurrent(boolean current) {
    }

    @NotNull
    @Override
    public  Casing getDefaultCasing() {
      return BasicNamespace.MIXED_CASING;
    }

    @Override
    public  void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public  boolean isSubstituted() {
      return false;
    }

    @Override
    public  void setSubstituted(boolean substituted) {
    }

    @Override
    public  boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public  Dbms getDbms() {
      return myDbms;
    }

    /**
     * Starts as SQLite and passes through the same validation as setDbms.
     */
    private @NotNull  Dbms myDbms = validateDbms(Dbms.SQLITE);

    @Override
    public  void setDbms(@NotNull Dbms dbms) {
      // The frozen check runs before the field is written, in every mutable setter here.
      checkFrozen();
      myDbms = validateDbms(dbms);
    }

    @Override
    public  boolean isOutdated() {
      return myOutdated;
    }

    private boolean myOutdated = false;
    @Override
    public  void setOutdated(boolean outdated) {
      checkFrozen();
      myOutdated = outdated;
    }

    @Nullable
    @Override
    public  Version getServerVersion() {
      return myServerVersion;
    }

    private @Nullable  Version myServerVersion = null;
    @Override
    public  void setServerVersion(@Nullable Version serverVersion) {
      checkFrozen();
      myServerVersion = serverVersion;
    }

    @Override
    public  boolean hasChildren() {
      return false;
    }
    /**
     * Only values that differ from the import defaults are written. A Dbms other than SQLite,
     * Outdated when true and a non-null ServerVersion are emitted. A fresh root therefore exports
     * nothing, and importing that empty set restores the same state.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      Dbms dbms;
      if ((dbms =getDbms())!= null && !SqliteGeneratedModelUtil.eq(dbms, Dbms.SQLITE)) consumer.accept("Dbms", PropertyConverter.export(dbms));

      boolean outdated;
      if ((outdated =isOutdated())) consumer.accept("Outdated", PropertyConverter.export(outdated));

      Version serverVersion;
      if ((serverVersion =getServerVersion())!= null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));

    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Static so the same logic serves any SqliteRoot. A missing key resets the property to its
     * default rather than keeping the current value. For example, importing an empty set on an
     * outdated root sets Outdated back to false.
     */
    static void importProperties(@NotNull SqliteRoot _obj, @NotNull NameValueGetter<String> _properties) {
      final String dbms = _properties.get("Dbms");
      final String outdated = _properties.get("Outdated");
      final String serverVersion = _properties.get("ServerVersion");
      // All keys are read before any setter runs. Each write goes through the object's setter,
      // including the frozen check on this class.
      _obj.setDbms(dbms !=null? PropertyConverter.importDbms(dbms) : Dbms.SQLITE);
      _obj.setOutdated(outdated !=null? PropertyConverter.importBoolean(outdated) : false);
      _obj.setServerVersion(serverVersion !=null? PropertyConverter.importVersion(serverVersion) : null);
    }

    static final BasicMetaProperty<SqliteRoot,  ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(ALLOW_CONNECTIONS,  false,  BasicDatabase::isAllowConnections,  BasicModDatabase::setAllowConnections, 3), new BasicMetaProperty<>(CURRENT,  false,  BasicNamespace::isCurrent,  BasicModNamespace::setCurrent, 3), new BasicMetaProperty<>(DBMS,  Dbms.SQLITE,  BasicRoot::getDbms,  BasicModRoot::setDbms, 1), new BasicMetaProperty<>(DEFAULT_CASING,  UNKNOWN_CASING,  BasicRoot::getDefaultCasing,  BasicModRoot::setDefaultCasing, 2), new BasicMetaProperty<>(OUTDATED,  false,  BasicElement::isOutdated,  BasicModElement::setOutdated, 1), new BasicMetaProperty<>(SERVER_VERSION,  null,  BasicRoot::getServerVersion,  BasicModRoot::setServerVersion, 1), new BasicMetaProperty<>(SUBSTITUTED,  false,  BasicNamespace::isSubstituted,  BasicModNamespace::setSubstituted, 3)};
    /**
     * Roots declare no references.
     */
    static final BasicMetaProperty<SqliteRoot,  ?>[] _REFERENCES = null;
    /**
     * The child metas declared here are collations, modules, routines and schemas, though this
     * root's families below are all NullFamily.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightModule.META, LightRoutine.META, LightSchema.META});

    @Override
    public @NotNull BasicMetaObject<SqliteRoot> getMetaObject() {
      return META;
    }
    
    static final class LightCollation extends LightBaseRegularElement implements SqliteCollation {
      private int myHashCode;

      LightCollation(@NotNull BasicMetaObject<SqliteCollation> meta) {
        super();
        // Only this class's own META may construct instances.
        assert META == meta : "Invalid meta passed";
      }

      /**
       * Parent, parent family and schema are all null for a collation, so callers must handle null
       * here.
       */
      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<SqliteCollation> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      @Override
      @Nullable
      public String getRealName() {
        return SqliteGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return SqliteGeneratedModelUtil.getNaturalName(this);
      }
      
      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return SqliteGeneratedModelUtil.getPredecessors(this);
      }
      
      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return SqliteGeneratedModelUtil.isElementSurrogate(this);
      }
      
      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        // An element of another kind always compares as 0, so a real ordering exists only among
        // collations.
        return other instanceof SqliteCollation ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteCollation)other) : 0;
      }
      
      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }
      
      @Override
      @NotNull
      public String getDisplayName() {
        return SqliteGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        return SqliteGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        SqliteGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return SqliteGeneratedModelUtil.getAutoCreated(this);
      }
      
      // bit 0: outdated, bit 1: name quoted, bit 2: name scripted, bit 3: name surrogate
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8));
      @NotNull
      private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      
      @NotNull
      @Override
      public String getName() {
        return myName; 
      }
      
      @Override
      public void setName(@NotNull String name) {
        // Every setter checks the frozen state before writing, so a frozen element rejects changes
        // instead of being altered.
        checkFrozen();
        myName = SqliteGeneratedModelUtil.deduplicate(name); 
      }
      
      @Override
      public boolean isNameQuoted() {
        // Reads bit 1 (mask 2) of _compact0. The offset and mask in every accessor must stay
        // paired as in the bit layout above.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
      }
      
      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        // Rewrites only bit 1 and leaves the other three flags as they were. The result fits in a
        // byte because the masks stop at 8.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
      }
      
      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }
      
      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
      }
      
      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
      }
      
      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
      }
      
      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
      }
      
      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }
      
      /**
       * Writes only non-default values: the name only when it differs from NO_NAME, and each flag
       * only when true. The comment is not written here.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = getName();
        if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        boolean nameScripted = isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }
      
      /**
       * Sets every property, so a key missing from _properties resets that property to its default
       * instead of keeping the current value. The setters call checkFrozen, so the target must
       * still be modifiable. Being static lets META use it as the importer.
       */
      static void importProperties(@NotNull SqliteCollation _obj, @NotNull NameValueGetter<String> _properties) {
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String outdated = _properties.get("Outdated");
      
        _obj.setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
        _obj.setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
        _obj.setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
        _obj.setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
        _obj.setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
      }
      
      /**
       * The defaults given here (NO_NAME, false) should stay aligned with the ones
       * importProperties falls back to and exportProperties skips; otherwise an export and import
       * round trip would change values.
       */
      static final BasicMetaProperty<SqliteCollation, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      };
      static final BasicMetaProperty<SqliteCollation, ?>[] _REFERENCES = null;
      /**
       * Declared after _PROPERTIES because static fields initialize in textual order; placed above
       * it, META would capture a null property table.
       */
      static BasicMetaObject<SqliteCollation> META = new BasicMetaObject<>(ObjectKind.COLLATION, SqliteCollation.class, LightCollation::new, LightCollation::importProperties, _PROPERTIES, _REFERENCES, null);
      
      @Override
      @NotNull
      public BasicMetaObject<SqliteCollation> getMetaObject() {
        return META; 
      }
      
    }

        static final class LightModule extends LightBaseRegularElement implements SqliteModule {

            /**
             * Each entry pairs a property with its default, getter and setter. The defaults (null
             * comment, NO_NAME, false) must match what importProperties sets for absent keys and
             * what exportProperties leaves out.
             */
            static final BasicMetaProperty<SqliteModule, ?>[] _PROPERTIES = new BasicMetaProperty[]{
                    new BasicMetaProperty<>(
                            LightModule.COMMENT,
                            null,
                            BasicNamedElement::getComment,
                            BasicModNamedElement::setComment, 2),
                    new BasicMetaProperty<>(
                            LightModule.NAME,
                            ModelConsts.NO_NAME,
                            BasicNamedElement::getName,
                            BasicModNamedElement::setName, 0),
                    new BasicMetaProperty<>(
                            LightModule.NAME_QUOTED,
                            false,
                            BasicNamedElement::isNameQuoted,
                            BasicModNamedElement::setNameQuoted, 0),
                    new BasicMetaProperty<>(
                            LightModule.NAME_SCRIPTED,
                            false,
                            BasicNamedElement::isNameScripted,
                            BasicModNamedElement::setNameScripted, 0),
                    new BasicMetaProperty<>(
                            LightModule.NAME_SURROGATE,
                            false,
                            BasicNamedElement::isNameSurrogate,
                            BasicModNamedElement::setNameSurrogate, 0),
                    new BasicMetaProperty<>(
                            LightModule.OUTDATED,
                            false,
                            BasicElement::isOutdated,
                            BasicModElement::setOutdated, 1),
            };

            static final BasicMetaProperty<SqliteModule, ?>[] _REFERENCES = null;

            /**
             * A module is listed as a PACKAGE kind and has no child meta objects, which agrees
             * with hasChildren returning false.
             */
            static BasicMetaObject<SqliteModule> META = new BasicMetaObject<>(
                    ObjectKind.PACKAGE,
                    SqliteModule.class,
                    LightModule::new,
                    LightModule::importProperties,
                    _PROPERTIES,
                    _REFERENCES,
                    null
            );

            private int myHashCode;

            LightModule(@NotNull BasicMetaObject<SqliteModule> meta) {
                // The constructor takes its meta only as a check: it must be this class's META,
                // and the check only runs when assertions are enabled.
                assert META == meta : "Invalid meta passed";
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
                // The hash code is kept exactly as it was passed in, and getStoredHashCode returns
                // that same value.
                myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
                return myHashCode;
            }

            @Override
            public @Nullable Root getParent() {
                // A module reports no parent, schema or parent family. Code that walks up the tree
                // from a module stops here.
                return null;
            }

            @Override
            public @Nullable ModNamingFamily<SqliteModule> getParentFamily() {
                return null;
            }

            @Override
            public BasicSchema getSchema() {
                return null;
            }

            @Override
            public @Nullable String getRealName() {
                return SqliteGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
                return SqliteGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                return SqliteGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public @NotNull
            boolean isElementSurrogate() {
                return SqliteGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull
            int getDisplayOrder(@NotNull BasicElement other) {
                // An element of another kind compares as 0, the same as an equal display order, so
                // ordering is only defined between modules.
                if (!(other instanceof SqliteModule)) return 0;
                return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteModule) other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
                return SqliteGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public @Nullable String getComment() {
                return SqliteGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
                SqliteGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isAutoCreated() {
                return SqliteGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public boolean hasChildren() {
                return false;
            }

            /**
             * All five module flags share this one byte, one bit each: bit 0 (mask 1) is outdated,
             * bit 1 (mask 2) name quoted, bit 2 (mask 4) name scripted and bit 3 (mask 8) name
             * surrogate. A new flag needs a free bit, and its shift and mask must match in the
             * initialiser, getter and setter. Every bit starts false, matching the import
             * defaults.
             */
            private byte _compact0 = (byte)(
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            /**
             * The name of the element. Should not be null.
             */
            @Override
            public @NotNull String getName() {
                return myName;
            }

            /**
             * The name of the element. Should not be null.
             */
            @Override
            public void setName(@NotNull String name) {
                // checkFrozen runs before the field is changed, so an element that fails the check
                // is left untouched.
                checkFrozen();
                // Names go through deduplicate, both here and in the field initialiser, so equal
                // names can share one instance.
                myName = SqliteGeneratedModelUtil.deduplicate(name);
            }

            /**
             * Whether name quoted in script.
             */
            @Override
            public boolean isNameQuoted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            /**
             * Whether name quoted in script.
             */
            @Override
            public void setNameQuoted(boolean nameQuoted) {
                checkFrozen();
                // The setter rewrites only bit 1 of the shared byte, and the other flags keep
                // their values. The (byte) cast keeps only the low 8 bits, so no field may use a
                // mask above 128.
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameQuoted),
                        1, 2);
            }

            /**
             * Whether name with explicit name in script.
             */
            @Override
            public boolean isNameScripted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            /**
             * Whether name with explicit name in script.
             */
            @Override
            public void setNameScripted(boolean nameScripted) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameScripted),
                        2, 4);
            }

            /**
             * Whether name is surrogate.
             */
            @Override
            public boolean isNameSurrogate() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            /**
             * Whether name is surrogate.
             */
            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameSurrogate),
                        3, 8);
            }

            /**
             * Whether model element is outdated.
             */
            @Override
            public boolean isOutdated() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            /**
             * Whether model element is outdated.
             */
            @Override
            public void setOutdated(boolean outdated) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(outdated),
                        0, 1);
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                String _name = getName();
                // Properties equal to their defaults are not exported: the name when it is
                // NO_NAME, and each flag when it is false. importProperties puts the same defaults
                // back when a key is absent, so a round trip keeps the value. If a default
                // changes, change it here, in importProperties, in _PROPERTIES and in the field
                // initialisers, or elements will not survive a round trip.
                if (_name != null && !SqliteGeneratedModelUtil.eq(_name, ModelConsts.NO_NAME)) {
                    consumer.accept("Name", PropertyConverter.export(_name));
                }
                boolean _name_quoted = isNameQuoted();
                if (_name_quoted) {
                    consumer.accept("NameQuoted", PropertyConverter.export(_name_quoted));
                }
                boolean _name_scripted = isNameScripted();
                if (_name_scripted) {
                    consumer.accept("NameScripted", PropertyConverter.export(_name_scripted));
                }
                boolean _name_surrogate = isNameSurrogate();
                if (_name_surrogate) {
                    consumer.accept("NameSurrogate", PropertyConverter.export(_name_surrogate));
                }
                boolean _outdated = isOutdated();
                if (_outdated) {
                    consumer.accept("Outdated", PropertyConverter.export(_outdated));
                }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
                importProperties(this, _properties);
            }

            /**
             * Every property is read first and then every setter is called, including for keys
             * that are absent. Importing into an existing object therefore resets any property
             * missing from the input to its default instead of keeping the current value.
             */
            static void importProperties(@NotNull SqliteModule obj, @NotNull NameValueGetter<String> _properties) {
                final String _p_name = _properties.get("Name");
                final String _p_name_quoted = _properties.get("NameQuoted");
                final String _p_name_scripted = _properties.get("NameScripted");
                final String _p_name_surrogate = _properties.get("NameSurrogate");
                final String _p_outdated = _properties.get("Outdated");
                // A missing "Name" becomes NO_NAME, not null, which keeps the @NotNull contract of
                // setName.
                obj.setName(_p_name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(_p_name));
                obj.setNameQuoted(_p_name_quoted == null ? false : PropertyConverter.importBoolean(_p_name_quoted));
                obj.setNameScripted(_p_name_scripted == null ? false : PropertyConverter.importBoolean(_p_name_scripted));
                obj.setNameSurrogate(_p_name_surrogate == null ? false : PropertyConverter.importBoolean(_p_name_surrogate));
                obj.setOutdated(_p_outdated == null ? false : PropertyConverter.importBoolean(_p_outdated));
            }

            @Override
            public @NotNull BasicMetaObject<SqliteModule> getMetaObject() {
                return META;
            }
        }

        static final class LightRoutine extends LightBaseRegularElement implements SqliteRoutine {

            private int myHashCode;

            LightRoutine(@NotNull BasicMetaObject<SqliteRoutine> meta) {
                // The constructor takes its meta only as a check: it must be this class's META,
                // and the check only runs when assertions are enabled.
                assert META == meta : "Invalid meta passed";
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
                myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
                return myHashCode;
            }

            @Override
            public @Nullable Root getParent() {
                // A routine reports no parent, schema or parent family. Code that walks up the
                // tree from a routine stops here.
                return null;
            }

            @Override
            public @Nullable ModNamingFamily<SqliteRoutine> getParentFamily() {
                return null;
            }

            @Override
            public BasicSchema getSchema() {
                return null;
            }

            @Override
            public @Nullable String getRealName() {
                return SqliteGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
                return SqliteGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                return SqliteGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public @NotNull
            boolean isElementSurrogate() {
                return SqliteGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull
            int getDisplayOrder(@NotNull BasicElement other) {
                // An element of another kind compares as 0, the same as an equal display order, so
                // ordering is only defined between routines.
                if (!(other instanceof SqliteRoutine)) return 0;
                return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteRoutine) other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
                return SqliteGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public @Nullable String getComment() {
                return SqliteGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
                SqliteGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public @NotNull List<SourceError> getErrors() {
                return SqliteGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
                SqliteGeneratedModelUtil.setErrors(this, errors);
            }

            @Override
            public void setErrors(SourceError... errors) {
                // Zero arguments give an empty list. Arrays.asList returns a fixed-size view
                // backed by the array, and passing a null array throws NullPointerException.
                setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isInvalid() {
                return SqliteGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
                SqliteGeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
                return SqliteGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
                SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public @NotNull DasRoutine.Kind getRoutineKind() {
                // Every SQLite routine reports FUNCTION, whatever was set before.
                return DasRoutine.Kind.FUNCTION;
            }

            /**
             * The argument is ignored on purpose, so the kind always stays FUNCTION.
             */
            @Override
            public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            }

            @Override
            public @Nullable CompositeText getSourceText() {
                return SqliteGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable CompositeText sourceText) {
                SqliteGeneratedModelUtil.setSourceText(this, sourceText);
            }

            @Override
            public boolean isWithDebugInfo() {
                return SqliteGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
                SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @Override
            public boolean isAutoCreated() {
                return SqliteGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public @NotNull ModPositioningNamingFamily<SqliteArgument> getArguments() {
                // Routines keep no arguments. The shared empty family is returned, even though
                // LightArgument is listed as a child meta object.
                return NullFamily.INSTANCE;
            }

            /**
             * The routine byte packs several fields. Bits 0 and 1 (mask 3) hold the function type,
             * so SqliteFunctionType can have at most four values. Bit 3 (mask 8) is deterministic,
             * bit 5 (mask 32) name quoted, bit 6 (mask 64) name scripted and bit 7 (mask 128) name
             * surrogate. The initial enum is SCALAR and every flag starts false.
             */
            private byte _compact0 = (byte)(
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(SqliteFunctionType.SCALAR), 0, 3));

            /**
             * Whether the function always returns the same result.
             */
            @Override
            public boolean isDeterministic() {
                // Deterministic is bit 3 of the shared byte. Bits 2 and 4 sit between it and the
                // function type and the name flags.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            /**
             * Whether the function always returns the same result.
             */
            @Override
            public void setDeterministic(boolean deterministic) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(deterministic),
                        3, 8);
            }

            /**
             * Function type.
             */
            @Override
            public @NotNull SqliteFunctionType getFunctionType() {
                // The function type is decoded from the same two bits that setFunctionType writes,
                // using the SQLite converter to turn the number back into a constant.
                return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), SqlitePropertyConverter.T_SQLITE_FUNCTION_TYPE);
            }

            /**
             * Function type.
             */
            @Override
            public void setFunctionType(@NotNull SqliteFunctionType functionType) {
                checkFrozen();
                // The enum is stored in two bits (shift 0, mask 3). A constant whose compact form
                // is above 3 would not fit in this field.
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactEnum(functionType),
                        0, 3);
            }

            private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            /**
             * The name of the element. Should not be null.
             */
            @Override
            public @NotNull String getName() {
                return myName;
            }

            /**
             * The name of the element. Should not be null.
             */
            @Override
            public void setName(@NotNull String name) {
                checkFrozen();
                myName = SqliteGeneratedModelUtil.deduplicate(name);
            }

            /**
             * Whether name quoted in script.
             */
            @Override
            public boolean isNameQuoted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            /**
             * Whether name quoted in script.
             */
            @Override
            public void setNameQuoted(boolean nameQuoted) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameQuoted),
                        5, 32);
            }

            /**
             * Whether name with explicit name in script.
             */
            @Override
            public boolean isNameScripted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            /**
             * Whether name with explicit name in script.
             */
            @Override
            public void setNameScripted(boolean nameScripted) {
                checkFrozen();
                _compact0 = (byte)PropertyConverter.applyCompact(
                        _compact0,
                        PropertyConverter.compactBoolean(nameScripted),
                        6, 64);
            }

            /**
             * Whether name is surrogate.
             */
            @Override
            public boolean isNameSurrogate() {
                // Mask 128 is the top bit of a signed byte, so the stored byte is negative
                // whenever the surrogate flag is set. Reads still work because they go through the
                // same shift and mask.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
            }
      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        // Each flag lives in one bit of the shared _compact0 byte; this one uses shift 7 and mask
        // 128. Setting it makes the byte negative after the cast, so reads must go through
        // extractCompact with the same shift and mask, never through plain comparisons.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
      }

      @Override
      public boolean isOutdated() {
        // Bit 4 (mask 16) of _compact0; it must stay the same in the getter and setter, or the
        // flag reads back wrong.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
      }

      /**
       * Starts at 0, the same default that export skips and import falls back to.
       */
      private int mySourceTextLength = 0;
      @Override
      public int getSourceTextLength() {
        return mySourceTextLength;
      }

      @Override
      public void setSourceTextLength(int sourceTextLength) {
        checkFrozen();
        mySourceTextLength = sourceTextLength;
      }

      @Override
      public boolean isVariadic() {
        // Bit 2 (mask 4) of _compact0; it must not overlap the shift and mask pair of any other
        // flag in the same byte.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setVariadic(boolean variadic) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(variadic), 2, 4);
      }

      @Override
      public boolean hasChildren() {
        // Routines carry no child elements in this model.
        return false;
      }

      /**
       * Writes only values that differ from their defaults, in name order. Each skipped default
       * must equal the fallback in importProperties, or a round trip changes the element. For
       * example, a SCALAR function type is omitted here and restored as SCALAR on import.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          // @formatter:off
          $$$reportNull$$$0(14);
          // @formatter:on
        }

        boolean deterministic = isDeterministic();
        if (deterministic) consumer.accept("Deterministic", PropertyConverter.export(deterministic));
        SqliteFunctionType functionType = getFunctionType();
        if (functionType != null && !SqliteGeneratedModelUtil.eq(functionType, SqliteFunctionType.SCALAR)) consumer.accept("FunctionType", PropertyConverter.export(functionType));
        String name = getName();
        if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        int sourceTextLength = getSourceTextLength();
        if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
        boolean variadic = isVariadic();
        if (variadic) consumer.accept("Variadic", PropertyConverter.export(variadic));
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> properties) {
        if (properties == null) {
          // @formatter:off
          $$$reportNull$$$0(15);
          // @formatter:on
        }

        // Delegates to the static form, so this element and any other SqliteRoutine are imported
        // the same way.
        importProperties(this, properties);
      }

      /**
       * Every listed property is set, even when its key is absent. A missing key resets that
       * property to its default rather than keeping the current value, so an import replaces state
       * instead of merging into it.
       */
      static void importProperties(@NotNull SqliteRoutine obj, @NotNull NameValueGetter<String> properties) {
        if (obj == null) {
          // @formatter:off
          $$$reportNull$$$0(16);
          // @formatter:on
        }
        if (properties == null) {
          // @formatter:off
          $$$reportNull$$$0(17);
          // @formatter:on
        }

        // All values are read before any setter runs, so the getter sees no partly imported
        // object.
        String deterministic = properties.get("Deterministic");
        String functionType = properties.get("FunctionType");
        String name = properties.get("Name");
        String nameQuoted = properties.get("NameQuoted");
        String nameScripted = properties.get("NameScripted");
        String nameSurrogate = properties.get("NameSurrogate");
        String outdated = properties.get("Outdated");
        String sourceTextLength = properties.get("SourceTextLength");
        String variadic = properties.get("Variadic");

        obj.setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
        obj.setFunctionType(functionType != null ? SqlitePropertyConverter.importSqliteFunctionType(functionType) : SqliteFunctionType.SCALAR);
        obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
        obj.setVariadic(variadic != null ? PropertyConverter.importBoolean(variadic) : false);
      }

      /**
       * One entry per property, sorted by name. Each entry holds a default, a getter and a setter,
       * and the defaults here must match those in exportProperties and importProperties.
       */
      static final BasicMetaProperty<SqliteRoutine, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(LightRoutine.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(LightRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 0),
        new BasicMetaProperty<>(LightRoutine.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (target, value) -> ((BasicModSourceAware)target).setErrors((List)value), 3),
        new BasicMetaProperty<>(LightRoutine.FUNCTION_TYPE, SqliteFunctionType.SCALAR, SqliteRoutine::getFunctionType, SqliteRoutine::setFunctionType, 0),
        new BasicMetaProperty<>(LightRoutine.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
        new BasicMetaProperty<>(LightRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(LightRoutine.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(LightRoutine.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(LightRoutine.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(LightRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
        new BasicMetaProperty<>(LightRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(LightRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 2),
        new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
        new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
        new BasicMetaProperty<>(LightRoutine.VARIADIC, false, SqliteRoutine::isVariadic, SqliteRoutine::setVariadic, 0),
        new BasicMetaProperty<>(LightRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
      };

      /**
       * Routines have no reference properties, so both this table and the root's are null.
       */
      static final BasicMetaProperty<SqliteRoutine, ?>[] _REFERENCES = null;

            static BasicMetaObject<SqliteRoutine> META = new BasicMetaObject<>(
                    ObjectKind.ROUTINE,
                    SqliteRoutine.class,
                    LightRoutine::new,
                    LightRoutine::importProperties,
                    LightRoutine._PROPERTIES,
                    LightRoutine._REFERENCES,
                    new BasicMetaObject[]{LightArgument.META}
            );

      static final class LightArgument extends LightBaseRegularElement implements SqliteArgument {
        private int myHashCode;

        LightArgument(@NotNull BasicMetaObject<SqliteArgument> meta) {
          super();
          // Same rule as for the schema: the META passed in must be this class's own.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable Routine getParent() {
          return null;
        }

        @Override
        public @Nullable ModPositioningNamingFamily<SqliteArgument> getParentFamily() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
          // Arguments here never report an enclosing schema.
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        public @Nullable String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SqliteGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Only other arguments have a defined order. Any other element compares as equal (0), so a
         * mixed sort keeps their relative order unspecified.
         */
        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          if (other instanceof SqliteArgument) {
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteArgument)other);
          }
          return 0;
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return SqliteGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public @Nullable String getDefaultExpression() {
          return SqliteGeneratedModelUtil.getDefaultExpression(this);
        }

        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
          SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
        }

        /**
         * The name is fixed to NO_NAME. The name setters below ignore their input, and
         * isNameSurrogate always reports true.
         */
        @Override
        public @NotNull String getName() {
          return ModelConsts.NO_NAME;
        }

        @Override
        public void setName(@NotNull String name) {
        }

        @Override
        public boolean isNameQuoted() {
          return true;
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
        }

        @Override
        public boolean isNameScripted() {
          return false;
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
        }

        @Override
        public boolean isNameSurrogate() {
          return true;
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
        }

        @Override
        public boolean isNotNull() {
          return SqliteGeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(boolean notNull) {
          SqliteGeneratedModelUtil.setNotNull(this, notNull);
        }

        @Override
        public @NotNull DasType getStoredType() {
          // The stored type is always the "any" type, and setStoredType discards its argument.
          return ModelConsts.DAS_ANY_TYPE;
        }

        @Override
        public void setStoredType(@NotNull DasType storedType) {
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        // packs the outdated flag and the argument direction into one byte
        private byte _compact0 =
          (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                 PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 7));

        @Override
        public @NotNull ArgumentDirection getArgumentDirection() {
          // Reads the direction from the same bit range the initializer and setter use. Changing
          // the offsets in one place without the others would mix it up with the outdated flag in
          // the same byte.
          return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_ARGUMENT_DIRECTION);
        }

        @Override
        public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
          // checkFrozen runs before the shared byte is rewritten, so a frozen element keeps both
          // packed values unchanged.
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          // Rewrites only the outdated flag's range of _compact0 and leaves the direction bits as
          // they were.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

        private short myPosition = 0;

        @Override
        public short getPosition() {
          return myPosition;
        }

        @Override
        public void setPosition(short position) {
          checkFrozen();
          myPosition = position;
        }

        @Override
        public boolean hasChildren() {
          return false;
        }


        /**
         * Writes only values that differ from their defaults: direction IN, outdated false,
         * position 0. An argument that has only default values exports nothing.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          ArgumentDirection argumentDirection = getArgumentDirection();
          if (argumentDirection != null && !SqliteGeneratedModelUtil.eq(argumentDirection, ArgumentDirection.IN)) {
            consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          short position = getPosition();
          if (position != 0) {
            consumer.accept("Position", PropertyConverter.export(position));
          }
        }

        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Undoes exportProperties. A missing key means the default value, so the defaults here
         * must match the ones skipped on export. Otherwise a round trip changes the value.
         */
        static void importProperties(@NotNull SqliteArgument _obj, @NotNull NameValueGetter<String> _properties) {
          //noinspection UnnecessaryLocalVariable
          SqliteArgument obj = _obj;
          String argumentDirection = _properties.get("ArgumentDirection");
          String outdated = _properties.get("Outdated");
          String position = _properties.get("Position");
          // Every property is set, even when its key is absent. Importing into an existing object
          // therefore resets unlisted values to their defaults rather than keeping them.
          obj.setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
          obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // All three setters call checkFrozen, so import must happen before the element is
          // frozen.
          obj.setPosition(position != null ? PropertyConverter.importShort(position) : 0);

        }


        /**
         * Metadata for every argument property: its key, default value, getter and setter. The
         * defaults for direction, outdated and position match the ones used by export and import.
         */
        static final BasicMetaProperty<SqliteArgument, ?>[] _PROPERTIES =
          new BasicMetaProperty[]{
            new BasicMetaProperty<SqliteArgument, ArgumentDirection>(ARGUMENT_DIRECTION, ArgumentDirection.IN, BasicArgument::getArgumentDirection,
                                                                     BasicModArgument::setArgumentDirection, 0),
            new BasicMetaProperty<SqliteArgument, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<SqliteArgument, String>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                                          BasicModTypedElement::setDefaultExpression, 2),
            new BasicMetaProperty<SqliteArgument, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                                           BasicModNamedElement::setNameQuoted, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                           BasicModNamedElement::setNameScripted, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                           BasicModNamedElement::setNameSurrogate, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<SqliteArgument, Short>(POSITION, (short)0, BasicArrangedElement::getPosition,
                                                         BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<SqliteArgument, DasType>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                                           BasicModTypedElement::setStoredType, 2)};
        /**
         * Arguments have no reference properties.
         */
        static final BasicMetaProperty<SqliteArgument, ?>[] _REFERENCES = null;
        /**
         * A null child-kind array means an argument never has children, which agrees with
         * hasChildren returning false.
         */
        static BasicMetaObject<SqliteArgument> META =
          new BasicMetaObject<>(ObjectKind.ARGUMENT, SqliteArgument.class, LightArgument::new, LightArgument::importProperties, _PROPERTIES,
                                _REFERENCES, null);

        public @NotNull BasicMetaObject<SqliteArgument> getMetaObject() {
          return META;
        }
      }

      public @NotNull BasicMetaObject<SqliteRoutine> getMetaObject() {
        return META;
      }

          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$LightRoot$LightRoutine";
            switch (i) {
              case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
              case 15: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", className, "importProperties"));
              case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "obj", className, "importProperties"));
              case 17: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", className, "importProperties"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }

    static final class LightSchema extends LightBaseRegularElement implements SqliteSchema {
      private int myHashCode;

      LightSchema(@NotNull BasicMetaObject<SqliteSchema> meta) {
        super();
        // A light element must be built with its own class's META. The factory passes that value
        // back in, so any other value means the wrong factory was registered.
        assert META == meta : "Invalid meta passed";
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<SqliteSchema> getParentFamily() {
        return null;
      }

      /**
       * A schema is its own schema, so lookups that walk up to the enclosing schema stop here.
       */
      @Override
      public SqliteSchema getSchema() {
        return this;
      }

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      /**
       * This light schema always holds no tables, views or virtual tables, even though its META
       * lists those kinds as children.
       */
      @Override
      public @NotNull ModNamingFamily<SqliteTable> getTables() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<SqliteView> getViews() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<SqliteVirtualTable> getVirtualTables() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return SqliteGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return SqliteGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return SqliteGeneratedModelUtil.getPredecessors(this);
      }

      /**
       * Each entry pairs a property with its default, getter and setter. The default must match
       * the field initializer and the fallback in importProperties, since export drops defaults
       * and import restores them.
       */
      static final BasicMetaProperty<SqliteSchema, ?>[] _PROPERTIES = new BasicMetaProperty[] {
        new BasicMetaProperty<>(LightSchema.COMMENT, null,
                                BasicNamedElement::getComment,
                                BasicModNamedElement::setComment,
                                2),
        new BasicMetaProperty<>(LightSchema.CURRENT, false,
                                BasicNamespace::isCurrent,
                                BasicModNamespace::setCurrent,
                                1),
        new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LOCAL_TIMESTAMP, null,
                                BasicSchema::getLastIntrospectionLocalTimestamp,
                                BasicModSchema::setLastIntrospectionLocalTimestamp,
                                1),
        new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_VERSION, 0,
                                BasicSchema::getLastIntrospectionVersion,
                                BasicModSchema::setLastIntrospectionVersion,
                                1),
        new BasicMetaProperty<>(LightSchema.NAME, ModelConsts.NO_NAME,
                                BasicNamedElement::getName,
                                BasicModNamedElement::setName,
                                0),
        new BasicMetaProperty<>(LightSchema.NAME_QUOTED, false,
                                BasicNamedElement::isNameQuoted,
                                BasicModNamedElement::setNameQuoted,
                                0),
        new BasicMetaProperty<>(LightSchema.NAME_SCRIPTED, false,
                                BasicNamedElement::isNameScripted,
                                BasicModNamedElement::setNameScripted,
                                0),
        new BasicMetaProperty<>(LightSchema.NAME_SURROGATE, false,
                                BasicNamedElement::isNameSurrogate,
                                BasicModNamedElement::setNameSurrogate,
                                0),
        new BasicMetaProperty<>(LightSchema.OUTDATED, false,
                                BasicElement::isOutdated,
                                BasicModElement::setOutdated,
                                1),
        new BasicMetaProperty<>(LightSchema.SUBSTITUTED, false,
                                BasicNamespace::isSubstituted,
                                BasicModNamespace::setSubstituted,
                                1)
      };

      static final BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, SqliteSchema.class, LightSchema::new, LightSchema::importProperties,
                                                                        LightSchema._PROPERTIES, LightSchema._REFERENCES, new BasicMetaObject[]{LightTable.META, LightView.META, LightVirtualTable.META});

      @Override
      public @NotNull BasicMetaObject<SqliteSchema> getMetaObject() {
        return META;
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return SqliteGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        if (other == null) $$$reportNull$$$0(5);
        // Elements of any other kind compare as equal (0) instead of failing the cast.
        if (!(other instanceof SqliteSchema)) return 0;
        return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteSchema)other);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        if (s == null) $$$reportNull$$$0(6);
        return s;
      }

      @Override
      @NotNull
      public String getDisplayName() {
        String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
        if (displayName == null) $$$reportNull$$$0(7);
        return displayName;
      }

      @Override
      @Nullable
      public String getComment() {
        return SqliteGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        SqliteGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return SqliteGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * The argument is ignored, so isSubstituted returns false whatever value was passed.
       */
      @Override
      public void setSubstituted(boolean substituted) {
      }

      @Override
      public boolean isSubstituted() {
        return false;
      }

      /**
       * Five boolean flags share this byte: Current 0x01, Outdated 0x02, NameQuoted 0x04,
       * NameScripted 0x08, NameSurrogate 0x10. All start false, so the byte starts at 0. Setting
       * Current and NameQuoted gives 0x01 | 0x04 = 0x05. This layout differs from LightTable's, so
       * bit positions cannot be copied between the two classes.
       */
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                                      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08) |
                                      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x04) |
                                      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x02) |
                                      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x01));

      @Override
      public boolean isCurrent() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x01));
      }

      @Override
      public void setCurrent(boolean current) {
        checkFrozen();
        // Only bit 0x01 is meant to change; the other flags in the byte keep their values.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 0, 0x01);
      }

      @Nullable
      private Instant myLastIntrospectionLocalTimestamp = null;

      @Override
      @Nullable
      public Instant getLastIntrospectionLocalTimestamp() {
        return myLastIntrospectionLocalTimestamp;
      }

      @Override
      public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
        checkFrozen();
        myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
      }

      private int myLastIntrospectionVersion = 0;

      @Override
      public int getLastIntrospectionVersion() {
        return myLastIntrospectionVersion;
      }

      @Override
      public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
        checkFrozen();
        myLastIntrospectionVersion = lastIntrospectionVersion;
      }

      /**
       * Names always pass through deduplicate, both here and in setName, so the NO_NAME default
       * and every later name go through the same step.
       */
      @NotNull
      private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @NotNull
      public String getName() {
        // The field is read once into a local so the null check and the return see the same value.
        String myName = this.myName;
        if (myName == null) $$$reportNull$$$0(8);
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        if (name == null) $$$reportNull$$$0(9);
        checkFrozen();
        myName = SqliteGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x04));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 0x04);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 0x08);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 0x10);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x02));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 0x02);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their defaults (false, null, 0, NO_NAME) are written, so a
       * schema with all defaults exports nothing. Comment and Substituted are not written here.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) $$$reportNull$$$0(10);

        final boolean current = isCurrent();
        if (current) {
          consumer.accept("Current", PropertyConverter.export(current));
        }
        final Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
        if (lastIntrospectionLocalTimestamp != null) {
          consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
        }
        final int lastIntrospectionVersion = getLastIntrospectionVersion();
        // Version 0 is the default and is not written. A schema stamped with 0 still reads back as
        // 0, because import falls back to 0.
        if (lastIntrospectionVersion != 0) {
          consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
        }
        final String name = getName();
        // The NO_NAME default is left out, so an unnamed schema exports no Name key and imports
        // back as NO_NAME.
        if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        final boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        final boolean nameScripted = isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        final boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        final boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        if (_properties == null) $$$reportNull$$$0(11);
        importProperties(this, _properties);
      }

      /**
       * This is static so it works on any SqliteSchema, and it is the importer registered in META.
       * Every key absent from the input resets its property to the same default that
       * exportProperties leaves out, so an export followed by an import gives back the same
       * values. All keys are read before any setter runs, and each setter calls checkFrozen before
       * it writes. The key strings must stay identical to those in exportProperties.
       */
      static void importProperties(@NotNull SqliteSchema _obj, @NotNull NameValueGetter<String> _properties) {
        if (_obj == null) $$$reportNull$$$0(12);
        if (_properties == null) $$$reportNull$$$0(13);
        final String current = _properties.get("Current");
        final String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
        final String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
        final String name = _properties.get("Name");
        final String nameQuoted = _properties.get("NameQuoted");
        final String nameScripted = _properties.get("NameScripted");
        final String nameSurrogate = _properties.get("NameSurrogate");
        final String outdated = _properties.get("Outdated");
        // A missing key means the default, not "leave unchanged": every setter runs even when its
        // key is absent.
        _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        _obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
        _obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      static final class LightTable extends LightBaseRegularElement implements SqliteTable {

        private int myHashCode;

        LightTable(@NotNull BasicMetaObject<SqliteTable> meta) {
          super();
          if (meta == null) $$$reportNull$$$0(0);
          // Only the table meta object may build a table. With assertions enabled, any other meta
          // fails here; with them disabled, it is accepted without a check.
          assert (META == meta) : "Invalid meta passed";
        }


        /**
         * A table built here reports no parent and no schema. Every child family getter below
         * returns the shared NullFamily.INSTANCE.
         */
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingFamily<SqliteTable> getParentFamily() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }

        /**
         * Stores the given hash so getStoredHashCode returns it unchanged.
         */
        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteCheck> getChecks() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(1);
          return family;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<SqliteTableColumn> getColumns() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(2);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteForeignKey> getForeignKeys() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(3);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteIndex> getIndices() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(4);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteKey> getKeys() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(5);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteTrigger> getTriggers() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(6);
          return family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
          if (predecessors == null) $$$reportNull$$$0(7);
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) $$$reportNull$$$0(8);
          if (!(other instanceof SqliteTable)) return 0;
          return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteTable)other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (s == null) $$$reportNull$$$0(9);
          return s;
        }

        @Override
        @NotNull
        public String getDisplayName() {
          String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) $$$reportNull$$$0(10);
          return displayName;
        }

        @Override
        @Nullable
        public String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Eight boolean flags share this byte, one bit each: Strict 0x01, WithoutRowId 0x02,
         * Temporary 0x04, System 0x08, Outdated 0x10, NameQuoted 0x20, NameScripted 0x40,
         * NameSurrogate 0x80. Every bit is in use, so one more flag would need a second field.
         * Each mask must equal 1 shifted left by its shift, and the getter and setter of a flag
         * must use the same pair as listed here, or one flag would read or overwrite another's
         * bit.
         */
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x80) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x04) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x02) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x01));

        @NotNull
        private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          String myName = this.myName;
          if (myName == null) $$$reportNull$$$0(11);
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          if (name == null) $$$reportNull$$$0(12);
          checkFrozen();
          myName = SqliteGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 0x20);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 0x40);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x80));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          // 0x80 is the sign bit of a byte, so with NameSurrogate set the field holds a negative
          // number. The (byte) cast keeps the low eight bits, so the stored bit pattern is
          // unchanged.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 0x80);
        }

        @Override
        public boolean isOutdated() {
          // Outdated is bit 0x10 here but 0x02 in LightSchema, because flag positions are chosen
          // per class.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 0x10);
        }

        @Override
        public boolean isStrict() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x01));
        }

        @Override
        public void setStrict(boolean strict) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(strict), 0, 0x01);
        }

        @Override
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 3, 0x08);
        }

        @Override
        public boolean isTemporary() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x04));
        }

        @Override
        public void setTemporary(boolean temporary) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(temporary), 2, 0x04);
        }

        @Override
        public boolean isWithoutRowId() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x02));
        }

        @Override
        public void setWithoutRowId(boolean withoutRowId) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withoutRowId), 1, 0x02);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        static final BasicMetaProperty<SqliteTable, ?>[] _REFERENCES = null;

        /**
         * Writes only values that differ from their defaults; importProperties restores the default
         * for each missing key, so export and import round-trip.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if (!SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          if (isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(true));
          if (isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(true));
          if (isNameSurrogate()) consumer.accept("NameSurrogate", PropertyConverter.export(true));
          if (isOutdated()) consumer.accept("Outdated", PropertyConverter.export(true));
          if (isStrict()) consumer.accept("Strict", PropertyConverter.export(true));
          if (isSystem()) consumer.accept("System", PropertyConverter.export(true));
          if (isTemporary()) consumer.accept("Temporary", PropertyConverter.export(true));
          if (isWithoutRowId()) consumer.accept("WithoutRowId", PropertyConverter.export(true));
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        static void importProperties(@NotNull SqliteTable _obj, @NotNull NameValueGetter<String> _properties) {
          String name = _properties.get("Name");
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(importFlag(_properties, "NameQuoted"));
          _obj.setNameScripted(importFlag(_properties, "NameScripted"));
          _obj.setNameSurrogate(importFlag(_properties, "NameSurrogate"));
          _obj.setOutdated(importFlag(_properties, "Outdated"));
          _obj.setStrict(importFlag(_properties, "Strict"));
          _obj.setSystem(importFlag(_properties, "System"));
          _obj.setTemporary(importFlag(_properties, "Temporary"));
          _obj.setWithoutRowId(importFlag(_properties, "WithoutRowId"));
        }

        private static boolean importFlag(@NotNull NameValueGetter<String> properties, @NotNull String key) {
          String value = properties.get(key);
          return value != null && PropertyConverter.importBoolean(value);
        }

        @SuppressWarnings("unchecked")
        static final BasicMetaProperty<SqliteTable, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(STRICT, false, SqliteTable::isStrict, SqliteTable::setStrict, 0),
          new BasicMetaProperty<>(SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 2),
          new BasicMetaProperty<>(TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 0),
          new BasicMetaProperty<>(WITHOUT_ROW_ID, false, SqliteTable::isWithoutRowId, SqliteTable::setWithoutRowId, 0)
        };

        static final class LightCheck extends com.intellij.database.model.BaseModel.LightBaseRegularElement implements SqliteCheck {
          private int myHashCode;

          LightCheck(@NotNull BasicMetaObject<SqliteCheck> meta) {
            super();
            // META builds instances through LightCheck::new, so the meta passed in is expected to
            // be META itself. This check runs only when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SqliteCheck> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements that are not checks get 0, so they have no order relative to this check.
            return other instanceof SqliteCheck ?
                   SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteCheck)other) : 0;
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDeferrable() {
            return SqliteGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isDisabled() {
            return SqliteGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SqliteGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }


          // Bits 0-2 hold the on-conflict algorithm, bits 3-6 the outdated and name flags.
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 1 << 6) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1 << 5) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1 << 3) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, (1 << 3) - 1));

          /**
           * Starts as an empty list and is replaced, not modified. Every new value passes through
           * immutable in setColNames.
           */
          @NotNull private List<String> myColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // checkFrozen runs before the field is touched, as in every setter of this class.
            checkFrozen();
            myColNames = SqliteGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Goes through the list overload, so the array is stored through immutable like any
            // other list. A null array makes Arrays.asList throw NullPointerException before
            // checkFrozen runs.
            setColNames(Arrays.asList(colNames));
          }

          @NotNull private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // The default in the field initializer also goes through deduplicate, so every stored
            // name has passed through it.
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Bit 4, mask 1 << 4 = 16. It must stay in step with setNameQuoted and the initial
            // value of _compact0. Each flag owns one distinct bit.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();

            // The result of applyCompact is narrowed back to a byte. The flags use bits 3-6 (masks
            // 8 to 64), so bit 7 is free. A flag placed there would give 1 << 7 = 128, which the
            // cast turns into -128.
            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactBoolean(nameQuoted),
              4, 1 << 4);
          }

          @Override
          public boolean isNameScripted() {
            // Bit 5, mask 1 << 5 = 32, shared with setNameScripted and the initial value of
            // _compact0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1 << 5));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();

            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactBoolean(nameScripted),
              5, 1 << 5);
          }

          @Override
          public boolean isNameSurrogate() {
            // Bit 6, mask 1 << 6 = 64, the highest bit in use. It is shared with setNameSurrogate
            // and the initial value of _compact0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 1 << 6));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();

            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactBoolean(nameSurrogate),
              6, 1 << 6);
          }

          @Override
          @Nullable
          public SqliteOnConflictAlgorithm getOnConflict() {
            // Reads bits 0-2 through mask (1 << 3) - 1 = 7, so the on-conflict code only has the
            // values 0 to 7. Offset 0 and mask 7 must match setOnConflict and the initial value of
            // _compact0. A wider mask would overlap the outdated flag at bit 3.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, (1 << 3) - 1),
              SqlitePropertyConverter.T_SQLITE_ON_CONFLICT_ALGORITHM);
          }

          @Override
          public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
            checkFrozen();

            // Uses the same offset 0 and mask 7 as getOnConflict, so a value written here is read
            // back from the same three bits.
            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactNullableEnum(onConflict),
              0, (1 << 3) - 1);
          }

          @Override
          public boolean isOutdated() {
            // Bit 3, mask 1 << 3 = 8, directly above the three-bit on-conflict field.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();

            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactBoolean(outdated),
              3, 1 << 3);
          }

          @Nullable private String myPredicate = null;

          @Override
          @Nullable
          public String getPredicate() {
            return myPredicate;
          }

          @Override
          public void setPredicate(@Nullable String predicate) {
            checkFrozen();
            // Null is allowed and is the default, and a null predicate is left out of the export.
            myPredicate = SqliteGeneratedModelUtil.deduplicateNullable(predicate);
          }

          @Override
          public boolean hasChildren() {
            // Matches META, which passes null as the child kinds of a check.
            return false;
          }

          /**
           * Writes only values that differ from their defaults. importProperties restores those
           * same defaults for absent keys, so exporting and then importing gives back the same
           * state. A new property has to be added here, in importProperties and in _PROPERTIES
           * together.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }

            String name = getName();
            // Name is left out when it equals NO_NAME, which is the value importProperties falls
            // back to when the key is missing.
            if (name == null) ; else if (!SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }

            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            SqliteOnConflictAlgorithm onConflict = getOnConflict();
            if (onConflict != null) {
              consumer.accept("OnConflict", PropertyConverter.export(onConflict));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            String predicate = getPredicate();
            if (predicate != null) {
              consumer.accept("Predicate", PropertyConverter.export(predicate));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every property is assigned, and a missing key resets it to its default instead of
           * keeping the current value. Importing over a populated check therefore replaces all of
           * these fields. Each setter runs checkFrozen before it writes.
           */
          static void importProperties(@NotNull SqliteCheck _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String onConflict = _properties.get("OnConflict");
            String outdated = _properties.get("Outdated");
            String predicate = _properties.get("Predicate");

            // An absent key gives an empty list, and export also skips an empty list, so empty and
            // absent are the same state.
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            // A missing key clears onConflict to null, and a null onConflict is never exported.
            _obj.setOnConflict(onConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onConflict) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * For the properties stored in this class, the defaults here (empty list, NO_NAME,
           * false, null) match the field initializers and the fallbacks in importProperties. A
           * changed default has to be changed in all three places.
           */
          static final BasicMetaProperty<SqliteCheck, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<SqliteCheck, List<String>>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (target, value) -> {
              ((BasicModColumniation)target).setColNames(value);
            }, 1),
            new BasicMetaProperty<SqliteCheck, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<SqliteCheck, Boolean>(DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<SqliteCheck, Boolean>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<SqliteCheck, Boolean>(INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred,
                                                        BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<SqliteCheck, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<SqliteCheck, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                                        BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<SqliteCheck, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                        BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<SqliteCheck, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                        BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<SqliteCheck, SqliteOnConflictAlgorithm>(ON_CONFLICT, null, SqliteConstraint2::getOnConflict,
                                                                          SqliteConstraint2::setOnConflict, 0),
            new BasicMetaProperty<SqliteCheck, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<SqliteCheck, String>(PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0),
          };
          static final BasicMetaProperty<SqliteCheck, ?>[] _REFERENCES = null;
          /**
           * Declared after _PROPERTIES and _REFERENCES because static fields initialize in textual
           * order. Moved above them, META would capture null in place of the property array.
           */
          static BasicMetaObject<SqliteCheck> META = new BasicMetaObject<>(
            ObjectKind.CHECK, SqliteCheck.class, LightCheck::new,
            LightCheck::importProperties, LightCheck._PROPERTIES, LightCheck._REFERENCES,
            null);


          @Override
          @NotNull
          public BasicMetaObject<SqliteCheck> getMetaObject() {
            return META;
          }
        }

        static final class LightTableColumn extends com.intellij.database.model.BaseModel.LightBaseRegularElement implements SqliteTableColumn {
          private int myHashCode;

          LightTableColumn(@NotNull BasicMetaObject<SqliteTableColumn> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<SqliteTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
              $$$reportNull$$$0(1);
            }
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) {
              $$$reportNull$$$0(2);
            }
            // Columns order only against other SqliteTableColumn instances. Any other element
            // compares as 0.
            if (!(other instanceof SqliteTableColumn)) return 0;
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteTableColumn)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) {
              $$$reportNull$$$0(3);
            }
            return s;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(4);
            }
            return displayName;
          }

          /**
           * Delegated to SqliteGeneratedModelUtil, and separate from isAutoIncrement, which reads
           * the packed flag.
           */
          @Override
          public boolean isAutoInc() {
            return SqliteGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            SqliteGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isComputed() {
            return SqliteGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            SqliteGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          @Nullable
          public SequenceIdentity getSequenceIdentity() {
            return SqliteGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            SqliteGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          /**
           * Reads through SqliteGeneratedModelUtil.getAutoCreated, and has no setter in this
           * class.
           */
          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed flags: nameSurrogate, nameScripted, nameQuoted, outdated, notNull, autoIncrement, columnKind, onNullConflict
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ColumnKind.NORMAL), 3, 24) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 7));

          /**
           * Bit layout of _compact0, as the masks show: onNullConflict in bits 0-2 (mask 7),
           * columnKind in bits 3-4 (mask 24), autoIncrement bit 5 (32), notNull bit 6 (64),
           * outdated bit 7 (128), nameQuoted bit 8 (256), nameScripted bit 9 (512), nameSurrogate
           * bit 10 (1024). The masks do not overlap and all lie below bit 11, so the cast to short
           * keeps every flag. Each shift equals the lowest set bit of its mask; for example 24 is
           * binary 11000, lowest bit 3.
           */
          @Override
          public boolean isAutoIncrement() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setAutoIncrement(boolean autoIncrement) {
            checkFrozen();
            // Each setter passes only its own shift and mask, so the other flags packed in
            // _compact0 are left as they were. With the layout above, autoIncrement alone occupies
            // the value 32.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(autoIncrement), 5, 32);
          }

          @Override
          @NotNull
          public ColumnKind getColumnKind() {
            ColumnKind kind = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 24), PropertyConverter.T_COLUMN_KIND);
            if (kind == null) {
              $$$reportNull$$$0(5);
            }
            return kind;
          }

          @Override
          public void setColumnKind(@NotNull ColumnKind columnKind) {
            if (columnKind == null) {
              $$$reportNull$$$0(6);
            }

            checkFrozen();
            // columnKind has only two bits, so at most four ColumnKind codes fit. Adding codes
            // needs a wider mask and moving every flag above it, both here and in the initializer.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(columnKind), 3, 24);
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            checkFrozen();
            // null is allowed here and is the default that exportProperties omits.
            myDefaultExpression = SqliteGeneratedModelUtil.deduplicateNullable(defaultExpression);
          }

          @NotNull
          private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            // Copied into a local so that the null check and the return see the same value.
            String myName = this.myName;
            if (myName == null) {
              $$$reportNull$$$0(7);
            }
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(8);
            }

            checkFrozen();
            // Goes through deduplicate, the same path as the field initializer, so every stored
            // name has passed through it.
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 8, 256);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 9, 512);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 10, 1024);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 6, 64);
          }

          @Override
          @Nullable
          public SqliteOnConflictAlgorithm getOnNullConflict() {
            return PropertyConverter.extractNullableEnum(
              PropertyConverter.extractCompact(_compact0, 0, 7),
              SqlitePropertyConverter.T_SQLITE_ON_CONFLICT_ALGORITHM
            );
          }

          @Override
          public void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm onNullConflict) {
            checkFrozen();
            // The nullable encoding, including null, must fit in the three bits of mask 7, which
            // gives eight codes. Widening it shifts every flag above.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(onNullConflict), 0, 7);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 128);
          }

          /**
           * 0 matches the POSITION default in _PROPERTIES and the value importProperties uses when
           * the key is absent.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          /**
           * NO_DAS_TYPE is the default. exportProperties skips it and importProperties restores it
           * when StoredType is absent.
           */
          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getStoredType() {
            DasType myStoredType = this.myStoredType;
            if (myStoredType == null) {
              $$$reportNull$$$0(9);
            }
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            if (storedType == null) {
              $$$reportNull$$$0(10);
            }
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          @Nullable
          public SqliteCollation getCollation() {
            // Always null here. The collation is held only as the BasicReference in myCollation,
            // exposed by getCollationRef and getCollationRefInfo.
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends SqliteCollation> getCollationRefInfo() {
            return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
          }

          private BasicReference myCollation = null;

          @Override
          @Nullable
          public BasicReference getCollationRef() {
            return myCollation;
          }

          @Override
          public void setCollationRef(@Nullable BasicReference ref) {
            myCollation = ref;
          }


          /**
           * Columns are leaves: META passes null for child kinds.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults listed in _PROPERTIES.
           * importProperties turns an absent key back into that same default, so the defaults must
           * agree in all three places or a round trip changes the value. AutoInc, Comment,
           * Computed and SequenceIdentity are never written here.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(11);
            }

            boolean autoIncrement = isAutoIncrement();
            if (autoIncrement) {
              consumer.accept("AutoIncrement", PropertyConverter.export(autoIncrement));
            }

            ColumnKind columnKind = getColumnKind();
            if (columnKind != null && !SqliteGeneratedModelUtil.eq(columnKind, ColumnKind.NORMAL)) {
              consumer.accept("ColumnKind", PropertyConverter.export(columnKind));
            }

            String defaultExpression = getDefaultExpression();
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }

            String name = getName();
            if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }

            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            boolean notNull = isNotNull();
            if (notNull) {
              consumer.accept("NotNull", PropertyConverter.export(notNull));
            }

            SqliteOnConflictAlgorithm onNullConflict = getOnNullConflict();
            if (onNullConflict != null) {
              consumer.accept("OnNullConflict", PropertyConverter.export(onNullConflict));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            short position = getPosition();
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }

            DasType storedType = getStoredType();
            if (storedType != null && !SqliteGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(storedType));
            }

            BasicReference collation = getCollationRef();
            SqliteGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(collation, COLLATION_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(12);
            }

            importProperties(this, _properties);
          }

          /**
           * Reads every key first, then sets every property. A key missing from _properties
           * therefore resets that property to its default rather than keeping the current value.
           * Every setter except setCollationRef calls checkFrozen, so this must run before the
           * element is frozen.
           */
          static void importProperties(@NotNull SqliteTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(13);
            }

            if (_properties == null) {
              $$$reportNull$$$0(14);
            }

            String autoIncrement = _properties.get("AutoIncrement");
            String columnKind = _properties.get("ColumnKind");
            String defaultExpression = _properties.get("DefaultExpression");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String onNullConflict = _properties.get("OnNullConflict");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");

            _obj.setAutoIncrement(autoIncrement != null ? PropertyConverter.importBoolean(autoIncrement) : false);
            _obj.setColumnKind(columnKind != null ? PropertyConverter.importColumnKind(columnKind) : ColumnKind.NORMAL);
            _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOnNullConflict(onNullConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onNullConflict) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // Position 0 is both the default and the value exportProperties omits. A stored 0 and
            // an absent key import the same.
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);

            // Uses the meta object and COLLATION_REF rather than a named key, matching
            // exportReference in exportProperties.
            _obj.setCollationRef(SqliteGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
          }

          /**
           * Entries are ordered by property constant name. The entries marked 2 are exactly those
           * whose accessors delegate to SqliteGeneratedModelUtil, and exportProperties and
           * importProperties both leave them out.
           */
          static final BasicMetaProperty<SqliteTableColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(AUTO_INC, false, BasicTableColumn::isAutoInc, BasicModTableColumn::setAutoInc, 2),
            new BasicMetaProperty<>(AUTO_INCREMENT, false, SqliteTableColumn::isAutoIncrement, SqliteTableColumn::setAutoIncrement, 0),
            new BasicMetaProperty<>(COLUMN_KIND, ColumnKind.NORMAL, SqliteTableColumn::getColumnKind, SqliteTableColumn::setColumnKind, 0),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(ON_NULL_CONFLICT, null, SqliteTableColumn::getOnNullConflict, SqliteTableColumn::setOnNullConflict, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(SEQUENCE_IDENTITY, null, BasicTableColumn::getSequenceIdentity, BasicModTableColumn::setSequenceIdentity, 2),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
          };

          /**
           * Collation is the column's only reference. It is exported and imported through
           * COLLATION_REF by the reference importer, not through the plain property keys.
           */
          static final BasicMetaProperty<SqliteTableColumn, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(COLLATION_REF, SqliteTableColumn::getCollationRef, SqliteTableColumn::setCollationRef, 0),
          };
          static BasicMetaObject<SqliteTableColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, SqliteTableColumn.class, LightTableColumn::new,
            LightTableColumn::importProperties, LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES,
            null);

          @Override
          @NotNull
          public BasicMetaObject<SqliteTableColumn> getMetaObject() {
            final BasicMetaObject t = META;
            if (t == null) {
              $$$reportNull$$$0(15);
            }
            return t;
          }

          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$LightRoot$LightSchema$LightTable$LightTableColumn";
            switch (i) {
              case 1: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
              case 2: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
              case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
              case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
              case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColumnKind"));
              case 6: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "columnKind", className, "setColumnKind"));
              case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
              case 8: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
              case 9: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getStoredType"));
              case 10: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "storedType", className, "setStoredType"));
              case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
              case 12: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              case 13: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
              case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              case 15: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getMetaObject"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }

        static final class LightForeignKey extends BaseModel.LightBaseRegularElement implements SqliteForeignKey {
          private int myHashCode;

          /**
           * The assertion accepts only this class's own META and runs only when assertions are
           * enabled. The argument is not otherwise used.
           */
          LightForeignKey(@NotNull BasicMetaObject<SqliteForeignKey> meta) {
              assert META == meta: "Invalid meta passed";
          }

          /**
           * This light element always reports no parent, no major object, no parent family and no
           * schema.
           */
          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SqliteForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            // Holds the hash code handed in by the base class. getStoredHashCode returns it
            // unchanged, and it is 0 until set.
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> t = SqliteGeneratedModelUtil.getPredecessors(this);
            if (t == null) {
              $$$reportNull$$$0(1);
            }
            return t;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement e) {
            if (e == null) {
              $$$reportNull$$$0(2);
            }
            // Elements that are not foreign keys all get order 0. Only pairs of foreign keys are
            // ranked, by the shared utility.
            if (!(e instanceof SqliteForeignKey)) {
              return 0;
            }
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteForeignKey) e);
          }

          @Override
          @NotNull
          public String identity(boolean withState, boolean qualified, boolean quoted) {
            String t = SqliteGeneratedModelUtil.identity(this, withState, qualified, quoted);
            if (t == null) {
              $$$reportNull$$$0(3);
            }
            return t;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String t = SqliteGeneratedModelUtil.getDisplayName(this);
            if (t == null) {
              $$$reportNull$$$0(4);
            }
            return t;
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            return SqliteGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SqliteGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          // Flags in bits 11..6, on-delete rule in bits 5..3, on-update rule in bits 2..0
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 2048) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 3, 56) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 0, 7)
          );

          @Override
          @NotNull
          public List<String> getColNames() {
            List<String> t = myColNames;
            if (t == null) {
              $$$reportNull$$$0(5);
            }
            return t;
          }

          @Override
          public void setColNames( @Nullable List<String> names) {
            // checkFrozen runs before the field is replaced; every setter here except
            // setRefTableRef does the same.
            checkFrozen();
            // Null is accepted here. What is stored is whatever immutable returns for the
            // argument, and getColNames requires that result to be non-null.
            myColNames = SqliteGeneratedModelUtil.immutable(names);
          }

          @Override
          public void setColNames( String... names) {
            // Arrays.asList wraps the varargs array as a list, and the list overload then decides
            // what is stored.
            setColNames(Arrays.asList(names));
          }
          @NotNull private List<String> myColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public boolean isDeferrable() {
            // Bit 7 (mask 128 = 1 << 7) holds the deferrable flag. Every getter and setter here
            // must use the same shift and mask as the initializer of _compact0, or they will read
            // and write different bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setDeferrable( boolean deferrable) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable ), 7,128);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setInitiallyDeferred( boolean initiallyDeferred) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred ), 6,64);
          }
          @NotNull private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            String t = myName;
            if (t == null) {
              $$$reportNull$$$0(6);
            }
            return t;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(7);
            }
            checkFrozen();
            // Names pass through deduplicate on every write, the same way the NO_NAME default is
            // initialised.
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          @Override
          public void setNameQuoted( boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted ), 9,512);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
          }

          @Override
          public void setNameScripted( boolean nameScripted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted ), 10,1024);
          }

          @Override
          public boolean isNameSurrogate() {
            // The flags run from the top: nameSurrogate is bit 11 (2048), nameScripted bit 10
            // (1024), nameQuoted bit 9 (512), outdated bit 8 (256), deferrable bit 7 (128) and
            // initiallyDeferred bit 6 (64).
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 2048));
          }

          @Override
          public void setNameSurrogate( boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate ), 11,2048);
          }

          @Override
          @NotNull
          public CascadeRule getOnDelete() {
            // The on-delete rule sits in bits 5..3. Mask 56 is 7 << 3, which gives three bits for
            // ordinals 0..7, so a CascadeRule constant with a larger ordinal would not fit.
            CascadeRule value = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 56), PropertyConverter.T_CASCADE_RULE);
            if (value == null) {
              $$$reportNull$$$0(8);
            }
            return value;
          }

          @Override
          public void setOnDelete( @NotNull CascadeRule onDelete) {
            if (onDelete == null) {
              $$$reportNull$$$0(9);
            }
            checkFrozen();
            // Writing with shift 3 and mask 56 replaces only the on-delete bits. The flags above
            // and the on-update bits below keep their values.
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onDelete ), 3,56);
          }

          @Override
          @NotNull
          public CascadeRule getOnUpdate() {
            // The on-update rule sits in bits 2..0 under mask 7, with the same three-bit width as
            // on-delete.
            CascadeRule value = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_CASCADE_RULE);
            if (value == null) {
              $$$reportNull$$$0(10);
            }
            return value;
          }

          @Override
          public void setOnUpdate( @NotNull CascadeRule onUpdate) {
            if (onUpdate == null) {
              $$$reportNull$$$0(11);
            }
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onUpdate ), 0,7);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setOutdated( boolean outdated) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated ), 8,256);
          }

          @Override
          @NotNull
          public List<String> getRefColNames() {
            List<String> t = myRefColNames;
            if (t == null) {
              $$$reportNull$$$0(12);
            }
            return t;
          }

          @Override
          public void setRefColNames( @Nullable List<String> names) {
            checkFrozen();
            myRefColNames = SqliteGeneratedModelUtil.immutable(names);
          }

          @Override
          public void setRefColNames( String... names) {
            setRefColNames(Arrays.asList(names));
          }
          @NotNull private List<String> myRefColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());

          /**
           * The key is always null here. The reference to it is kept by the shared utility through
           * setRefKeyRef and getRefKeyRef.
           */
          @Override
          @Nullable
          public BasicModKey getRefKey() {
            return null;
          }

          @Override
          public void setRefKeyRef( @Nullable BasicReference referenceConverter) {
            SqliteGeneratedModelUtil.setRefKeyRef(this, referenceConverter);
          }

          @Override
          @Nullable
          public BasicReference getRefKeyRef() {
            return SqliteGeneratedModelUtil.getRefKeyRef(this);
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
            // The info pairs this key with REF_KEY_REF and whatever getRefKeyRef returns at the
            // time of the call, which may be null.
            return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
          }


          /**
           * The target table is always null here. It is held only as a reference in myRefTable,
           * set and read through the Ref accessors below.
           */
          @Override
          @Nullable
          public SqliteTable getRefTable() {
            return null;
          }

          @Override
          public void setRefTableRef( @Nullable BasicReference value) {
            myRefTable = value;
          }

          @Override
          @Nullable
          public BasicReference getRefTableRef() {
            return myRefTable;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends SqliteTable> getRefTableRefInfo() {
            return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
          }

          private BasicReference myRefTable = null;

          /**
           * Foreign keys have no child kinds: their META passes null for children, which matches
           * this method always returning false.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from the field defaults are written. Empty lists, false flags,
           * the NO_NAME name and no_action rules are left out, so a reader must fall back to those
           * same defaults for any absent name.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(13);
            }
            List<String> p_colNames = getColNames();
            if (!p_colNames.isEmpty()) {
              _properties.accept("ColNames", PropertyConverter.exportListOfString(p_colNames));
            }
            boolean p_deferrable = isDeferrable();
            if (p_deferrable) {
              _properties.accept("Deferrable", PropertyConverter.export(p_deferrable));
            }
            boolean p_initiallyDeferred = isInitiallyDeferred();
            if (p_initiallyDeferred) {
              _properties.accept("InitiallyDeferred", PropertyConverter.export(p_initiallyDeferred));
            }
            String p_name = getName();
            if (p_name != null && (!SqliteGeneratedModelUtil.eq(p_name, ModelConsts.NO_NAME))) {
              _properties.accept("Name", PropertyConverter.export(p_name));
            }
            boolean p_nameQuoted = isNameQuoted();
            if (p_nameQuoted) {
              _properties.accept("NameQuoted", PropertyConverter.export(p_nameQuoted));
            }
            boolean p_nameScripted = isNameScripted();
            if (p_nameScripted) {
              _properties.accept("NameScripted", PropertyConverter.export(p_nameScripted));
            }
            boolean p_nameSurrogate = isNameSurrogate();
            if (p_nameSurrogate) {
              _properties.accept("NameSurrogate", PropertyConverter.export(p_nameSurrogate));
            }
            CascadeRule p_onDelete = getOnDelete();
            if (p_onDelete != null && (!SqliteGeneratedModelUtil.eq(p_onDelete, CascadeRule.no_action))) {
              _properties.accept("OnDelete", PropertyConverter.export(p_onDelete));
            }
            CascadeRule p_onUpdate = getOnUpdate();
            if (p_onUpdate != null && (!SqliteGeneratedModelUtil.eq(p_onUpdate, CascadeRule.no_action))) {
              _properties.accept("OnUpdate", PropertyConverter.export(p_onUpdate));
            }
            boolean p_outdated = isOutdated();
            if (p_outdated) {
              _properties.accept("Outdated", PropertyConverter.export(p_outdated));
            }
            List<String> p_refColNames = getRefColNames();
            if (!p_refColNames.isEmpty()) {
              _properties.accept("RefColNames", PropertyConverter.exportListOfString(p_refColNames));
            }
            BasicReference p_refTable = getRefTableRef();
            // The referenced table is written through the shared reference importer under
            // REF_TABLE_REF. The reference-key link is not written by this method.
            SqliteGeneratedModelUtil.refImporter().exportReference(p_refTable, REF_TABLE_REF, _properties);
          }
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(14);
            }
            importProperties(this, _properties);
          }

          /**
           * Entries follow alphabetical order of property name, and each default must match the
           * fallback used in importProperties. The list-valued setters go through a lambda with a
           * cast so the List overload is picked, since setColNames also has a varargs form.
           */
          static final BasicMetaProperty<SqliteForeignKey, ?>[] _PROPERTIES =
            new BasicMetaProperty[]{
              new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(),
                BasicColumniation::getColNames,
                (object, value) -> ((BasicModColumniation)object).setColNames((List<String>)value),
                0),
              new BasicMetaProperty<>(COMMENT, null,
                BasicNamedElement::getComment,
                BasicModNamedElement::setComment,
                2),
              new BasicMetaProperty<>(DEFERRABLE, false, BasicConstraint::isDeferrable,
                BasicModConstraint::setDeferrable, 0
              ),
              new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled,
                BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred,
                BasicModConstraint::setInitiallyDeferred, 0
              ),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                BasicModNamedElement::setName, 0
              ),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                BasicModNamedElement::setNameQuoted, 0
              ),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                BasicModNamedElement::setNameScripted, 0
              ),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                BasicModNamedElement::setNameSurrogate, 0
              ),
              new BasicMetaProperty<>(ON_DELETE, CascadeRule.no_action,
                BasicForeignKey::getOnDelete,
                BasicModForeignKey::setOnDelete,
                0),
              new BasicMetaProperty<>(ON_UPDATE, CascadeRule.no_action,
                BasicForeignKey::getOnUpdate,
                BasicModForeignKey::setOnUpdate,
                0),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated,
                BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(REF_COL_NAMES, Collections.emptyList(),
                BasicForeignKey::getRefColNames,
                (object, value) -> ((BasicModForeignKey)object).setRefColNames((List<String>)value),
                0)
        };

          /**
           * Reference properties are kept apart from plain values and are also listed
           * alphabetically.
           */
          static final BasicMetaProperty<SqliteForeignKey, ?>[] _REFERENCES = new BasicMetaReference[]{
            new BasicMetaReference<>(REF_KEY_REF,
              BasicForeignKey::getRefKeyRef,
              BasicModForeignKey::setRefKeyRef,
              3),
            new BasicMetaReference<>(REF_TABLE_REF,
              BasicForeignKey::getRefTableRef,
              BasicModForeignKey::setRefTableRef,
              0)
          };
          static BasicMetaObject<SqliteForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, SqliteForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties, _PROPERTIES, _REFERENCES, null);

          /**
           * All keys are read before any setter runs. Each listed property is then overwritten,
           * present in the map or not, so earlier values never survive an import.
           */
          static void importProperties(@NotNull SqliteForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String deferrable = _properties.get("Deferrable");
            String initiallyDeferred = _properties.get("InitiallyDeferred");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String onDelete = _properties.get("OnDelete");
            String onUpdate = _properties.get("OnUpdate");
            String outdated = _properties.get("Outdated");
            String refColNames = _properties.get("RefColNames");

            // Every absent key falls back to the same default that _PROPERTIES declares for that
            // property. An import with no keys therefore leaves these values as on a freshly built
            // foreign key.
            _obj.setColNames(colNames == null ? Collections.emptyList() : PropertyConverter.importListOfString(colNames));
            _obj.setDeferrable(deferrable == null ? false : PropertyConverter.importBoolean(deferrable));
            _obj.setInitiallyDeferred(initiallyDeferred == null ? false : PropertyConverter.importBoolean(initiallyDeferred));
            _obj.setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            _obj.setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            _obj.setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            _obj.setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            _obj.setOnDelete(onDelete == null ? CascadeRule.no_action : PropertyConverter.importCascadeRule(onDelete));
            _obj.setOnUpdate(onUpdate == null ? CascadeRule.no_action : PropertyConverter.importCascadeRule(onUpdate));
            _obj.setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            _obj.setRefColNames(refColNames == null ? Collections.emptyList() : PropertyConverter.importListOfString(refColNames));
            // The referenced table is resolved from the same property map through the shared
            // importer, after every plain property is set.
            _obj.setRefTableRef(SqliteGeneratedModelUtil.refImporter()
              .importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
          }

          @Override
          @NotNull
          public BasicMetaObject<SqliteForeignKey> getMetaObject() {
            return META;
          }
          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$LightRoot$LightSchema$LightTable$LightForeignKey";
            switch (i) {
              case 1: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
              case 2: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "e", className, "getDisplayOrder"));
              case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
              case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
              case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColNames"));
              case 6: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
              case 7: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
              case 8: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getOnDelete"));
              case 9: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "onDelete", className, "setOnDelete"));
              case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getOnUpdate"));
              case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "onUpdate", className, "setOnUpdate"));
              case 12: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getRefColNames"));
              case 13: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "exportProperties"));
              case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }

        static final class LightIndex extends BaseModel.LightBaseRegularElement implements SqliteIndex {

          private int myHashCode;

          LightIndex(@NotNull BasicMetaObject<SqliteIndex> meta) {
            super();
            // Checked only when assertions are enabled; otherwise a mismatched meta object passes
            // unnoticed.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SqliteIndex> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          /**
           * Backs the stored hash code, which reads 0 until this setter is called.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of any other kind are treated as equal order (0) instead of causing a
            // failure.
            if (!(other instanceof SqliteIndex)) return 0;
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteIndex)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isClustering() {
            return SqliteGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            SqliteGeneratedModelUtil.setClustering(this, clustering);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isFunctionBased() {
            return SqliteGeneratedModelUtil.isFunctionBased(this);
          }

          @Override
          public void setFunctionBased(boolean functionBased) {
            SqliteGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed flags: bit 0 unique, 1 outdated, 2 nameQuoted, 3 nameScripted, 4 nameSurrogate
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4,
              0x00000010) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3,
              0x00000008) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2,
              0x00000004) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1,
              0x00000002) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0,
              0x00000001));

          /**
           * Starts empty so getColNames has a non-null value before any set.
           */
          @NotNull
          private List<String> myColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The frozen check runs before the field is written, so a rejected change leaves the
            // index untouched. Every setter here keeps that order.
            checkFrozen();
            myColNames = SqliteGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Delegates to the List overload so the frozen check and wrapping stay in one place. A
            // null array makes Arrays.asList throw, while the List overload accepts null.
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private String myCondition = null;

          @Override
          @Nullable
          public String getCondition() {
            return myCondition;
          }

          @Override
          public void setCondition(@Nullable String condition) {
            checkFrozen();
            myCondition = SqliteGeneratedModelUtil.deduplicateNullable(condition);
          }

          @NotNull
          private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          /**
           * Each mask equals 1 << shift (0x04 = 1 << 2), so the five flags occupy bits 0 to 4 and
           * fit in the byte. The initial value is 0, meaning every flag is false.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 2,
                0x00000004));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameQuoted), 2, 0x00000004);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 3,
                0x00000008));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameScripted), 3, 0x00000008);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 4,
                0x00000010));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameSurrogate), 4, 0x00000010);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 1,
                0x00000002));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(outdated), 1, 0x00000002);
          }

          /**
           * Starts empty, like myColNames, so the getter has a non-null value before any set.
           */
          @NotNull
          private Set<String> myReverseColNames = SqliteGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          @NotNull
          public Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            checkFrozen();
            myReverseColNames = SqliteGeneratedModelUtil.immutable(reverseColNames);
          }

          @Override
          public boolean isUnique() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 0,
                0x00000001));
          }

          @Override
          public void setUnique(boolean unique) {
            checkFrozen();
            // Only bit 0 changes. For example, with nameQuoted already set (0x04), setting unique
            // gives 0x04 | 0x01 = 0x05, and clearing it again gives 0x04.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(unique), 0, 0x00000001);
          }

          @Override
          @NotNull
          public List<? extends SqliteCollation> getColumnCollations() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends BasicReferenceInfo<? extends SqliteCollation>> getColumnCollationRefInfos() {
            // The infos are built from the stored refs under COLUMN_COLLATION_REFS.
            return BasicReferenceInfo.create(this, COLUMN_COLLATION_REFS, getColumnCollationRefs());
          }

          private List<BasicReference> myColumnCollations = Collections.emptyList();

          @Override
          @NotNull
          public List<BasicReference> getColumnCollationRefs() {
            return myColumnCollations;
          }

          @Override
          public void setColumnCollationRefs(@NotNull List<BasicReference> ref) { myColumnCollations = ref; }
          
          @Override
          public boolean hasChildren() {
            // Matches META, which declares no child kinds for an index.
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String condition = getCondition();
            if (condition != null) {
              consumer.accept("Condition", PropertyConverter.export(condition));
            }
            String name = getName();
            // Skips the NO_NAME placeholder as well as null, so unnamed indexes export no "Name"
            // key.
            if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            Set<String> reverseColNames = getReverseColNames();
            if (!reverseColNames.isEmpty()) {
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            }
            boolean unique = isUnique();
            if (unique) {
              consumer.accept("Unique", PropertyConverter.export(unique));
            }
            List<BasicReference> columnCollations = getColumnCollationRefs();
            // Column collation references are written by the shared reference importer under
            // COLUMN_COLLATION_REFS, next to the plain properties.
            SqliteGeneratedModelUtil.refImporter().exportReference(columnCollations, COLUMN_COLLATION_REFS, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Static so META can use it as the importer without an instance. Every property is set,
           * and a missing key resets it to its default. Importing into an element that already
           * holds values therefore overwrites them all rather than merging.
           */
          static void importProperties(@NotNull SqliteIndex _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String condition = _properties.get("Condition");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String reverseColNames = _properties.get("ReverseColNames");
            String unique = _properties.get("Unique");
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setCondition(condition != null ? PropertyConverter.importString(condition) : null);
            // An absent "Name" key means NO_NAME, matching the export side, which omits that name.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
            _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            // References are read after the plain properties and need the element's meta object to
            // resolve COLUMN_COLLATION_REFS.
            _obj.setColumnCollationRefs(SqliteGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLUMN_COLLATION_REFS, _properties));
          }

          /**
           * Defaults here must agree with the fallbacks in importProperties and the skip tests in
           * exportProperties. For example, UNIQUE defaults to false, and false is neither exported
           * nor needed on import. Clustering, comment and function-based appear here but are not
           * handled by export or import.
           */
          static final BasicMetaProperty<SqliteIndex, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(CLUSTERING, false, BasicIndex::isClustering, BasicModIndex::setClustering, 2),
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (e, v) -> ((BasicModColumniation)e).setColNames(v), 0),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(CONDITION, null, BasicIndex::getCondition, BasicModIndex::setCondition, 0),
            new BasicMetaProperty<>(FUNCTION_BASED, false, BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(REVERSE_COL_NAMES, Collections.emptySet(), BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
            new BasicMetaProperty<>(UNIQUE, false, BasicIndex::isUnique, BasicModIndex::setUnique, 0),
          };

          static final BasicMetaProperty<SqliteIndex, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReferenceList<>(COLUMN_COLLATION_REFS, SqliteIndex::getColumnCollationRefs, SqliteIndex::setColumnCollationRefs, 0),
          };
          static BasicMetaObject<SqliteIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, SqliteIndex.class,
            LightIndex::new,
            LightIndex::importProperties,
            _PROPERTIES,
            _REFERENCES,
            null);

          @Override
          public @NotNull BasicMetaObject<SqliteIndex> getMetaObject() {
            return META;
          }
        }

        static final class LightKey extends BaseModel.LightBaseRegularElement implements SqliteKey {
          private int myHashCode;

          LightKey(@NotNull BasicMetaObject<SqliteKey> meta) {
            // The constructor accepts only this class's own META. The check runs only with
            // assertions enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SqliteKey> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          public @Nullable String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Keys are ordered only among other keys. Any other element kind compares as 0,
            // meaning no preference.
            if (!(other instanceof SqliteKey)) return 0;

            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteKey)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() { return SqliteGeneratedModelUtil.getComment(this); }

          @Override
          public void setComment(@Nullable String comment) { SqliteGeneratedModelUtil.setComment(this, comment); }

          @Override
          public boolean isDeferrable() { return SqliteGeneratedModelUtil.isDeferrable(this); }

          @Override
          public void setDeferrable(boolean deferrable) { SqliteGeneratedModelUtil.setDeferrable(this, deferrable); }

          @Override
          public boolean isDisabled() { return SqliteGeneratedModelUtil.isDisabled(this); }

          @Override
          public void setDisabled(boolean disabled) { SqliteGeneratedModelUtil.setDisabled(this, disabled); }

          @Override
          public boolean isInitiallyDeferred() { return SqliteGeneratedModelUtil.isInitiallyDeferred(this); }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) { SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }

          /**
           * Delegates to getAutoCreated; this class keeps no field for it.
           */
          @Override
          public boolean isAutoCreated() { return SqliteGeneratedModelUtil.getAutoCreated(this); }

          // Packed flags: name surrogate, name scripted, name quoted, outdated, bit 3, and the on-conflict enum in the low bits
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 7));

          @NotNull
          private List<String> myColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());
          @Override
          public @NotNull List<String> getColNames() { return myColNames; }
          /**
           * Stored through immutable, so the list handed out by getColNames is the wrapped one and
           * not the caller's.
           */
          @Override
          public void setColNames(@Nullable List<String> colNames) { checkFrozen(); myColNames = SqliteGeneratedModelUtil.immutable(colNames); }
          /**
           * Varargs go through the list setter, so they get the same frozen check and wrapping.
           */
          @Override
          public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames));}

          @NotNull
          private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          public @NotNull String getName() { return myName; }
          /**
           * checkFrozen runs before the field changes, so a frozen element is refused before
           * anything is altered. Names pass through deduplicate, as the field initializer does.
           */
          @Override
          public void setName(@NotNull String name) { checkFrozen(); myName = SqliteGeneratedModelUtil.deduplicate(name); }
          
          /**
           * Each accessor pair must use the same shift and mask as the initializer of _compact0.
           * The single-bit masks are 128, 64, 32, 16 and 8 at shifts 7, 6, 5, 4 and 3. Mask 7 at
           * shift 0 spans bits 0 to 2, so the on-conflict enum, null included, has at most 8
           * codes. For example, name quoted alone sets the byte to 32.
           */
          @Override
          public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32)); }

          @Override
          public void setNameQuoted(boolean nameQuoted) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32); }

          @Override
          public boolean isNameScripted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64)); }

          @Override
          public void setNameScripted(boolean nameScripted) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64); }

          @Override
          public boolean isNameSurrogate() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128)); }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128); }

          /**
           * Decodes bits 0 to 2 with the same converter table used by compactNullableEnum, so null
           * survives as its own code.
           */
          @Override
          public @Nullable SqliteOnConflictAlgorithm getOnConflict() { return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 7), SqlitePropertyConverter.T_SQLITE_ON_CONFLICT_ALGORITHM); }

          @Override
          public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(onConflict), 0, 7); }

          @Override
          public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16)); }

          @Override
          public void setOutdated(boolean outdated) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16); }

          // the primary flag is packed into the _compact0 byte
          @Override
          public boolean isPrimary() {
            // The offset 3 and width 8 here must match the pair used in setPrimary, or a stored
            // flag reads back as a different bit.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setPrimary(boolean primary) {
            // This runs before _compact0 is touched, so a key that fails the check never gets its
            // bit changed.
            checkFrozen();
            int mod = PropertyConverter.compactBoolean(primary);
            // applyCompact works on an int, and the byte cast keeps its low 8 bits; the (3, 8)
            // pair must match isPrimary.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, mod, 3, 8);

          }

          @Override
          @Nullable
          public SqliteIndex getUnderlyingIndex() {
            return null;
          }

          /**
           * Null until an import or setUnderlyingIndexRef supplies a reference; a null value is
           * passed on to the ref info and the exporter as is.
           */
          private BasicReference myUnderlyingIndex = null;

          @Override
          @Nullable
          public BasicReferenceInfo<? extends SqliteIndex> getUnderlyingIndexRefInfo() {
            // The info is built from the stored reference, so it reflects whatever
            // setUnderlyingIndexRef last received.
            return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
          }

          @Override
          @Nullable
          public BasicReference getUnderlyingIndexRef() {
            return myUnderlyingIndex;
          }

          
          @Override
          public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
            myUnderlyingIndex = ref;
          }

          @Override
          public boolean hasChildren() {
            // Matches the null child array in META: a key never owns child elements.
            return false;
          }

          /**
           * Only values that differ from the fallbacks in importProperties are written: an empty
           * list, NO_NAME, false and null are skipped. Import restores each skipped value, so a
           * round trip keeps the key intact. For example, an unnamed primary key with no columns
           * exports just Primary=true, plus whatever the reference exporter writes.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
            consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String name = getName();
            // A null name is also left out, and import then sets NO_NAME, so null does not survive
            // a round trip.
            if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            SqliteOnConflictAlgorithm onConflict = getOnConflict();
            if (onConflict != null) {
            consumer.accept("OnConflict", PropertyConverter.export(onConflict));
            }
            boolean outdated = isOutdated();
            if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            boolean primary = isPrimary();
            if (primary) {
            consumer.accept("Primary", PropertyConverter.export(primary));
            }
            BasicReference underlyingIndex = getUnderlyingIndexRef();
            // This call is made even when the reference is null, and the shared exporter decides
            // what, if anything, to write.
            SqliteGeneratedModelUtil.refImporter().exportReference(underlyingIndex, UNDERLYING_INDEX_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // The work is kept in a static method so that META can use LightKey::importProperties
            // without an instance.
            importProperties(this, _properties);
          }

          /**
           * Every property this method handles is set, and an absent entry is replaced by its
           * default. Importing into a key that already has values therefore resets the ones not
           * present instead of keeping them. Comment, Deferrable, Disabled and InitiallyDeferred
           * are neither exported nor imported here.
           */
          static void importProperties(@NotNull SqliteKey _obj,
                                       @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String onConflict = _properties.get("OnConflict");
            String outdated = _properties.get("Outdated");
            String primary = _properties.get("Primary");
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOnConflict(onConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onConflict) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            _obj.setUnderlyingIndexRef(SqliteGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), UNDERLYING_INDEX_REF, _properties));
          }

          /**
           * Each entry gives the property, its default, a getter, a setter and an int flag. The
           * defaults for ColNames, Name, the Name* flags, OnConflict, Outdated and Primary must
           * stay equal to the fallbacks in importProperties, or export will skip values that
           * import does not restore. Entries are in alphabetical order of the property constant.
           */
          static final BasicMetaProperty<SqliteKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<SqliteKey, List<String>>(COL_NAMES,
                                                           Collections.emptyList(),
                                                           BasicColumniation::getColNames,
                                                           (obj, value) -> ((BasicModColumniation)obj).setColNames(value), 0),
            new BasicMetaProperty<SqliteKey, String>(COMMENT,
                                                     null,
                                                     BasicNamedElement::getComment,
                                                     BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<SqliteKey, Boolean>(DEFERRABLE,
                                                      false,
                                                      BasicConstraint::isDeferrable,
                                                      BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<SqliteKey, Boolean>(DISABLED,
                                                      false,
                                                      BasicToggleable::isDisabled,
                                                      BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<SqliteKey, Boolean>(INITIALLY_DEFERRED,
                                                      false,
                                                      BasicConstraint::isInitiallyDeferred,
                                                      BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<SqliteKey, String>(NAME,
                                                     ModelConsts.NO_NAME,
                                                     BasicNamedElement::getName,
                                                     BasicModNamedElement::setName, 0),
            new BasicMetaProperty<SqliteKey, Boolean>(NAME_QUOTED,
                                                      false,
                                                      BasicNamedElement::isNameQuoted,
                                                      BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<SqliteKey, Boolean>(NAME_SCRIPTED,
                                                      false,
                                                      BasicNamedElement::isNameScripted,
                                                      BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<SqliteKey, Boolean>(NAME_SURROGATE,
                                                      false,
                                                      BasicNamedElement::isNameSurrogate,
                                                      BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<SqliteKey, SqliteOnConflictAlgorithm>(ON_CONFLICT,
                                                                        null,
                                                                        SqliteConstraint2::getOnConflict,
                                                                        SqliteConstraint2::setOnConflict, 0),
            new BasicMetaProperty<SqliteKey, Boolean>(OUTDATED,
                                                      false,
                                                      BasicElement::isOutdated,
                                                      BasicModElement::setOutdated, 1),
            new BasicMetaProperty<SqliteKey, Boolean>(PRIMARY,
                                                      false,
                                                      BasicKey::isPrimary,
                                                      BasicModKey::setPrimary, 0)
          };

          /**
           * The underlying index is kept as a reference and not a property, so it is listed here
           * and handled by the reference importer and exporter.
           */
          static final BasicMetaProperty<SqliteKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(UNDERLYING_INDEX_REF,
                                     BasicKey::getUnderlyingIndexRef,
                                     BasicModKey::setUnderlyingIndexRef, 1)
          };
          static BasicMetaObject<SqliteKey> META = new BasicMetaObject<>(ObjectKind.KEY, SqliteKey.class, LightKey::new,
            LightKey::importProperties, LightKey._PROPERTIES, LightKey._REFERENCES, null);

          @NotNull
          @Override
          public BasicMetaObject<SqliteKey> getMetaObject() {
            // Every key shares the one static META; the instance field is not consulted.
            return META;
          }

        }

        static final class LightTrigger extends LightTriggerBase implements SqliteTrigger {

          static final BasicMetaProperty<SqliteTrigger, ?>[] _REFERENCES = null;
          /**
           * Import is delegated to LightTriggerBase::importProperties, so triggers share the base
           * class property handling.
           */
          static BasicMetaObject<SqliteTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER,
                                                                             SqliteTrigger.class,
                                                                             LightTrigger::new,
                                                                             LightTriggerBase::importProperties,
                                                                             LightTrigger._PROPERTIES,
                                                                             LightTrigger._REFERENCES,
                                                                             null);

          /**
           * The meta argument is taken only so that LightTrigger::new fits the factory slot of
           * BasicMetaObject. It is checked against META only when assertions are enabled, and is
           * otherwise ignored.
           */
          LightTrigger(@NotNull BasicMetaObject<SqliteTrigger> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @NotNull
          @Override
          public BasicMetaObject<SqliteTrigger> getMetaObject() {
            return META;
          }
        }
        /**
         * The child array lists the meta objects that can appear under a table: checks, columns,
         * foreign keys, indices, keys and triggers.
         */
        static BasicMetaObject<SqliteTable> META = new BasicMetaObject<>(ObjectKind.TABLE,
                                                                         SqliteTable.class,
                                                                         LightTable::new,
                                                                         LightTable::importProperties,
                                                                         LightTable._PROPERTIES,
                                                                         LightTable._REFERENCES,
                                                                         new BasicMetaObject[]{LightCheck.META,
                                                                                               LightTableColumn.META,
                                                                                               LightForeignKey.META,
                                                                                               LightIndex.META,
                                                                                               LightKey.META,
                                                                                               LightTrigger.META});

        @Override
        @NotNull
        public BasicMetaObject<SqliteTable> getMetaObject() {
          return META;
        }
        private static void $$$reportNull$$$0(int i) {
          String className = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$LightRoot$LightSchema$LightTable";
          switch (i) {
            case 0: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "meta", className, "<init>"));
            case 1: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getChecks"));
            case 2: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColumns"));
            case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getForeignKeys"));
            case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getIndices"));
            case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getKeys"));
            case 6: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getTriggers"));
            case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
            case 8: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
            case 9: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
            case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
            case 11: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
            case 12: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
            default: throw new IllegalArgumentException(String.valueOf(i));
          }
        }
      }

      static final class LightView extends LightBaseRegularElement implements SqliteView {

        /**
         * As with triggers, meta is only asserted and not stored; getMetaObject always returns the
         * static META.
         */
        LightView(@NotNull BasicMetaObject<SqliteView> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<SqliteView> getParentFamily() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          this.myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return this.myHashCode;
        }

        private int myHashCode;

        /**
         * NullFamily.INSTANCE serves for indices, keys and foreign keys alike, since a view holds
         * none of them.
         */
        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }
        /**
         * Checks, columns and triggers all return the same shared NullFamily.INSTANCE, which fits
         * hasChildren always returning false.
         */
        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(4);
          return family;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<SqliteViewColumn> getColumns() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(5);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteTrigger> getTriggers() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(6);
          return family;
        }

        @Override
        public @Nullable String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
          if (predecessors == null) $$$reportNull$$$0(7);
          return predecessors;
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Any element that is not a SqliteView gets order 0, so it ties with every other such
         * element.
         */
        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement obj) {
          if (obj == null) $$$reportNull$$$0(8);
          if (!(obj instanceof SqliteView)) return 0;
          return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteView)obj);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String identity = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (identity == null) $$$reportNull$$$0(9);
          return identity;
        }

        @Override
        @NotNull
        public String getDisplayName() {
          String name = SqliteGeneratedModelUtil.getDisplayName(this);
          if (name == null) $$$reportNull$$$0(10);
          return name;
        }

        @Override
        public @Nullable String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          List errors = SqliteGeneratedModelUtil.getErrors(this);
          if (errors == null) $$$reportNull$$$0(11);
          return errors;
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          if (errors == null) $$$reportNull$$$0(12);
          SqliteGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Arrays.asList wraps the caller's array without copying it, so later writes to that array
         * show through the list. A null array throws before setErrors is reached.
         */
        @Override
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isObfuscated() {
          return SqliteGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean value) {
          SqliteGeneratedModelUtil.setObfuscated(this, value);
        }

        @Override
        public @Nullable CompositeText getSourceText() {
          return SqliteGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText compositeText) {
          SqliteGeneratedModelUtil.setSourceText(this, compositeText);
        }

        @Override
        public boolean isTemporary() {
          return SqliteGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean value) {
          SqliteGeneratedModelUtil.setTemporary(this, value);
        }

        @Override
        public boolean isWithDebugInfo() {
          return SqliteGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean value) {
          SqliteGeneratedModelUtil.setWithDebugInfo(this, value);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        // packed flags: bit 0 Invalid, 1 System, 2 Outdated, 3 NameQuoted, 4 NameScripted, 5 NameSurrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1 << 5) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << 4) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1 << 3) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1 << 2) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1 << 1) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

        /**
         * Each flag's bit index and mask must agree: bit 3 pairs with 1 << 3 = 8. A byte has room
         * for bits 0 to 7 only, so more flags need another field.
         */
        @Override
        public boolean isInvalid() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        /**
         * Every setter calls checkFrozen before it writes. If that check throws, the field keeps
         * its old value.
         */
        @Override
        public void setInvalid(boolean invalid) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 0, 1);
        }


        /**
         * The name is always stored through deduplicate, both here and in setName, so equal names
         * can share one string.
         */
        private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        public @NotNull String getName() {
          String name = myName;
          if (name == null) $$$reportNull$$$0(13);
          return name;
        }

        @Override
        public void setName(@NotNull String name) {
          if (name == null) $$$reportNull$$$0(14);
          checkFrozen();
          myName = SqliteGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 1 << 3);
        }


        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 1 << 4);
        }


        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1 << 5));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 1 << 5);
        }


        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 1 << 2);
        }


        /**
         * Any int is stored as given. Only 0 counts as the default, and only 0 is left out of
         * export.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          mySourceTextLength = sourceTextLength;
        }


        @Override
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1 << 1));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 1, 1 << 1);
        }


        /**
         * A view in this model reports no children, in line with the three families above.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written: false flags, a name equal to
         * NO_NAME and a length of 0 are left out. importProperties restores exactly these defaults
         * for missing keys, so a round trip gives back the same state. Change a default in one
         * place only together with the field initializers, importProperties and _PROPERTIES.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
          if (_properties == null) $$$reportNull$$$0(15);
          boolean invalid = isInvalid();
          if (invalid) {
            _properties.accept("Invalid", PropertyConverter.export(invalid));
          }
          String name = getName();
          // The null test never fires, because getName never returns null. The NO_NAME test is
          // what keeps an unnamed view from writing a Name entry.
          if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            _properties.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _properties.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _properties.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _properties.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            _properties.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = getSourceTextLength();
          // A length of 0 is omitted; import turns a missing SourceTextLength back into 0.
          if (sourceTextLength != 0) {
            _properties.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = isSystem();
          if (system) {
            _properties.accept("System", PropertyConverter.export(system));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          if (_properties == null) $$$reportNull$$$0(16);
          // The work is in the static overload, so any SqliteView, not just a LightView, can be
          // filled from stored properties.
          importProperties(this, _properties);
        }

        /**
         * All keys are read before any setter runs. A missing key resets its property to the
         * default instead of keeping the current value, so importing replaces the whole exported
         * state. Comment, errors, source text, temporary and debug info are not in this set;
         * _PROPERTIES lists them.
         */
        static void importProperties(@NotNull final SqliteView _obj, @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) $$$reportNull$$$0(17);
          if (_properties == null) $$$reportNull$$$0(18);
          String invalid = _properties.get("Invalid");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");
          // Each setter runs checkFrozen, so importing into a frozen view fails at the first
          // setter, here with Invalid.
          _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
        }

        /**
         * Metadata for every view property: its default, its getter and its setter. These defaults
         * must match the field initializers and the fallbacks in importProperties, for example
         * NAME defaults to NO_NAME and SOURCE_TEXT_LENGTH to 0.
         */
        final static BasicMetaProperty<SqliteView, ?>[] _PROPERTIES = new BasicMetaProperty[]{ //
          new BasicMetaProperty<>(LightView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), //
          new BasicMetaProperty<>(LightView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (obj, value) -> ((BasicModSourceAware)obj).setErrors(value), 3), //
          new BasicMetaProperty<>(LightView.INVALID, Boolean.FALSE, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1), //
          new BasicMetaProperty<>(LightView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), //
          new BasicMetaProperty<>(LightView.NAME_QUOTED, Boolean.FALSE, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), //
          new BasicMetaProperty<>(LightView.NAME_SCRIPTED, Boolean.FALSE, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), //
          new BasicMetaProperty<>(LightView.NAME_SURROGATE, Boolean.FALSE, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), //
          new BasicMetaProperty<>(LightView.OBFUSCATED, Boolean.FALSE, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3), //
          new BasicMetaProperty<>(LightView.OUTDATED, Boolean.FALSE, BasicElement::isOutdated, BasicModElement::setOutdated, 1), //
          new BasicMetaProperty<>(LightView.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2), //
          new BasicMetaProperty<>(LightView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1), //
          new BasicMetaProperty<>(LightView.SYSTEM, Boolean.FALSE, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1), //
          new BasicMetaProperty<>(LightView.TEMPORARY, Boolean.FALSE, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2), //
          new BasicMetaProperty<>(LightView.WITH_DEBUG_INFO, Boolean.FALSE, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3), //
        };

        /**
         * Views declare no reference properties. The array is null, not empty.
         */
        final static BasicMetaProperty<SqliteView, ?>[] _REFERENCES = null;

        /**
         * A view lists only view columns and triggers as children, which matches the empty
         * families returned below for indices, keys and foreign keys.
         */
        static BasicMetaObject<SqliteView> META = new BasicMetaObject<>(ObjectKind.VIEW,
                                                                        SqliteView.class,
                                                                        LightView::new,
                                                                        LightView::importProperties,
                                                                        LightView._PROPERTIES,
                                                                        LightView._REFERENCES,
                                                                        new BasicMetaObject[]{LightViewColumn.META, LightTrigger.META});

        static final class LightViewColumn extends LightBaseRegularElement implements SqliteViewColumn {
          private int myHashCode;

          LightViewColumn(@NotNull BasicMetaObject<SqliteViewColumn> meta) {
            // Only this class's own META may be used to build an instance. The check runs only
            // when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable View getParent() {
            // This element reports no parent, major object, family or schema, so callers must be
            // ready for null from all four.
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<SqliteViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          public @Nullable String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Columns are ordered only against other view columns. Any other kind of element
            // compares as equal (0).
            if (!(other instanceof SqliteViewColumn)) return 0;
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteViewColumn)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isComputed() {
            return SqliteGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            SqliteGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            return SqliteGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed boolean flags: bit 0 notNull, 1 outdated, 2 nameQuoted, 3 nameScripted, 4 nameSurrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Goes through deduplicate just like the field initializer does, so every name this
            // element holds has passed through it.
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Reads bit 2 (mask 4) of the packed flags. The offset and mask must match the ones
            // the setter uses, or this reads another flag.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact replaces only the bits under the mask and leaves the rest of the byte
            // alone. The mask is always 1 shifted left by the offset: offset 2 gives mask 4, so a
            // true nameQuoted turns 0b00000 into 0b00100.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          /**
           * Defaults to 0. Both export and import treat 0 as "unset", so position 0 is never
           * written out.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          /**
           * NO_DAS_TYPE is the "no type" marker. Export compares against it and import falls back
           * to it, so it must stay the same constant in all three places.
           */
          private @NotNull DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          public @NotNull DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean notNull = isNotNull();
            if (notNull) {
              consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            short position = getPosition();
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            DasType storedType = getStoredType();
            if (storedType != null && !SqliteGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(storedType));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * The reverse of exportProperties. A missing key does not keep the current value: it
           * resets the property to its default, so importing an empty set clears a populated
           * column. Each setter calls checkFrozen before it writes.
           */
          static void importProperties(@NotNull SqliteViewColumn _obj, @NotNull NameValueGetter<String> _properties) {
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            // Name is set first and stored type last, so a stored type that depends on the element
            // is parsed once the name is already in place.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            // The stored type is parsed with the element itself as context, so the same text can
            // produce different types for different columns.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
          }

          /**
           * Metadata for every property of a view column, each with its default value. The
           * defaults here must match the field initializers, the fallbacks in importProperties and
           * the skips in exportProperties, or an element exported and imported again will not come
           * back the same.
           */
          static final BasicMetaProperty<SqliteViewColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                    BasicModTypedElement::setDefaultExpression, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
          };

          /**
           * Null means view columns have no reference properties.
           */
          static final BasicMetaProperty<SqliteViewColumn, ?> _REFERENCES[] = null;

          /**
           * A column kind with no child kinds. The constructor asserts that it receives this exact
           * object.
           */
          static BasicMetaObject<SqliteViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SqliteViewColumn.class, LightViewColumn::new, LightViewColumn::importProperties, LightViewColumn._PROPERTIES, LightViewColumn._REFERENCES, null);

          @Override
          public @NotNull BasicMetaObject<SqliteViewColumn> getMetaObject() {return META;}
        }

        static final class LightTrigger extends LightTriggerBase implements SqliteTrigger {
          static final BasicMetaProperty<SqliteTrigger, ?> _REFERENCES[] = null;

          /**
           * Reads properties through LightTriggerBase::importProperties, the base class's shared
           * import. This class declares no list of child kinds.
           */
          static BasicMetaObject<SqliteTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, SqliteTrigger.class, LightTrigger::new, LightTriggerBase::importProperties, LightTrigger._PROPERTIES, LightTrigger._REFERENCES, null);

          LightTrigger(@NotNull BasicMetaObject<SqliteTrigger> meta) {
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @NotNull BasicMetaObject<SqliteTrigger> getMetaObject() {return META;}
        }

        @Override
        public @NotNull BasicMetaObject<SqliteView> getMetaObject() {return META;}
        private static void $$$reportNull$$$0(int i) {
          String className = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$LightRoot$LightSchema$LightView";
          switch (i) {
            case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getChecks"));
            case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColumns"));
            case 6: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getTriggers"));
            case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
            case 8: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "obj", className, "getDisplayOrder"));
            case 9: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
            case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
            case 11: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getErrors"));
            case 12: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "errors", className, "setErrors"));
            case 13: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
            case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
            case 15: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "exportProperties"));
            case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
            case 17: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
            case 18: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
            default: throw new IllegalArgumentException(String.valueOf(i));
          }
        }
      }

      /**
       * Virtual table element. Its boolean flags are packed into one byte, and its module is held
       * only as an unresolved reference.
       */
      final static class LightVirtualTable extends LightBaseRegularElement implements SqliteVirtualTable {
        private int myHashCode;

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        /**
         * Only this class's META may be passed in. The check runs only when assertions are
         * enabled.
         */
        LightVirtualTable(@NotNull BasicMetaObject<SqliteVirtualTable> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        /**
         * A virtual table built here is not linked to a parent or schema, so the parent, family
         * and schema accessors all return null.
         */
        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<SqliteVirtualTable> getParentFamily() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }


        /**
         * Indices, keys, foreign keys, checks and columns are always empty NullFamily instances.
         * This matches hasChildren() returning false.
         */
        @NotNull
        @Override
        public ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<SqliteVirtualTableColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return SqliteGeneratedModelUtil.getPredecessors(this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Ordering is defined only against other virtual tables. Any other element compares as 0,
         * meaning no preference.
         */
        @NotNull
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (!(other instanceof SqliteVirtualTable)) {
            return 0;
          }
          return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteVirtualTable)other);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() {
          return SqliteGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isSystem() {
          return SqliteGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          SqliteGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Packs five boolean flags into one byte, each under its own power-of-two mask: temporary
         * 1, outdated 2, nameQuoted 4, nameScripted 8, nameSurrogate 16. All start false. Each
         * getter and setter below must use the same shift and mask pair as this initializer, or
         * flags will overwrite one another.
         */
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        @NotNull
        private List<String> myArguments = SqliteGeneratedModelUtil.immutable(Collections.<String>emptyList());

        @NotNull
        @Override
        public List<String> getArguments() {
          return myArguments;
        }

        /**
         * Every setter calls checkFrozen() before writing, so a frozen element rejects changes,
         * including those made through importProperties.
         */
        @Override
        public void setArguments(@Nullable List<String> arguments) {
          checkFrozen();
          myArguments = SqliteGeneratedModelUtil.immutable(arguments);
        }

        /**
         * Delegates through Arrays.asList. A null array reference throws NullPointerException
         * here, before the list overload is reached.
         */
        @Override
        public void setArguments(String ... arguments) {
          setArguments(Arrays.asList(arguments));
        }

        @NotNull
        private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = SqliteGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
        }

        @Override
        public boolean isTemporary() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setTemporary(boolean temporary) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(temporary), 0, 1);
        }

        @Nullable
        @Override
        public SqliteModule getModule() {
          return null;
        }

        /**
         * Pairs the stored reference with MODULE_REF. The module itself is reached through this
         * info, not through getModule().
         */
        @Nullable
        @Override
        public BasicReferenceInfo<? extends SqliteModule> getModuleRefInfo() {
          return BasicReferenceInfo.create(this, MODULE_REF, getModuleRef());
        }

        private BasicReference myModule = null;

        @Nullable
        @Override
        public BasicReference getModuleRef() {
          return myModule;
        }

        @Override
        public void setModuleRef(@Nullable BasicReference ref) {
          myModule = ref;
        }


        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults: a non-empty argument list, a name
         * other than NO_NAME, and flags that are true. importProperties restores the default for
         * each missing key, so export and import round-trip. Each default here must match both the
         * field initializers and _PROPERTIES.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          List<String> arguments = getArguments();
          if (!arguments.isEmpty()) {
            consumer.accept("Arguments", PropertyConverter.exportListOfString(arguments));
          }
          String name = getName();
          if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          boolean temporary = isTemporary();
          if (temporary) {
            consumer.accept("Temporary", PropertyConverter.export(temporary));
          }
          BasicReference module = getModuleRef();
          // The module reference is always handed to the exporter, which decides how it is
          // written.
          SqliteGeneratedModelUtil.refImporter().exportReference(module, MODULE_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Sets every property whether or not its key is present. An import therefore replaces the
         * element's previous state instead of merging into it. Comment and system are neither read
         * here nor written by exportProperties.
         */
        static void importProperties(@NotNull SqliteVirtualTable _obj, @NotNull NameValueGetter<String> _properties) {
          String arguments = _properties.get("Arguments");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String temporary = _properties.get("Temporary");
          _obj.setArguments(arguments != null ? PropertyConverter.importListOfString(arguments) : Collections.<String>emptyList());
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          // The reference is imported under MODULE_REF, the same key the export uses, which keeps
          // the two in step.
          _obj.setModuleRef(SqliteGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MODULE_REF, _properties));
        }

        /**
         * The metadata table of properties with their defaults and accessors. Defaults must agree
         * with the field initializers and with the import fallbacks.
         */
        @SuppressWarnings("unchecked")
        final static BasicMetaProperty<SqliteVirtualTable, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(ARGUMENTS, Collections.<String>emptyList(), SqliteVirtualTable::getArguments, (target, value) -> {
            target.setArguments((List)value);
          }, 0),
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 2),
          new BasicMetaProperty<>(TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 0)
        };

        /**
         * MODULE_REF is the only reference this element declares. Its accessors read and write the
         * myModule field.
         */
        final static BasicMetaProperty<SqliteVirtualTable, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(MODULE_REF, SqliteVirtualTable::getModuleRef, SqliteVirtualTable::setModuleRef, 0)
        };

        static final class LightVirtualTableColumn extends LightBaseRegularElement implements SqliteVirtualTableColumn {

          LightVirtualTableColumn(@NotNull BasicMetaObject<SqliteVirtualTableColumn> meta) {
            super();
            // Only the column meta object may build this element; the check runs only when
            // assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable VirtualTable getParent() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          public @Nullable String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of any other kind compare as equal in display order instead of failing the
            // cast.
            if (!(other instanceof SqliteVirtualTableColumn)) return 0;
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteVirtualTableColumn)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isComputed() {
            return SqliteGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            SqliteGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            return SqliteGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          // Bit flags: 16 = name surrogate, 8 = name scripted, 4 = name quoted, 2 = outdated, 1 = not null
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          /**
           * Names pass through deduplicate both here and in setName, so every stored name takes
           * the same path.
           */
          private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            // Each setter calls checkFrozen before touching a field, so a frozen element is
            // checked before any change is made.
            checkFrozen();
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // The arguments are bit index and mask, with mask equal to 1 shifted by the index (2
            // and 4 here). Getter and setter must use the same pair as the layout comment on the
            // field.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact replaces only the masked bit. For example, with notNull set (1),
            // setting nameQuoted gives 1 | 4 = 5 and leaves the other flags as they were.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          /**
           * A short, so positions range from -32768 to 32767. Zero is the default and is not
           * exported.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          private @NotNull DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          public @NotNull DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<SqliteVirtualTableColumn> getParentFamily() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            // Kept in its own field and is 0 until set. getStoredHashCode returns it unchanged.
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Only values that differ from their defaults are written. Absent keys are restored to
            // those same defaults on import, so the fields stored here survive a round trip.
            String name = getName();
            if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean notNull = isNotNull();
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            short position = getPosition();
            if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            DasType storedType = getStoredType();
            // The type is compared with NO_DAS_TYPE, so an unset type produces no StoredType
            // entry.
            if (storedType != null && !SqliteGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) consumer.accept("StoredType", PropertyConverter.export(storedType));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // This delegates to the static form, which META also uses as its importer.
            importProperties(this, _properties);
          }

          static void importProperties(@NotNull SqliteVirtualTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
            // All keys are read before any setter runs.
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            // A missing key resets its property to the default rather than keeping the current
            // value, so an import overwrites every stored field. If a default changes, it must
            // change here, in the field initialiser, in exportProperties and in _PROPERTIES.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            // The column itself is passed as context for parsing the type.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
          }

          /**
           * Entries are listed in alphabetical order of their property constants. Each default
           * must match the field initialiser and the import fallback above.
           */
          static final BasicMetaProperty<SqliteVirtualTableColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0b00000010),
            new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 0b00000010),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0b00000010),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 0b00000001),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 0b00000001),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0)
          };
          /**
           * Columns hold no references, so this is null rather than an empty array.
           */
          static final BasicMetaProperty<SqliteVirtualTableColumn, ?>[] _REFERENCES = null;
          /**
           * The last argument is null because columns have no child kinds, which matches
           * hasChildren returning false.
           */
          static BasicMetaObject<SqliteVirtualTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SqliteVirtualTableColumn.class, LightVirtualTableColumn::new, LightVirtualTableColumn::importProperties, _PROPERTIES, _REFERENCES, null);

          private int myHashCode;

          @Override
          public @NotNull BasicMetaObject<SqliteVirtualTableColumn> getMetaObject() {
            return META;
          }

        }

        /**
         * Columns are the only child kind of a virtual table.
         */
        static BasicMetaObject<SqliteVirtualTable> META = new BasicMetaObject<>(ObjectKind.VIRTUAL_TABLE, SqliteVirtualTable.class, LightVirtualTable::new, LightVirtualTable::importProperties, _PROPERTIES, _REFERENCES,
                                                                                new BasicMetaObject[]{LightVirtualTableColumn.META}
        );

        @Override
        public @NotNull BasicMetaObject<SqliteVirtualTable> getMetaObject() {
          return META;
        }
      }
      private static void $$$reportNull$$$0(int i) {
        String className = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$LightRoot$LightSchema";
        switch (i) {
          case 5: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
          case 6: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
          case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
          case 8: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
          case 9: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
          case 10: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
          case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
          case 12: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
          case 13: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
          default: throw new IllegalArgumentException(String.valueOf(i));
        }
      }
    }
  }

  /**
   * Database root of the SQLite model, holding four named families: collations, modules (kind
   * PACKAGE), routines and schemas.
   */
  static final class Root extends BaseRoot<SqliteRoot> implements SqliteRoot {
    private final BaseNamingFamily<Collation> myCollations = new BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    private final BaseNamingFamily<Module> myModules = new BaseNamingFamily<>(this, ObjectKind.PACKAGE, Module::new);
    private final BaseNamingFamily<Routine> myRoutines;
    private final BaseNamingFamily<Schema> mySchemas;

    private Root(@NotNull SqliteImplModel model) {
      super(model);
      myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Nullable
    public BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }


    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children come family by family in getFamilies() order, so collations always precede
      // modules, routines and schemas.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order sets the order of getChildren(); keep it, hasChildren() and familyOf() in step
      // when adding a family.
      return Arrays.asList(myCollations, myModules, myRoutines, mySchemas);
    }

    public boolean hasChildren() {
      return !myCollations.isEmpty() || !myModules.isEmpty() || !myRoutines.isEmpty() || !mySchemas.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(final @NotNull BasicElement other) {
      // A non-SQLite root gets no relative order (0) rather than a cast failure.
      if (!(other instanceof SqliteRoot)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, ((SqliteRoot)other));
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAllowConnections() {
      // Connection, current, casing and substitution are fixed for this root; their setters ignore
      // the value, so the getters never change.
      return false;
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {

    }

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      return BasicNamespace.MIXED_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // The root sits above schemas, so it has none and is its own database.
      return null;
    }

    @Override
    @NotNull
    public Root getDatabase() {
      return this;
    }

    @Override
    @NotNull
    public BasicMetaObject getMetaObject() {
      // Same meta object as in META; importProperties() uses its deserializer.
      return LightRoot.META;
    }


    @Override
    @NotNull
    public ModNamingFamily<? extends SqliteCollation> getCollations() {
      return myCollations;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends SqliteModule> getModules() {
      return myModules;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends SqliteRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends SqliteSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Modules are stored under ObjectKind.PACKAGE; any kind not listed here has no family and
      // yields null.
      if (kind == ObjectKind.COLLATION) return myCollations;
      if (kind == ObjectKind.PACKAGE) return myModules;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // An unchanged value returns early, so modifying(true) runs only on a real change, and
      // always before the delegate is written.
      if (getDbms().equals(dbms)) return;
      modifying(true);
      getDelegate().setDbms(dbms);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Nullable
    @Override
    public Version getServerVersion() {
      return getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // eq() is used because either version may be null.
      if (SqliteGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A schema owns three name-keyed families: tables, views and virtual tables. Most behaviour is
   * handed off to SqliteGeneratedModelUtil or to the delegate.
   */
  static final class Schema extends BaseRegularElement<SqliteSchema> implements SqliteSchema {
    private boolean mySubstituted = false;
    private final BaseNamingFamily<Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<VirtualTable> myVirtualTables;
    private final BaseNamingFamily<View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);

    private Schema(@NotNull BaseFamily<Schema> parentFamily, int id) {
      super(parentFamily, id);
      myVirtualTables = new BaseNamingFamily<>(this, ObjectKind.VIRTUAL_TABLE, VirtualTable::new);
    }

    /**
     * The family that holds schemas is owned by the Root, so the owner is cast to that type.
     */
    @Override
    public @NotNull Root getParent() {
      //noinspection unchecked
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Schema> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * Children come family by family, in the order getFamilies lists them.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order sets the order of getChildren: all tables, then views, then virtual tables.
      return Arrays.asList(myTables, myViews, myVirtualTables);
    }

    @Override
    public boolean hasChildren() {
      // This must test the same three families that getFamilies returns, or it will disagree with
      // getChildren.
      return !myTables.isEmpty() || !myViews.isEmpty() || !myVirtualTables.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement o) {
      // Other element kinds rank as equal to a schema, so only schema-to-schema pairs get a real
      // order.
      if (!(o instanceof SqliteSchema)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteSchema)o);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      // A schema is its own schema.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteVirtualTable> getVirtualTables() {
      return myVirtualTables;
    }

    /**
     * Only the three child kinds have a family here. Any other kind, including SCHEMA itself,
     * gives null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.VIRTUAL_TABLE) return myVirtualTables;
      return null;
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // Setters return early on an unchanged value, so modifying is never called for a no-op.
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public @Nullable Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      // The comparison goes through eq because either timestamp may be null.
      if (SqliteGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      if (getLastIntrospectionVersion() == lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(lastIntrospectionVersion);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The old name part must be captured before the delegate changes, because handleRename needs
     * the previous name. Quoting and scripting changes use the same pattern.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // This must run before setName, or oldName would already hold the new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Changing the quoted flag changes the name part, so it is handled like a rename.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * The scripted flag also feeds the name part, so it follows the same rename steps.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the other setters, this one calls modifying(false). The flag is stored in this
     * object, not in the delegate.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      // This runs after the field is updated, so the helper sees the new value.
      SqliteGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  final static class Table extends BaseModel.BaseRegularElement<SqliteTable> implements SqliteTable {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * Each family is owned by this table and creates its children through the given constructor
     * reference. Columns use a positioning family, so their order is kept.
     */
    private Table(@NotNull BaseModel.BaseFamily<Table> parentFamily, int entityId) {
      super(parentFamily, entityId);
      myColumns = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseModel.BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myTriggers = new BaseModel.BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owner of a table's parent family is cast to Schema. This only works while tables are
      // created only inside schema families.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseModel.BaseNamingFamily<Table> getParentFamily() {
      return (BaseModel.BaseNamingFamily<Table>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Reading goes through the meta object's deserializer, while writing goes through the
     * delegate, so both sides must agree on property names.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // This flattens every family into a single sequence. A table with six empty families yields
      // an empty iterable.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order (checks, columns, foreign keys, indices, keys, triggers) is the order in which
      // getChildren yields elements.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      // This must check the same families that getFamilies lists, or it will disagree with
      // getChildren.
      return !myChecks.isEmpty()
          || !myColumns.isEmpty()
          || !myForeignKeys.isEmpty()
          || !myIndices.isEmpty()
          || !myKeys.isEmpty()
          || !myTriggers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // When the other element is not a table, it is ranked as equal to this one (0) rather than
      // compared.
      if (!(other instanceof SqliteTable)) {
        return 0;
      }
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteTable)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteCheck> getChecks() {
      return myChecks;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends SqliteTableColumn> getColumns() {
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteIndex> getIndices() {
      return myIndices;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteKey> getKeys() {
      return myKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SqliteTrigger> getTriggers() {
      return myTriggers;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Kinds that this table does not own, such as COLUMN's parent kinds, yield null, so callers
      // must handle a missing family.
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early: no modification is recorded and no rename handling runs.
      if (getName().equals(name)) return;
      // The old name part is captured before modifying() and before the delegate changes, so
      // handleRename receives the name as it was before the rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name, so this setter captures the old name part and runs rename
      // handling just as setName does.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Scripting is handled like quoting: the old name part is taken first, then rename handling
      // runs after the delegate changes.
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // No rename handling follows here. Only the name, quoting and scripting setters capture and
      // pass on an old name part.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isStrict() {
      return getDelegate().isStrict();
    }

    @Override
    public void setStrict(boolean strict) {
      // Every plain flag setter returns early when the value is unchanged, so modifying(true) runs
      // only for a real change.
      if (isStrict() == strict) return;
      modifying(true);
      getDelegate().setStrict(strict);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public boolean isTemporary() {
      return getDelegate().isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (isTemporary() == temporary) return;
      modifying(true);
      getDelegate().setTemporary(temporary);
    }

    @Override
    public boolean isWithoutRowId() {
      return getDelegate().isWithoutRowId();
    }

    @Override
    public void setWithoutRowId(boolean withoutRowId) {
      if (isWithoutRowId() == withoutRowId) return;
      modifying(true);
      getDelegate().setWithoutRowId(withoutRowId);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    /**
     * This family is set by a field initializer, while the others are assigned in the constructor
     * body. Initializers run after super(...) returns and before that body, so all six are set
     * once construction finishes.
     */
    private final BaseModel.BaseNamingFamily<Check> myChecks = new BaseModel.BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseModel.BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseModel.BaseNamingFamily<ForeignKey> myForeignKeys;
    private final BaseModel.BaseNamingFamily<Index> myIndices;
    private final BaseModel.BaseNamingFamily<Key> myKeys;
    private final BaseModel.BaseNamingFamily<Trigger> myTriggers;
  }
  /**
   * Model element for an SQLite virtual table inside a schema. Its only children are columns, and
   * it also holds a module reference and argument strings.
   */
  static final class VirtualTable extends BaseRegularElement<SqliteVirtualTable> implements SqliteVirtualTable {
    private final BasePositioningNamingFamily<VirtualTableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, VirtualTableColumn::new);

    private VirtualTable(@NotNull BaseFamily<VirtualTable> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The cast relies on a virtual table always being created inside a family owned by a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<VirtualTable> getParentFamily() {
      return (BaseNamingFamily<VirtualTable>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are the flattened contents of getFamilies, which is currently only the column
      // family.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.VIRTUAL_TABLE;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    @Override
    public boolean hasChildren() {
      // This must stay consistent with getFamilies. If a family is added there, its emptiness has
      // to be checked here too.
      return !myColumns.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Against any element that is not a virtual table there is no ordering preference, so the
      // result is 0.
      if (!(other instanceof SqliteVirtualTable)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteVirtualTable)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isSystem() {
      return SqliteGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SqliteGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Virtual tables keep no indices, keys, foreign keys or checks. The shared NullFamily is
      // returned so these getters never return null.
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends SqliteVirtualTableColumn> getColumns() {
      return myColumns;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind objectKind) {
      // Columns are the only child kind a virtual table holds. Every other kind has no family
      // here.
      return objectKind == ObjectKind.COLUMN ? myColumns : null;
    }

    @NotNull
    @Override
    public List<String> getArguments() {
      return getDelegate().getArguments();
    }

    @Override
    public void setArguments(@Nullable List<String> value) {
      if (value.isEmpty() && getArguments().isEmpty()) return;
      // Only an empty list over empty arguments is skipped. Any other value marks the element
      // modified, even one equal to the current arguments.
      modifying(true);
      getDelegate().setArguments(value);
    }

    @Override
    public void setArguments(String... values) {
      // Arrays.asList wraps the varargs array without copying it, giving a fixed-size list.
      setArguments(Arrays.asList(values));
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newName) {
      if (getName().equals(newName)) return;

      // Capture the name part before the delegate changes, so handleRename receives the old name.
      // Computed after the change, it would pass the new name and the rename would look like a
      // no-op.
      ObjectNamePart name = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(newName);
      handleRename(name);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;

      // Same order as setName: the old name part is taken before quoting changes, because quoting
      // is part of the name identity that handleRename updates.
      ObjectNamePart name = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      handleRename(name);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;

      // Same order as setName: take the old name part first, then change it, then report the
      // rename.
      ObjectNamePart name = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      handleRename(name);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Unchanged values return early so modifying(true) runs only when the flag actually flips.
      // The same pattern is used by the other setters.
      if (isNameSurrogate() == value) return;

      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;

      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public boolean isTemporary() {
      return getDelegate().isTemporary();
    }

    @Override
    public void setTemporary(boolean value) {
      if (isTemporary() == value) return;

      modifying(true);
      getDelegate().setTemporary(value);
    }

    @Nullable
    @Override
    public SqliteModule getModule() {
      return BasicMetaUtils.resolve(this, MODULE_REF, getModuleRef());
    }

    @Nullable
    @Override
    public BasicReference getModuleRef() {
      return getDelegate().getModuleRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends SqliteModule> getModuleRefInfo() {
      return BasicReferenceInfo.create(this, MODULE_REF, getModuleRef());
    }

    @Override
    public void setModuleRef(@Nullable BasicReference value) {
      // Simplify before comparing, so a reference equal to the stored one after simplification
      // neither marks the element modified nor replaces what is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, MODULE_REF, value);
      if (Objects.equals(sRef, getModuleRef())) return;
      modifying(true);
      getDelegate().setModuleRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Column of a virtual table. It is a leaf: it has no child families, so children, families and
   * familyOf are always empty or null.
   */
  static final class VirtualTableColumn extends BaseRegularElement<SqliteVirtualTableColumn>
    implements SqliteVirtualTableColumn {

    private VirtualTableColumn(@NotNull BaseFamily<VirtualTableColumn> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull VirtualTable getParent() {
      // Assumes the owning family belongs to a VirtualTable; any other owner makes this cast throw
      // ClassCastException.
      return (VirtualTable)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BasePositioningNamingFamily<VirtualTableColumn> getParentFamily() {
      return (BasePositioningNamingFamily<VirtualTableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Columns are only ordered against other virtual-table columns; any other element kind
      // compares as 0, the same as an equal position.
      if (!(other instanceof SqliteVirtualTableColumn)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, ((SqliteVirtualTableColumn)other));
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isComputed() {
      return SqliteGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      SqliteGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SqliteGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      // The schema is reached through the virtual table, so a column without one reports no schema
      // instead of throwing.
      final SqliteVirtualTable virtualTable = getVirtualTable();
      return virtualTable != null ? virtualTable.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the current name again returns before modifying(true) and handleRename, so no
      // change is recorded and no rename is handled.
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes. Taken later, handleRename
      // would receive the new name as the old one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);

      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name, so toggling it goes through the same rename handling as
      // setName.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);

      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // The scripted flag also feeds the name part and is handled as a rename, like quoting.
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);

      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the other name flags, the surrogate flag never calls handleRename; only the
      // modification is recorded.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);

      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      // Like every setter here, this calls modifying(true) only when the value actually differs,
      // and always before writing to the delegate.
      if (isNotNull() == notNull) return;
      modifying(true);

      getDelegate().setNotNull(notNull);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);

      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Position is a short, so the column positions this can hold run from -32768 to 32767.
      if (getPosition() == position) return;
      modifying(true);

      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      // Types are compared with equals, not identity, so an equal type object counts as unchanged.
      if (getStoredType().equals(storedType)) return;
      modifying(true);

      getDelegate().setStoredType(storedType);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  // Column of an SQLite table; persistent state lives in the delegate, derived behaviour in generated helpers.
  static final class TableColumn extends BaseRegularElement<SqliteTableColumn> implements SqliteTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseFamily<TableColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of a column's family is always cast to Table. A family owned by anything else
      // would fail here with a ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BasePositioningNamingFamily<TableColumn> getParentFamily() {
      return (BasePositioningNamingFamily<TableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export goes straight to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A column is a leaf: it has no children, no families, and familyOf returns null for every
     * kind.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only another SqliteTableColumn has a defined order. Any other element yields 0, meaning no
      // preference.
      if (!(other instanceof SqliteTableColumn)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteTableColumn)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }



    @Override
    public boolean isAutoInc() {
      return SqliteGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      SqliteGeneratedModelUtil.setAutoInc(this, autoInc);
    }


    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }



    @Override
    public boolean isComputed() {
      return SqliteGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      SqliteGeneratedModelUtil.setComputed(this, computed);
    }


    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return SqliteGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      SqliteGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    /**
     * This reads the generated helper's auto-created flag. The column does not store it.
     */
    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema comes from the owning table and is null when getTable gives no table.
     */
    @Override
    public @Nullable SqliteSchema getSchema() {
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public boolean isAutoIncrement() {
      return getDelegate().isAutoIncrement();
    }

    @Override
    public void setAutoIncrement(boolean autoIncrement) {
      // Setters return early when the value is unchanged, so modifying(true) runs only for a real
      // change. When there is a change, it runs before the delegate is written.
      if (isAutoIncrement() == autoIncrement) return;
      modifying(true);
      getDelegate().setAutoIncrement(autoIncrement);
    }

    @Override
    public @NotNull ColumnKind getColumnKind() {
      return getDelegate().getColumnKind();
    }

    @Override
    public void setColumnKind(@NotNull ColumnKind columnKind) {
      // The column kind is @NotNull, so plain equals is enough here.
      if (getColumnKind().equals(columnKind)) return;
      modifying(true);
      getDelegate().setColumnKind(columnKind);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so it is compared with eq rather than
      // equals.
      if (SqliteGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name part is captured before the delegate changes, so handleRename sees both the
      // previous and the new name. Moving this line after setName would hand it the new name
      // twice.
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is treated as a rename, in the same order
      // as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted status also changes the name part and follows the same capture, modify, write,
      // notify order as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Override
    public @Nullable SqliteOnConflictAlgorithm getOnNullConflict() {
      return getDelegate().getOnNullConflict();
    }

    @Override
    public void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm onNullConflict) {
      // The conflict algorithm is nullable, so it is compared with eq, like the default
      // expression.
      if (SqliteGeneratedModelUtil.eq(getOnNullConflict(), onNullConflict)) return;
      modifying(true);
      getDelegate().setOnNullConflict(onNullConflict);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public @Nullable SqliteCollation getCollation() {
      // The collation object is resolved from the stored reference on each call. It is null when
      // there is no reference or it does not resolve.
      return BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends SqliteCollation> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparing, so a reference that simplifies to the stored
      // one counts as no change. The stored value is always the simplified form.
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * SQLite view element; most properties and naming are delegated to the generated model utilities.
   */
  static final class View extends BaseRegularElement<SqliteView> implements SqliteView {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    private final BaseNamingFamily<Trigger> myTriggers;
    /**
     * Triggers are created here while columns use a field initializer. Both families exist once
     * construction finishes.
     */
    private View(@NotNull BaseFamily<View> parentFamily, int entityId) {
      super(parentFamily, entityId);
      this.myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    /**
     * The owning family's owner is cast to Schema, so a View must only be created inside a
     * schema's view family.
     */
    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<View> getParentFamily() {
      return (BaseModel.BaseNamingFamily<View>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, while export is handed to the delegate.
     * Keep both sides in step when adding properties.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    private final BasePositioningNamingFamily<ViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Order is columns first, then triggers. getChildren flattens in this order, so children list
     * columns before triggers.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myColumns, myTriggers);
    }

    /**
     * True if either columns or triggers are non-empty. This matches what getFamilies exposes.
     */
    @Override
    public boolean hasChildren() {
      return !myColumns.isEmpty() || !myTriggers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Views order equal (0) against any element that is not a SqliteView. Only view-to-view
      // ordering is delegated.
      if (!(other instanceof SqliteView)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteView)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return SqliteGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SqliteGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * The varargs array is wrapped as a fixed-size list and passed to the list overload.
     */
    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isObfuscated() {
      return SqliteGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return SqliteGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      SqliteGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isTemporary() {
      return SqliteGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      SqliteGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SqliteGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Returns null when there is no parent. Otherwise the database comes from the schema.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Views carry no indices, keys, foreign keys or checks. These return the shared NullFamily
     * instead of null, so callers can iterate without checks.
     */
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends SqliteViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      // This early-return, then modifying(true), then delegate-write pattern repeats in every
      // setter here. Equal values never reach modifying(true).
      if (isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
    }


    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newName) {
      if (getName().equals(newName)) return;
      // The old name part is captured before anything changes, because handleRename needs the name
      // as it was. Setting the same name returns early, so modifying(true) and the rename handling
      // never run for a no-op.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(newName);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean newNameQuoted) {
      if (isNameQuoted() == newNameQuoted) return;
      // Quoting is part of the name part, so toggling it goes through the same rename path as
      // setName. The old part is taken before the delegate changes.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(newNameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean newNameScripted) {
      if (isNameScripted() == newNameScripted) return;
      // Scripted status also counts as a rename. The old part must be read before the delegate is
      // updated.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(newNameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the other name flags, surrogate status changes without handleRename. Only a real
      // change reaches modifying(true).
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  // View-column element of the SQLite model. It delegates property, naming, typing and
  // rename handling to the generated model utilities.
  static final class ViewColumn extends BaseRegularElement<SqliteViewColumn> implements SqliteViewColumn {
    private ViewColumn(@NotNull BaseFamily<ViewColumn> parentFamily, int localId) {
      super(parentFamily, localId);
    }

    @Override
    public @NotNull View getParent() {
      // The owner of this column's family is always taken to be a View; any other owner fails this
      // cast.
      return (View)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      // View columns live in a positioning, naming family, which keeps their order and names.
      return (BasePositioningNamingFamily<ViewColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
      getDelegate().exportProperties(_properties);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export is forwarded to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A view column is a leaf, so it has no children, families or child family for any kind.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement child) {
      // Only view columns have a display order here; any other child reports 0.
      return child instanceof SqliteViewColumn ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteViewColumn)child) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String newValue) {
      SqliteGeneratedModelUtil.setComment(this, newValue);
    }

    @Override
    public boolean isComputed() {
      return SqliteGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean newValue) {
      SqliteGeneratedModelUtil.setComputed(this, newValue);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SqliteGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String newValue) {
      SqliteGeneratedModelUtil.setDefaultExpression(this, newValue);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database comes from the owning view, and is null when there is no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      // The schema also comes from the owning view, and is null when there is none.
      SqliteView parent = getView();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newValue) {
      // Equal names return before anything else, so the model is not marked modified and no rename
      // handling runs.
      if (getName().equals(newValue)) return;
      // The old name part is taken before the delegate changes, because handleRename needs the
      // name as it was before the change.
      ObjectNamePart oldName = computeNamePart(this);
      // The element is flagged as modified before the delegate write, so the write is never left
      // unrecorded.
      modifying(true);
      getDelegate().setName(newValue);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean newValue) {
      if (isNameQuoted() == newValue) return;
      // Quoting is part of the name identity, so toggling it goes through the same rename path as
      // setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(newValue);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean newValue) {
      if (isNameScripted() == newValue) return;
      // Scripting also changes the name part, so the old part is captured first for handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(newValue);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean newValue) {
      // Unlike the quoted and scripted flags, the surrogate flag changes without rename handling.
      if (isNameSurrogate() == newValue) return;
      modifying(true);
      getDelegate().setNameSurrogate(newValue);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean newValue) {
      if (isNotNull() == newValue) return;
      modifying(true);
      getDelegate().setNotNull(newValue);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean newValue) {
      if (isOutdated() == newValue) return;
      modifying(true);
      getDelegate().setOutdated(newValue);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short newValue) {
      // Setters with an unchanged value return early, so they never mark the model modified.
      if (getPosition() == newValue) return;
      modifying(true);
      getDelegate().setPosition(newValue);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType newValue) {
      // Types are compared with equals, so an equal but distinct type instance is neither written
      // nor marked as a modification.
      if (getStoredType().equals(newValue)) return;
      modifying(true);
      getDelegate().setStoredType(newValue);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  static final class Index extends BaseRegularElement<SqliteIndex> implements SqliteIndex {
    private Index(@NotNull BaseFamily<Index> parentFamily, int idx) {
      super(parentFamily, idx);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of an index's parent family is taken to be its table; a different owner type
      // would fail this cast.
      return (Table)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Index> getParentFamily() {
      return (BaseNamingFamily<Index>)super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export writes directly from the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _objectKind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, _objectKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isClustering() {
      return SqliteGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean _clustering) {
      SqliteGeneratedModelUtil.setClustering(this, _clustering);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      SqliteGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isFunctionBased() {
      return SqliteGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean _functionBased) {
      SqliteGeneratedModelUtil.setFunctionBased(this, _functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement _other) {
      // Ordering is defined only against other indexes; any other element compares as equal (0).
      return _other instanceof SqliteIndex ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteIndex)_other) : 0;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      // The schema is reached through the owning table and is null when there is no table.
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    /**
     * Indexes own no child families, which matches the empty getChildren and getFamilies and the
     * false hasChildren.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind _kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped; any other call marks the element
      // modified, even when the new list equals the current one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... cols) {
      setColNames(Arrays.asList(cols));
    }

    @Override
    public @Nullable String getCondition() {
      return getDelegate().getCondition();
    }

    @Override
    public void setCondition(@Nullable String condition) {
      // An unchanged condition returns early so no modification is recorded.
      if (SqliteGeneratedModelUtil.eq(getCondition(), condition)) return;
      modifying(true);
      getDelegate().setCondition(condition);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Equal names return early so no modification is recorded and no rename is reported.
      if (getName().equals(_name)) return;
      // The old name part must be captured before the delegate changes, so handleRename receives
      // the name as it was.
      ObjectNamePart oldName = computeNamePart(this);
      // Marked as modified before the write, as in every setter here.
      modifying(true);
      getDelegate().setName(_name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameQuoted(boolean _quoted) {
      if (isNameQuoted() == _quoted) return;
      // Quoting is part of the name, so toggling it is handled as a rename and the prior name part
      // is captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(_quoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (isNameScripted() == scripted) return;
      // Scripted state also counts as a rename; the prior name part is taken before the delegate
      // changes.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // The setters below return early on an unchanged value, so only real changes call
      // modifying(true).
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return getDelegate().getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // As with column names, only the both-empty case is skipped; a non-empty set always marks
      // the element modified.
      if (reverseColNames.isEmpty() && getReverseColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return getDelegate().isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (isUnique() == unique) return;
      modifying(true);
      getDelegate().setUnique(unique);
    }

    @Override
    public @NotNull List<? extends SqliteCollation> getColumnCollations() {
      return BasicMetaUtils.resolve(this, COLUMN_COLLATION_REFS, getColumnCollationRefs());
    }

    @Override
    public @NotNull List<BasicReference> getColumnCollationRefs() {
      return getDelegate().getColumnCollationRefs();
    }

    @Override
    public @NotNull List<? extends BasicReferenceInfo<? extends SqliteCollation>> getColumnCollationRefInfos() {
      return BasicReferenceInfo.create(this, COLUMN_COLLATION_REFS, getColumnCollationRefs());
    }

    @Override
    public void setColumnCollationRefs(@NotNull List<BasicReference> ref) {
      // The refs are simplified before comparing, so an input that simplifies to the stored list
      // counts as unchanged and the simplified form is stored.
      List<BasicReference> sRef = BasicMetaUtils.simplify(this, COLUMN_COLLATION_REFS, ref);
      if (Objects.equals(sRef, getColumnCollationRefs())) return;
      modifying(true);
      getDelegate().setColumnCollationRefs(sRef);
    }
  }
  // Key of a table; its state is kept in the delegate and changes are marked via modifying().
  static final class Key extends BaseRegularElement<SqliteKey> implements SqliteKey {
    
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.KEY;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }
    
    private Key(@NotNull BaseFamily<Key> parentFamily, int entityId) {
      super(parentFamily, entityId);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }
    
    @Override
    @NotNull
    public SqliteImplModel.Table getParent() {
      // The owner of a key's family is always cast to Table; a family owned by anything else
      // throws ClassCastException here.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }
    
    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }
    
    @Override
    @NotNull
    public BaseNamingFamily<Key> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }
    
    @Override
    @NotNull
    public BasicElement getDasParent() {
      SqliteImplModel.Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }
    
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      getDelegate().exportProperties(consumer);
    }
    
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      // Import goes through the meta object's deserializer rather than the delegate, so the same
      // property rules apply to every element kind.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }
    
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = SqliteGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) $$$reportNull$$$0(7);
      return dasChildren;
    }
    
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A key never has children: no child elements, no families, and familyOf gives null for
      // every kind.
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }
    
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(9);
      return list;
    }
    
    @Override
    public boolean hasChildren() {
      return false;
    }
    
    @Override
    @Nullable
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }
    
    @Override
    @Nullable
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }
    
    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    }
    
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }
    
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Only keys are ordered against each other; any other element gives 0, meaning no order
      // relative to this key.
      if (!(other instanceof SqliteKey)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteKey)other);
    }
    
    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }
    
    @Override
    @NotNull
    public String getDisplayName() {
      String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(13);
      return displayName;
    }
    
    @Override
    @Nullable
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }
    
    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }
    
    @Override
    public boolean isDeferrable() {
      return SqliteGeneratedModelUtil.isDeferrable(this);
    }
    
    @Override
    public void setDeferrable(boolean deferrable) {
      SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
    }
    
    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }
    
    @Override
    public void setDisabled(boolean disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, disabled);
    }
    
    @Override
    public boolean isInitiallyDeferred() {
      return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
    }
    
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }
    
    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }
    
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }
    
    @Override
    @Nullable
    public SqliteSchema getSchema() {
      // The schema comes from the table, so it is null whenever no table is found.
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }
    
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(14);
      return null;
    }
    
    @Override
    @NotNull
    public List<String> getColNames() {
      List colNames = getDelegate().getColNames();
      if (colNames == null) $$$reportNull$$$0(15);
      return colNames;
    }
    
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Null and an empty list count as the same value, so clearing an already empty column list
      // is not a modification. Any other call marks the element modified, even when the new list
      // equals the current one.
      if ((colNames == null || colNames.isEmpty()) && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }
    
    @Override
    public void setColNames(String... colNames) {
      // With no arguments this passes an empty list, which the overload above ignores when the key
      // already has no columns.
      setColNames(Arrays.asList(colNames));
    }
    
    @Override
    @NotNull
    public String getName() {
      String nameImpl = getNameImpl();
      if (nameImpl == null) $$$reportNull$$$0(16);
      return nameImpl;
    }
    
    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(17);
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, because rename handling
      // compares it with the new one.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      // Marking the element modified comes before the write, so the change is recorded against the
      // state it replaces.
      modifying(true);
      getDelegate().setName(name);
      // Rename handling runs last, once the new name is visible through the delegate.
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }
    
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting changes how the name is written, so this goes through the same rename handling as
      // a change of the name itself.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }
    
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }
    
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the quoted and scripted flags, this flag changes no name part and skips rename
      // handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }
    
    @Override
    @Nullable
    public SqliteOnConflictAlgorithm getOnConflict() {
      return getDelegate().getOnConflict();
    }
    
    @Override
    public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
      // Both values may be null; two nulls count as equal and cause no modification.
      if (SqliteGeneratedModelUtil.eq(getOnConflict(), onConflict)) return;
      modifying(true);
      getDelegate().setOnConflict(onConflict);
    }
    
    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }
    
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }
    
    @Override
    public boolean isPrimary() {
      return getDelegate().isPrimary();
    }
    
    @Override
    public void setPrimary(boolean primary) {
      if (isPrimary() == primary) return;
      modifying(true);
      getDelegate().setPrimary(primary);
    }
    
    @Override
    @Nullable
    public SqliteIndex getUnderlyingIndex() {
      // The stored reference is resolved on every call; the stored value is a reference, never the
      // index object.
      return BasicMetaUtils.resolve(this, SqliteKey.UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }
    
    @Override
    @Nullable
    public BasicReference getUnderlyingIndexRef() {
      return getDelegate().getUnderlyingIndexRef();
    }
    
    @Override
    @Nullable
    public BasicReferenceInfo<? extends SqliteIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, SqliteKey.UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }
    
    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so an equivalent but differently
      // written reference is not a change. The simplified form is what gets stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, SqliteKey.UNDERLYING_INDEX_REF, ref);
      if (Objects.equals(sRef, getUnderlyingIndexRef())) return;
      modifying(true);
      getDelegate().setUnderlyingIndexRef(sRef);
    }
    
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(18);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
    private static void $$$reportNull$$$0(int i) {
      String className = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$Key";
      switch (i) {
        case 0: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getKind"));
        case 1: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "parentFamily", className, "<init>"));
        case 2: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getParent"));
        case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getParentFamily"));
        case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDasParent"));
        case 5: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
        case 6: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
        case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDasChildren"));
        case 8: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getChildren"));
        case 9: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getFamilies"));
        case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
        case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
        case 12: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
        case 13: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
        case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "kind", className, "familyOf"));
        case 15: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColNames"));
        case 16: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
        case 17: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
        case 18: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "oldName", className, "handleRename"));
        default: throw new IllegalArgumentException(String.valueOf(i));
      }
    }
  }
  /**
   * Foreign key of a SQLite table. It is a leaf: it reports no families, no children and no child
   * family for any kind. Each setter returns early when the value is unchanged, so an unchanged
   * value never reaches modifying(true). Otherwise it calls modifying(true) before writing to the
   * delegate.
   */
  static final class ForeignKey extends BaseModel.BaseRegularElement<SqliteForeignKey> implements SqliteForeignKey {
    private ForeignKey(@NotNull BaseFamily<ForeignKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owning family belongs to a Table. The cast fails if this key is placed in a family
      // with any other owner.
      return (Table)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingFamily<ForeignKey> getParentFamily() {
      return (BaseNamingFamily<ForeignKey>)super.getParentFamily();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // No child kinds exist under a foreign key, so every kind maps to no family.
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      // Mark the model modified before the delegate is written. A matching value returns above and
      // leaves the model untouched.
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of any other type get 0, which gives them no order relative to this key.
      if (!(other instanceof SqliteForeignKey)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, ((SqliteForeignKey)other));
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public SqliteSchema getSchema() {
      // The schema comes from the owning table. It is null when there is no table.
      SqliteTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both the old and new lists are empty is skipped. A non-empty list
      // equal to the current one still calls modifying(true).
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and that list is passed
      // on as is.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if (isDeferrable() == deferrable) return;
      modifying(true);
      getDelegate().setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (isInitiallyDeferred() == initiallyDeferred) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(initiallyDeferred);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Capture the name part before the delegate changes it. After setName runs, computeNamePart
      // would already return the new name, and handleRename needs the old one to update
      // references.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      handleRename(oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so the old form is taken before the change and passed to
      // handleRename, as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      handleRename(oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same order as setName: snapshot the old name part, mark the change, write it, then
      // propagate the rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      handleRename(oldName);
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      return getDelegate().getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (getOnDelete().equals(onDelete)) return;
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @NotNull
    @Override
    public List<String> getRefColNames() {
      return getDelegate().getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: the change is skipped only when both lists are empty.
      if (refColNames.isEmpty() && getRefColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setRefColNames(refColNames);
    }

    @Override
    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Nullable
    @Override
    public BasicModKey getRefKey() {
      // Resolves the stored reference against REF_KEY_REF. The result is null when there is no
      // reference or it does not resolve.
      return (BasicModKey)BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Nullable
    @Override
    public BasicReference getRefKeyRef() {
      return SqliteGeneratedModelUtil.getRefKeyRef(this);
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference ref) {
      SqliteGeneratedModelUtil.setRefKeyRef(this, ref);
    }

    @Nullable
    @Override
    public SqliteTable getRefTable() {
      // Resolves the referenced table through REF_TABLE_REF. The result is null when there is no
      // reference or it does not resolve.
      return BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Nullable
    @Override
    public BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends SqliteTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference ref) {
      // Simplify first, so a reference that simplifies to the stored one counts as unchanged. The
      // simplified form is what gets stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, REF_TABLE_REF, ref);
      if (Objects.equals(sRef, getRefTableRef())) return;
      modifying(true);
      getDelegate().setRefTableRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A check constraint belonging to a table. It is a leaf: it has no child elements or families,
   * and familyOf returns null for every kind.
   */
  static final class Check extends BaseModel.BaseRegularElement<SqliteCheck> implements SqliteCheck {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.CHECK;
    }

    /**
     * Private, so only code in SqliteImplModel can create a Check for a family and serial.
     */
    private Check(@NotNull BaseFamily<Check> parentFamily,
          int serial) {
      super(parentFamily, serial);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owning family's owner is assumed to be a Table. Any other owner makes this cast throw
      // ClassCastException.
      return (Table) getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Check> getParentFamily() {
      return (BaseNamingFamily<Check>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }


    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export goes through the delegate's state, while import below goes through the meta
      // object's deserializer. Both must agree on property names.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A check has no children, so this iterable is always empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.<BasicModElement>empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }


    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // A non-check sibling gets 0, so it is not ordered before or after this check.
      if(!(other instanceof SqliteCheck))return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteCheck)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDeferrable() {
      return SqliteGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public SqliteSchema getSchema() {
      // The schema comes from the table, not from getParent, and is null when there is no table.
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only an empty-to-empty change is skipped. Any other call marks the element modified and
      // writes the list, even if it matches the current one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Every setter returns before modifying(true) when the value is unchanged, so a no-op
      // assignment does not mark the element modified.
      if (getName().equals(name)) return;
      // Capture the old name part before the delegate changes, so handleRename receives the name
      // as it was before this call.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      if (isNameQuoted() == isNameQuoted) return;
      // Computed before the flag flips, for the same reason as in setName: quoting changes the
      // name part passed to handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(isNameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      if (isNameScripted() == isNameScripted) return;
      // Taken before the change, as in setName, so handleRename sees the previous name part.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(isNameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      // Unlike the other name flags, this does not call handleRename.
      if (isNameSurrogate() == isNameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(isNameSurrogate);
    }

    @Nullable
    @Override
    public SqliteOnConflictAlgorithm getOnConflict() {
      return getDelegate().getOnConflict();
    }

    @Override
    public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
      // Both the current and new algorithm may be null, so they are compared with eq rather than
      // equals.
      if (SqliteGeneratedModelUtil.eq(getOnConflict(), onConflict)) return;
      modifying(true);
      getDelegate().setOnConflict(onConflict);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean isOutdated) {
      if (isOutdated() == isOutdated) return;
      modifying(true);
      getDelegate().setOutdated(isOutdated);
    }

    @Nullable
    @Override
    public String getPredicate() {
      return getDelegate().getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      // The predicate may be null on either side, so it is compared with eq rather than equals.
      if (SqliteGeneratedModelUtil.eq(getPredicate(), predicate)) return;
      modifying(true);
      getDelegate().setPredicate(predicate);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

  }
  /**
   * A trigger is a leaf of the model. It has no children and no families, and its parent is always
   * the table or view that owns the family it belongs to.
   */
  static final class Trigger extends BaseRegularElement<SqliteTrigger> implements SqliteTrigger {

    @NotNull
    @Override
    public ObjectKind getKind() {
      
      ObjectKind kind = ObjectKind.TRIGGER;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    private Trigger(@NotNull BaseFamily<Trigger> parentFamily, int localId) {
      super(parentFamily, localId);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }

    @NotNull
    @Override
    public SqliteTableOrView getParent() {
      // The owning family must belong to a table or view; any other owner makes this cast throw
      // ClassCastException.
      SqliteTableOrView owner = (SqliteTableOrView)getParentFamily().owner;
      
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingFamily<Trigger> getParentFamily() {
      BaseNamingFamily<Trigger> parentFamily = (BaseNamingFamily<Trigger>)super.getParentFamily();
      
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      
      SqliteTableOrView parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      // Import goes through the meta object's deserializer rather than the delegate, so every
      // property the deserializer knows is set from the given getter.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      
      JBIterable<? extends BasicModElement> dasChildren = SqliteGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) $$$reportNull$$$0(7);
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      
      
      
      // Kept in step with hasChildren() and getFamilies(): a trigger owns nothing.
      JBIterable<? extends SqliteModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list =
        Collections.emptyList();
      if (list == null) $$$reportNull$$$0(9);
      return list;
    }

    @Override
    public boolean hasChildren() {
      
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      
      Iterable<? extends BasicElement> predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Order is only defined among triggers. Any other kind compares as equal (0), so callers
      // keep their own ordering for mixed lists.
      if (!(other instanceof SqliteTrigger)) return 0;
      
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteTrigger)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      
      String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @NotNull
    @Override
    public String getDisplayName() {
      
      String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(13);
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, disabled);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      List<SourceError> errors = SqliteGeneratedModelUtil.getErrors(this);
      if (errors == null) $$$reportNull$$$0(14);
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) $$$reportNull$$$0(15);
      SqliteGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(final SourceError... errors) {
      
      // Arrays.asList wraps the array without copying it, so later writes to that array show
      // through the stored list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return SqliteGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SqliteGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SqliteGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Nullable
    @Override
    public CompositeText getSourceText() {
      return SqliteGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      SqliteGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SqliteGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() is declared non-null, so the null branch only guards a broken parent link.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      SqliteTableOrView tableOrView = getTableOrView();
      return tableOrView != null ? tableOrView.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(16);
      // Triggers hold no child families, so this is null for every kind.
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      
      List<String> colNames = getDelegate().getColNames();
      if (colNames == null) $$$reportNull$$$0(17);
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only a change from empty to empty is skipped. Any other call marks the element modified,
      // even when the new list equals the old one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getCondition() {
      return getDelegate().getCondition();
    }

    @Override
    public void setCondition(@Nullable String condition) {
      // No modification is recorded when eq reports the condition as unchanged.
      if (SqliteGeneratedModelUtil.eq(getCondition(), condition)) return;
      modifying(true);
      getDelegate().setCondition(condition);
    }

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      
      Set<TrigEvent> events = getDelegate().getEvents();
      if (events == null) $$$reportNull$$$0(18);
      return events;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // As with column names, only empty-to-empty is treated as no change; every other call marks
      // the element modified.
      if (events.isEmpty() && getEvents().isEmpty()) return;
      modifying(true);
      getDelegate().setEvents(events);
    }

    @NotNull
    @Override
    public String getName() {
      
      String nameImpl = getNameImpl();
      if (nameImpl == null) $$$reportNull$$$0(19);
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(20);
      // An equal name returns before anything is marked modified or renamed.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes. handleRename needs the
      // identity the element had before the rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name's identity, so toggling it goes through the same capture,
      // modify and rename sequence as setName.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // The scripted flag also feeds the name part and follows the same rename sequence.
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike quoting and scripting, the surrogate flag triggers no rename handling; only the
      // modification is recorded.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @NotNull
    @Override
    public TrigTurn getTurn() {
      
      TrigTurn turn = getDelegate().getTurn();
      if (turn == null) $$$reportNull$$$0(21);
      return turn;
    }

    @Override
    public void setTurn(@NotNull TrigTurn turn) {
      if (turn == null) $$$reportNull$$$0(22);
      // Setting the same turn again is a no-op and does not mark the element modified.
      if (getTurn().equals(turn)) return;
      modifying(true);
      getDelegate().setTurn(turn);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(23);
      // Lets callers that already hold an old name part, such as code that renamed the element
      // some other way, run the same rename handling as the setters.
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
    private static void $$$reportNull$$$0(int i) {
      String className = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$Trigger";
      switch (i) {
        case 0: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getKind"));
        case 1: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "parentFamily", className, "<init>"));
        case 2: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getParent"));
        case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getParentFamily"));
        case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDasParent"));
        case 5: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
        case 6: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
        case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDasChildren"));
        case 8: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getChildren"));
        case 9: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getFamilies"));
        case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
        case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
        case 12: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
        case 13: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
        case 14: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getErrors"));
        case 15: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "errors", className, "setErrors"));
        case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "kind", className, "familyOf"));
        case 17: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColNames"));
        case 18: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getEvents"));
        case 19: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
        case 20: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
        case 21: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getTurn"));
        case 22: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "turn", className, "setTurn"));
        case 23: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "oldName", className, "handleRename"));
        default: throw new IllegalArgumentException(String.valueOf(i));
      }
    }
  }

  /**
   * A collation is a leaf element owned by the root; it exposes no child families, so every child
   * query below returns empty, false or null.
   */
  static final class Collation extends BaseRegularElement<SqliteCollation> implements SqliteCollation {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLLATION;
    }

    private Collation(@NotNull BaseFamily<Collation> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Root getParent() {
      // The owner of a collation's family must be a Root, or this cast fails.
      Root parent = ((Root)getParentFamily().owner);
      return parent;
    }

    @NotNull
    @Override
    public BaseNamingFamily<Collation> getParentFamily() {
      BaseNamingFamily<Collation> parentFamily = (BaseNamingFamily<Collation>)super.getParentFamily();
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Root parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the deserializer of the meta object, while export goes through
      // the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      JBIterable<BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement o) {
      // Non-collations get 0, so only collations are ordered against each other.
      return !(o instanceof SqliteCollation) ? 0 : SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteCollation)o);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      // The schema comes from getRoot(), while the database comes from the parent.
      SqliteRoot parent = getRoot();
      return parent != null ? parent.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Consistent with having no families, no object kind maps to a child family here.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so the element is not marked modified and no rename
      // handling runs.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename can see the
      // name as it was before the change.
      ObjectNamePart oldName = computeNamePart(this);
      // The modification is marked before the write to the delegate.
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // The same sequence as setName: return early when unchanged, capture the old name, mark
      // modified, write, then handle the rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
      
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The same sequence as setName: return early when unchanged, capture the old name, mark
      // modified, write, then handle the rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the name, quoting and scripting setters, this change does not call handleRename; it
      // only marks the element modified.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * A routine element whose only child family is its arguments; most properties go through the
   * generated util or the delegate.
   */
  static final class Routine extends BaseRegularElement<SqliteRoutine> implements SqliteRoutine {
    /**
     * A positioning naming family, so arguments keep their declared order as well as their names.
     */
    private final BasePositioningNamingFamily<Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    private Routine(@NotNull BaseFamily<Routine> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Root getParent() {
      // This relies on the owner of every routine family being a Root; any other owner would fail
      // this cast.
      return (Root)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<Routine> getParentFamily() {
      // This relies on routines always living in a naming family; any other family type would fail
      // this cast.
      return (BaseNamingFamily<Routine>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export goes through the delegate, while import uses the meta-object deserializer on this
     * element.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family, so the children are exactly the arguments, in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    @Override
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Routines sort only against other routines; any other element compares as equal, giving 0.
      if (!(other instanceof SqliteRoutine)) {
        return 0;
      }
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteRoutine)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return SqliteGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SqliteGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // Wraps the varargs array in a list, so an empty call passes an empty list to the list
      // setter.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return SqliteGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SqliteGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SqliteGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    /**
     * Every routine here is a function; setRoutineKind ignores its argument, so this never
     * changes.
     */
    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return DasRoutine.Kind.FUNCTION;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // the routine kind is fixed to FUNCTION, so there is nothing to store
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return SqliteGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      SqliteGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SqliteGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The parent's database is returned, or null when there is no parent.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from the root, not the parent, and is null when there is no root.
      SqliteRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends SqliteArgument> getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Arguments are the only child kind; every other kind gets null rather than an empty family.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }
    
    @Override
    public boolean isDeterministic() {
      return getDelegate().isDeterministic();
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      // Like the other setters, an unchanged value returns before modifying(true), so a no-op
      // never marks the element as modified.
      if (isDeterministic() == deterministic) return;
      modifying(true);
      getDelegate().setDeterministic(deterministic);
    }

    @Override
    public @NotNull SqliteFunctionType getFunctionType() {
      return getDelegate().getFunctionType();
    }

    @Override
    public void setFunctionType(@NotNull SqliteFunctionType functionType) {
      if (getFunctionType().equals(functionType)) return;
      modifying(true);
      getDelegate().setFunctionType(functionType);
    }
    
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name skips both modifying(true) and the rename handling.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, because afterwards the
      // previous name can no longer be computed and handleRename would see only the new one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Runs after the delegate holds the new name, so the rename handling gets both the old part
      // and the current name.
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it is handled as a rename, with the old
      // part captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Toggling scripting is also handled as a rename; the old part is captured before the
      // change, as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isVariadic() {
      return getDelegate().isVariadic();
    }

    @Override
    public void setVariadic(boolean variadic) {
      if (isVariadic() == variadic) return;
      modifying(true);
      getDelegate().setVariadic(variadic);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A routine argument kept in a positioning family. Its name and stored type are fixed, so those
   * setters ignore their input.
   */
  static final class Argument extends BaseRegularElement<SqliteArgument> implements SqliteArgument {
    /**
     * True because an argument's direction feeds into its routine's path, as setArgumentDirection
     * shows.
     */
    @Override
    protected boolean affectsParentPath() {return true;}

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from the routine and the database from the direct parent. Each is null
      // when its source is null.
      SqliteRoutine routine = getRoutine();
      return routine == null ? null : routine.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private Argument(@NotNull BaseFamily<Argument> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Routine getParent() {
      // Assumes the parent family's owner is a Routine. Any other owner fails the cast with
      // ClassCastException.
      return (Routine)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<Argument> getParentFamily() {
      return (BasePositioningNamingFamily<Argument>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Properties are filled through the meta object's deserializer rather than through the
     * individual setters.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    /**
     * Generated DAS children are resolved by the util, while getChildren is always empty and
     * hasChildren always false.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kinds) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kinds);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of any other kind compare as 0, meaning no ordering between them.
      return (other instanceof SqliteArgument) ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteArgument)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean localizeSurrogate, boolean dasPath, boolean ordered) {
      return SqliteGeneratedModelUtil.identity(this, localizeSurrogate, dasPath, ordered);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SqliteGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    /**
     * This is always NO_NAME, and isNameSurrogate and isNameQuoted are always true. The matching
     * setters store nothing.
     */
    @Override
    public @NotNull String getName() {
      return ModelConsts.NO_NAME;
    }

    @Override
    public void setName(@NotNull String newName) {
      // arguments carry no name of their own, so nothing is stored
    }

    @Override
    public boolean isNameQuoted() {
      return true;
    }

    @Override
    public void setNameQuoted(boolean quote) {
    }

    @Override
    public boolean isNameScripted() {
      return false;
    }

    @Override
    public void setNameScripted(boolean pattern) {
    }

    @Override
    public boolean isNameSurrogate() {
      return true;
    }

    @Override
    public void setNameSurrogate(boolean value) {
    }

    @Override
    public boolean isNotNull() {
      return SqliteGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SqliteGeneratedModelUtil.setNotNull(this, notNull);
    }

    /**
     * This is always DAS_ANY_TYPE, and setStoredType discards the given type.
     */
    @Override
    public @NotNull DasType getStoredType() {
      return ModelConsts.DAS_ANY_TYPE;
    }

    @Override
    public void setStoredType(@NotNull DasType type) {
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return getDelegate().getArgumentDirection();
    }

    /**
     * Direction is part of the owning routine's name part. So the routine's old name part is
     * captured before the write and handed to its rename handling afterwards.
     */
    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection direction) {
      ArgumentDirection old = getArgumentDirection();
      // An unchanged direction returns before modifying(true), so no modification is recorded.
      if (old.equals(direction)) return;

      BasicModElement parent = getParent();
      // This must run before the delegate is updated, or it would already reflect the new
      // direction and the rename would see no change.
      ObjectNamePart oldParentName = BaseModel.computeNamePart(parent);

      modifying(true);
      getDelegate().setArgumentDirection(direction);

      // This renames the routine, not the argument, since the argument carries no name of its own.
      if (parent != null) SqliteGeneratedModelUtil.handleRename(parent, oldParentName);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    /**
     * Same pattern as setPosition: a no-op for an equal value, and modifying(true) before the
     * write.
     */
    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    /**
     * An equal position returns early so the model is not marked modified. Otherwise
     * modifying(true) comes before the delegate write.
     */
    @Override
    public void setPosition(short value) {
      if (getPosition() == value) return;
      modifying(true);
      getDelegate().setPosition(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A named child of the root, reported as ObjectKind.PACKAGE. Unlike Argument, its name and name
   * flags are stored and renames are propagated.
   */
  static final class Module extends BaseRegularElement<SqliteModule> implements SqliteModule {
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema is taken from the root, not from the parent family's owner.
      SqliteRoot root = getRoot();
      return root == null ? null : root.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.PACKAGE;
    }

    private Module(@NotNull BaseFamily<Module> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Module> getParentFamily() {
      return (BaseNamingFamily<Module>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kinds) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kinds);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      return (other instanceof SqliteModule) ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteModule)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean localizeSurrogate, boolean dasPath, boolean ordered) {
      return SqliteGeneratedModelUtil.identity(this, localizeSurrogate, dasPath, ordered);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The old name part is computed before the delegate changes, then handed to handleRename so
     * the rename can be propagated. Swapping the order would pass the new name as the old one.
     */
    @Override
    public void setName(@NotNull String newName) {
      // An equal name returns early, so no modification and no rename handling take place.
      if (getName().equals(newName)) return;

      ObjectNamePart oldName = BaseModel.computeNamePart(this);

      modifying(true);
      getDelegate().setName(newName);

      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting is part of the name part, so it follows the same capture, write, then rename order
     * as setName.
     */
    @Override
    public void setNameQuoted(boolean quote) {
      if (isNameQuoted() == quote) return;

      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quote);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting is part of the name part as well, so it follows the same order.
     */
    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * A surrogate flag change is recorded as a modification but does not go through handleRename.
     */
    @Override
    public void setNameSurrogate(boolean value) {
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
