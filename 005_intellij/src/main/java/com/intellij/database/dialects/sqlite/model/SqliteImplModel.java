package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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
  }
}
