package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeTrigger;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgFireMode;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unused", "UnusedReturnValue"})
final class PgImplModel extends BaseModel implements PgModel {
  abstract static class LightRuleBase extends LightBaseRegularElement implements PgRule {
    LightRuleBase() {
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Delegates to the static form so the same import logic applies to any PgRule, not only this
      // class.
      importProperties(this, _properties);
    }

    /**
     * Missing keys fall back to the same defaults listed in _PROPERTIES and used by the field
     * initializers, for example ObjectId becomes Long.MIN_VALUE and Turn becomes AFTER_ROW. Keep
     * the two in step, or an imported element with absent keys will differ from a fresh one. Only
     * these fourteen keys are read; properties such as column names or condition are not set here
     * and keep whatever the object already holds.
     */
    static void importProperties(@NotNull PgRule _obj, @NotNull NameValueGetter<String> _properties) {
      final String Comment_ = _properties.get("Comment");
      final String Errors_ = _properties.get("Errors");
      final String Events_ = _properties.get("Events");
      final String FireMode_ = _properties.get("FireMode");
      final String Invalid_ = _properties.get("Invalid");
      final String Name_ = _properties.get("Name");
      final String NameQuoted_ = _properties.get("NameQuoted");
      final String NameScripted_ = _properties.get("NameScripted");
      final String NameSurrogate_ = _properties.get("NameSurrogate");
      final String ObjectId_ = _properties.get("ObjectId");
      final String Outdated_ = _properties.get("Outdated");
      final String SourceTextLength_ = _properties.get("SourceTextLength");
      final String StateNumber_ = _properties.get("StateNumber");
      final String Turn_ = _properties.get("Turn");

      _obj.setComment(Comment_ != null ? PropertyConverter.importString(Comment_) : null);
      _obj.setErrors(Errors_ != null ? PropertyConverter.importListOfSourceError(Errors_) : Collections.emptyList());
      _obj.setEvents(Events_ != null ? PropertyConverter.importSetOfTrigEvent(Events_) : Collections.emptySet());
      _obj.setFireMode(FireMode_ != null ? PgGPlumBasePropertyConverter.importPgFireMode(FireMode_) : PgFireMode.ORIGIN);
      // The string is parsed only when the key is present; a missing key yields false, the same
      // value as an unset compact bit.
      _obj.setInvalid(Invalid_ != null ? PropertyConverter.importBoolean(Invalid_) : false);
      _obj.setName(Name_ != null ? PropertyConverter.importString(Name_) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(NameQuoted_ != null ? PropertyConverter.importBoolean(NameQuoted_) : false);
      _obj.setNameScripted(NameScripted_ != null ? PropertyConverter.importBoolean(NameScripted_) : false);
      _obj.setNameSurrogate(NameSurrogate_ != null ? PropertyConverter.importBoolean(NameSurrogate_) : false);
      _obj.setObjectId(ObjectId_ != null ? PropertyConverter.importLong(ObjectId_) : Long.MIN_VALUE);
      _obj.setOutdated(Outdated_ != null ? PropertyConverter.importBoolean(Outdated_) : false);
      // Missing length becomes 0, matching the SOURCE_TEXT_LENGTH default.
      _obj.setSourceTextLength(SourceTextLength_ != null ? PropertyConverter.importInt(SourceTextLength_) : 0);
      _obj.setStateNumber(StateNumber_ != null ? PropertyConverter.importLong(StateNumber_) : 0L);
      _obj.setTurn(Turn_ != null ? PropertyConverter.importTrigTurn(Turn_) : TrigTurn.AFTER_ROW);
    }

    /**
     * One entry per property, in alphabetical order of the constant: default value, getter, setter
     * and an int argument. The list-typed setters go through lambdas with casts because the setter
     * takes a typed List while the meta property passes an Object.
     */
    static final BasicMetaProperty<PgRule, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (e, o) -> ((BasicModColumniation)e).setColNames((List<String>)o), 2),
      new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
      new BasicMetaProperty<>(CONDITION, null, BasicTrigger::getCondition, BasicModTrigger::setCondition, 2),
      new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
      new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (e, o) -> ((BasicModSourceAware)e).setErrors((List)o), 1),
      new BasicMetaProperty<>(EVENTS, Collections.emptySet(), BasicTrigger::getEvents, BasicModTrigger::setEvents, 0),
      new BasicMetaProperty<>(FIRE_MODE, PgFireMode.ORIGIN, PgGPlumBaseLikeTrigger::getFireMode, PgGPlumBaseLikeTrigger::setFireMode, 0),
      new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1),
      new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
      new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
      new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
      new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
      new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
      new BasicMetaProperty<>(TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn, BasicModTrigger::setTurn, 0),
      new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3),
    };
  }
  // A light trigger is not attached to a tree. Parent, major object, parent family and schema are
  // always null here, so callers must handle null even where the return type is not annotated.
  abstract static class LightTriggerBase extends LightBaseRegularElement implements PgTrigger {
    LightTriggerBase() {
    }

    @Override
    public @Nullable PgLikeStoredTable getParent() {
      return null;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return null;
    }

    @Override
    public @Nullable ModNamingIdentifyingFamily<PgTrigger> getParentFamily() {
      return null;
    }

    @Override
    public PgSchema getSchema() {
      return null;
    }

    /**
     * Stays 0 until the base class stores a hash through setStoredHashCode.
     */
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
     * Returns real element name.
     */
    @Override
    public @Nullable String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    /**
     * Natural name can be null.
     */
    @Override
    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not a PgTrigger compares as equal in display order (0).
      return other instanceof PgTrigger ? PgGeneratedModelUtil.getDisplayOrder(this, (PgTrigger)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return PgGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      PgGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList wraps the array without copying. Passing a null array throws
      // NullPointerException before the list setter runs.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isDisabled() {
      return PgGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      PgGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Packs the trigger's booleans and two enums into one short. Bits 0-2 (mask 0x7) hold the
     * turn, bits 3-4 (mask 0x18) the fire mode, then one bit each: 5 constraint, 6 initially
     * deferred, 7 deferrable, 8 outdated, 9 name quoted, 10 name scripted, 11 name surrogate. Each
     * mask must equal its field width shifted by its offset (0x18 is 0b11 << 3), and no two masks
     * may overlap. Otherwise one setter would clobber another flag. The turn field has room for 8
     * enum values and the fire mode field for 4. The highest bit used is 11, so the value fits in
     * a short and the cast loses nothing. The initial values match the defaults in the meta
     * properties.
     */
    private short _compact0 = (short)(
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 0x800) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 0x400) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 0x200) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 0x100) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x80) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20) |
        PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgFireMode.ORIGIN), 3, 0x18) |
        PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 0x7)
    );

    private @NotNull List<String> myCallArgs = PgGeneratedModelUtil.immutable(Collections.emptyList());

    @Override
    public @NotNull List<String> getCallArgs() {
      return myCallArgs;
    }

    @Override
    public void setCallArgs(@Nullable List<String> callArgs) {
      // The frozen check comes before the assignment, so a rejected call leaves the previous value
      // in place. Every setter below follows the same order.
      checkFrozen();

      // Stores the list through PgGeneratedModelUtil.immutable, so the getter hands out that
      // result rather than the caller's list.
      myCallArgs = PgGeneratedModelUtil.immutable(callArgs);
    }

    @Override
    public void setCallArgs(String... callArgs) {
      setCallArgs(Arrays.asList(callArgs));
    }

    private @NotNull List<Long> myColumnIndices = PgGeneratedModelUtil.immutable(Collections.emptyList());

    @Override
    public @NotNull List<Long> getColumnIndices() {
      return myColumnIndices;
    }

    @Override
    public void setColumnIndices(@Nullable List<Long> columnIndices) {
      checkFrozen();

      myColumnIndices = PgGeneratedModelUtil.immutable(columnIndices);
    }

    @Override
    public void setColumnIndices(Long... columnIndices) {
      setColumnIndices(Arrays.asList(columnIndices));
    }

    private @Nullable String myComment = null;

    /**
     * Trigger comment.
     */
    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      checkFrozen();

      // Null is allowed here, unlike the name, which always holds a non-null string and defaults
      // to ModelConsts.NO_NAME.
      myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
    }

    private @Nullable String myCondition = null;

    @Override
    public @Nullable String getCondition() {
      return myCondition;
    }

    @Override
    public void setCondition(@Nullable String condition) {
      checkFrozen();

      myCondition = PgGeneratedModelUtil.deduplicateNullable(condition);
    }

    @Override
    public boolean isConstraint() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
    }

    /**
     * This a constraint trigger or not.
     */
    @Override
    public void setConstraint(boolean constraint) {
      checkFrozen();

      // Rewrites only bit 5 and leaves all other packed fields untouched. The shift 5 and mask
      // 0x20 must match isConstraint.
      _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(constraint), 5, 0x20);
    }

    @Override
    public boolean isDeferrable() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x80));
    }

    /**
     * This constraint is deferrable or not.
     */
    @Override
    public void setDeferrable(boolean deferrable) {
      checkFrozen();

      _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 7, 0x80);
    }

    private @NotNull Set<TrigEvent> myEvents = PgGeneratedModelUtil.immutable(Collections.emptySet());

    /**
     * Trigger events.
     */
    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      checkFrozen();

      myEvents = PgGeneratedModelUtil.immutable(events);
    }

    @Override
    public @NotNull PgFireMode getFireMode() {
      // The offset and mask here must stay identical to those in setFireMode and in the _compact0
      // initializer, or reads return a different field's bits.
      return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 0x18),
                                           PgGPlumBasePropertyConverter.T_PG_FIRE_MODE);
    }

    @Override
    public void setFireMode(@NotNull PgFireMode fireMode) {
      checkFrozen();

      _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(fireMode), 3, 0x18);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
    }

    /**
     * This constraint is initially deferred or not.
     */
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      checkFrozen();

      _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 6, 0x40);
    }

    /**
     * Starts as ModelConsts.NO_NAME, the same default importProperties uses when the Name key is
     * absent.
     */
    private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String name) {
      checkFrozen();

      myName = PgGeneratedModelUtil.deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0x200));
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      checkFrozen();

      _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(quoted), 9, 0x200);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 0x400));
    }

    @Override
    public void setNameScripted(boolean scripted) {
      checkFrozen();

      _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(scripted), 10, 0x400);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 0x800));
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();

      _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 11, 0x800);
    }

    private @Nullable String myNewTableName = null;

    @Override
    public @Nullable String getNewTableName() {
      return myNewTableName;
    }

    @Override
    public void setNewTableName(@Nullable String newTableName) {
      checkFrozen();

      myNewTableName = PgGeneratedModelUtil.deduplicateNullable(newTableName);
    }

    /**
     * Long.MIN_VALUE is the default in both the meta property table and importProperties, so an
     * element with no imported ObjectId keeps this value.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      checkFrozen();

      myObjectId = objectId;
    }

    private @Nullable String myOldTableName = null;

    @Override
    public @Nullable String getOldTableName() {
      return myOldTableName;
    }

    @Override
    public void setOldTableName(@Nullable String oldTableName) {
      checkFrozen();

      myOldTableName = PgGeneratedModelUtil.deduplicateNullable(oldTableName);
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0x100));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();

      _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 8, 0x100);
    }

    /**
     * Zero matches the STATE_NUMBER default of 0L in the meta property table.
     */
    private long myStateNumber = 0;
  }

}
