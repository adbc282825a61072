package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCheck;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgFireMode;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  abstract static class LightCheckBase extends BaseModel.LightBaseRegularElement implements PgCheck {
    /**
     * Each entry pairs a property with its default, getter and setter. The defaults must match the
     * fallbacks in importProperties, or a property reset on import would disagree with this
     * metadata.
     */
    final static BasicMetaProperty<PgCheck, ?>[] _PROPERTIES = {
      new BasicMetaProperty<PgCheck, List<String>>(LightCheckBase.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (t, v) -> ((BasicModColumniation)t).setColNames(v), 1),
      new BasicMetaProperty<PgCheck, String>(LightCheckBase.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
      new BasicMetaProperty<PgCheck, Boolean>(LightCheckBase.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0),
      new BasicMetaProperty<PgCheck, Boolean>(LightCheckBase.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
      new BasicMetaProperty<PgCheck, Boolean>(LightCheckBase.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0),
      new BasicMetaProperty<PgCheck, String>(LightCheckBase.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<PgCheck, Boolean>(LightCheckBase.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<PgCheck, Boolean>(LightCheckBase.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<PgCheck, Boolean>(LightCheckBase.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<PgCheck, Boolean>(LightCheckBase.NO_INHERIT, false, PgGPlumBaseCheck::isNoInherit, PgGPlumBaseCheck::setNoInherit, 0),
      new BasicMetaProperty<PgCheck, Long>(LightCheckBase.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
      new BasicMetaProperty<PgCheck, Boolean>(LightCheckBase.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<PgCheck, String>(LightCheckBase.PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0),
      new BasicMetaProperty<PgCheck, Long>(LightCheckBase.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
    };

    /**
     * Every property is set, not only those present. A missing key resets that property to its
     * default, so importing onto an existing check overwrites all of its state. The keys must
     * match the names used on export.
     */
    static void importProperties(@NotNull PgCheck _obj, @NotNull NameValueGetter<String> _properties) {
      String $Col$Names = _properties.get("ColNames");
      String $Comment = _properties.get("Comment");
      String $Deferrable = _properties.get("Deferrable");
      String $Initially$Deferred = _properties.get("InitiallyDeferred");
      String $Name = _properties.get("Name");
      String $Name$Quoted = _properties.get("NameQuoted");
      String $Name$Scripted = _properties.get("NameScripted");
      String $Name$Surrogate = _properties.get("NameSurrogate");
      String $No$Inherit = _properties.get("NoInherit");
      String $Object$Id = _properties.get("ObjectId");
      String $Outdated = _properties.get("Outdated");
      String $Predicate = _properties.get("Predicate");
      String $State$Number = _properties.get("StateNumber");
      // With no ColNames entry, the column list becomes an empty list rather than null.
      _obj.setColNames($Col$Names != null ? PropertyConverter.importListOfString($Col$Names) : Collections.<String>emptyList());
      _obj.setComment($Comment != null ? PropertyConverter.importString($Comment) : null);
      _obj.setDeferrable($Deferrable != null ? PropertyConverter.importBoolean($Deferrable) : false);
      _obj.setInitiallyDeferred($Initially$Deferred != null ? PropertyConverter.importBoolean($Initially$Deferred) : false);
      _obj.setName($Name != null ? PropertyConverter.importString($Name) : ModelConsts.NO_NAME);
      _obj.setNameQuoted($Name$Quoted != null ? PropertyConverter.importBoolean($Name$Quoted) : false);
      _obj.setNameScripted($Name$Scripted != null ? PropertyConverter.importBoolean($Name$Scripted) : false);
      _obj.setNameSurrogate($Name$Surrogate != null ? PropertyConverter.importBoolean($Name$Surrogate) : false);
      _obj.setNoInherit($No$Inherit != null ? PropertyConverter.importBoolean($No$Inherit) : false);
      // A missing ObjectId gives Long.MIN_VALUE, the same unset value the rule export leaves out.
      _obj.setObjectId($Object$Id != null ? PropertyConverter.importLong($Object$Id) : Long.MIN_VALUE);
      _obj.setOutdated($Outdated != null ? PropertyConverter.importBoolean($Outdated) : false);
      _obj.setPredicate($Predicate != null ? PropertyConverter.importString($Predicate) : null);
      _obj.setStateNumber($State$Number != null ? PropertyConverter.importLong($State$Number) : 0L);
    }
  }

  /**
   * Holds a rule's state directly in fields and in _compact0. Derived values such as names,
   * identity and column lists go through PgGeneratedModelUtil.
   */
  abstract static class LightRuleBase extends BaseModel.LightBaseRegularElement implements PgRule {
    /**
     * This light element keeps no link to a parent, major object, family or schema, so all four
     * return null.
     */
    @Override public @Nullable PgLikeStoredTable getParent() { return null; }
    @Override public @Nullable BasicMajorObject getMajorObject() { return null; }
    @Override public @Nullable ModNamingIdentifyingFamily<PgRule> getParentFamily() { return null; }
    @Override public PgSchema getSchema() { return null; }

    /**
     * Holds whatever hash code setStoredHashCode last saved. It is 0 until one is stored.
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

    @Override
    public @Nullable String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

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
      // An element that is not a rule has no defined order against this one, so it counts as equal
      // (0).
      if (!(other instanceof PgRule)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgRule)other);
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
      // Arrays.asList wraps the varargs array in a fixed-size list before handing it on.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return PgGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      PgGeneratedModelUtil.setCondition(this, condition);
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
    public boolean isObfuscated() {
      return PgGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      PgGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return PgGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      PgGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return PgGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      PgGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      // Backed by getAutoCreated, so there is no separate field or setter here.
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Packs the seven small properties into one short. Turn uses bits 0-2 (mask 7), fire mode bits
     * 3-4 (mask 24 = 3 << 3), Invalid bit 5 (32), Outdated bit 6 (64), NameQuoted bit 7 (128),
     * NameScripted bit 8 (256) and NameSurrogate bit 9 (512). The masks must not overlap, and each
     * shift must equal the mask's lowest set bit. The compact value of a fire mode must fit in 2
     * bits (0..3) and that of a turn in 3 bits (0..7). Bits 10-15 are still free. The starting
     * values here must stay equal to the defaults that exportProperties skips, ORIGIN and
     * AFTER_ROW.
     */
    private short _compact0 = (short)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
      PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgFireMode.ORIGIN), 3, 24) |
      PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 7));

    private @Nullable String myComment = null;
    @Override
    public @Nullable String getComment() {
      return myComment;
    }
    @Override
    public void setComment(@Nullable String comment) {
      // Every setter calls checkFrozen before assigning, so the check runs before any field
      // changes.
      checkFrozen();myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
    }

    /**
     * Errors and events are held through PgGeneratedModelUtil.immutable, both at the start and on
     * each set.
     */
    private @NotNull List<SourceError> myErrors = PgGeneratedModelUtil.immutable(Collections.emptyList());
    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }
    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      checkFrozen();myErrors = PgGeneratedModelUtil.immutable(errors);
    }
    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    private @NotNull Set<TrigEvent> myEvents = PgGeneratedModelUtil.immutable(Collections.emptySet());
    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }
    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      checkFrozen();myEvents = PgGeneratedModelUtil.immutable(events);
    }

    @Override
    public @NotNull PgFireMode getFireMode() { return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 24), PgGPlumBasePropertyConverter.T_PG_FIRE_MODE); }
    @Override
    public void setFireMode(@NotNull PgFireMode fireMode) {
      // The shift and mask here must match getFireMode and the layout of _compact0. Otherwise a
      // write can corrupt a neighbouring field.
      checkFrozen();_compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(fireMode), 3, 24);
    }

    @Override
    public boolean isInvalid() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32)); }
    @Override
    public void setInvalid(boolean invalid) {
      checkFrozen();_compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 5, 32);
    }

    /**
     * The name starts as NO_NAME, which exportProperties treats as unset and leaves out.
     */
    private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
    @Override
    public @NotNull String getName() {
      return myName;
    }
    @Override
    public void setName(@NotNull String name) {
      checkFrozen();myName = PgGeneratedModelUtil.deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128)); }
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();_compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 7, 128);
    }

    @Override
    public boolean isNameScripted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256)); }
    @Override
    public void setNameScripted(boolean nameScripted) {
      checkFrozen();_compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 8, 256);
    }

    @Override
    public boolean isNameSurrogate() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512)); }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();_compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 9, 512);
    }

    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {
      return myObjectId;
    }
    @Override
    public void setObjectId(long objectId) {
      checkFrozen();myObjectId = objectId;
    }

    @Override
    public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64)); }
    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();_compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 6, 64);
    }

    /**
     * A length of 0 is the default and is not exported.
     */
    private int mySourceTextLength = 0;
    @Override
    public int getSourceTextLength() {
      return mySourceTextLength;
    }
    @Override
    public void setSourceTextLength(int sourceTextLength) {
      checkFrozen();mySourceTextLength = sourceTextLength;
    }

    private long myStateNumber = 0L;
    @Override
    public long getStateNumber() {
      return myStateNumber;
    }
    @Override
    public void setStateNumber(long stateNumber) {
      checkFrozen();myStateNumber = stateNumber;
    }

    @Override
    public @NotNull TrigTurn getTurn() { return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_TRIG_TURN); }
    @Override
    public void setTurn(@NotNull TrigTurn turn) {
      // The (short) cast keeps only the low 16 bits. That is harmless while every mask stays below
      // bit 16.
      checkFrozen();_compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 7);
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes a property only when it differs from its field's initial value: null, empty, false,
     * 0, Long.MIN_VALUE, NO_NAME, ORIGIN or AFTER_ROW. A reader that falls back to those same
     * defaults rebuilds the rule. Changing a field's initial value without changing its check here
     * would lose that value on a round trip.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      {
        String $Comment = getComment();
        if($Comment != null) consumer.accept("Comment", PropertyConverter.export($Comment));
      }

      {
        List<SourceError> $Errors = getErrors();
        if(!$Errors.isEmpty()) consumer.accept("Errors", PropertyConverter.exportListOfSourceError($Errors));
      }

      {
        Set<TrigEvent> $Events = getEvents();
        if(!$Events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent($Events));
      }

      {
        PgFireMode $Fire$Mode = getFireMode();
        // The null test is defensive, since getFireMode always decodes a value from _compact0.
        // Only a mode other than ORIGIN is written.
        if($Fire$Mode != null && !PgGeneratedModelUtil.eq($Fire$Mode, PgFireMode.ORIGIN)) consumer.accept("FireMode", PropertyConverter.export($Fire$Mode));
      }

      {
        boolean $Invalid = isInvalid();
        if($Invalid) consumer.accept("Invalid", PropertyConverter.export($Invalid));
      }

      {
        String $Name = getName();
        if($Name != null && !PgGeneratedModelUtil.eq($Name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export($Name));
      }

      {
        boolean $Name$Quoted = isNameQuoted();
        if($Name$Quoted) consumer.accept("NameQuoted", PropertyConverter.export($Name$Quoted));
      }

      {
        boolean $Name$Scripted = isNameScripted();
        if($Name$Scripted) consumer.accept("NameScripted", PropertyConverter.export($Name$Scripted));
      }

      {
        boolean $Name$Surrogate = isNameSurrogate();
        if($Name$Surrogate) consumer.accept("NameSurrogate", PropertyConverter.export($Name$Surrogate));
      }

      {
        long $Object$Id = getObjectId();
        // Long.MIN_VALUE is the unset object id, so it is never written out.
        if($Object$Id != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export($Object$Id));
      }

      {
        boolean $Outdated = isOutdated();
        if($Outdated) consumer.accept("Outdated", PropertyConverter.export($Outdated));
      }

      {
        int $Source$Text$Length = getSourceTextLength();
        if($Source$Text$Length != 0) consumer.accept("SourceTextLength", PropertyConverter.export($Source$Text$Length));
      }

      {
        long $State$Number = getStateNumber();
        if($State$Number != 0L) consumer.accept("StateNumber", PropertyConverter.export($State$Number));
      }

      {
        TrigTurn $Turn = getTurn();
        if($Turn != null && !PgGeneratedModelUtil.eq($Turn, TrigTurn.AFTER_ROW)) consumer.accept("Turn", PropertyConverter.export($Turn));
      }
    }
  }
}
