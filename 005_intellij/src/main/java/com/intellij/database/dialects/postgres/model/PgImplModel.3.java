package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  abstract static class LightIndexBase extends BaseModel.LightBaseRegularElement implements PgIndex {

    /**
     * Fills every property of the index from string values keyed by property name. A missing key
     * falls back to the same default the matching _PROPERTIES entry declares, so an element
     * exported with only its non-default values imports back to the same state.
     */
    static void importProperties(@NotNull PgIndex _obj, @NotNull NameValueGetter<String> _properties) {
      String colNames = _properties.get("ColNames");
      String comment = _properties.get("Comment");
      String condition = _properties.get("Condition");
      String functionBased = _properties.get("FunctionBased");
      String includedColNames = _properties.get("IncludedColNames");
      String name = _properties.get("Name");
      String nameQuoted = _properties.get("NameQuoted");
      String nameScripted = _properties.get("NameScripted");
      String nameSurrogate = _properties.get("NameSurrogate");
      String nullsNotDistinct = _properties.get("NullsNotDistinct");
      String objectId = _properties.get("ObjectId");
      String outdated = _properties.get("Outdated");
      String primary = _properties.get("Primary");
      String reverseColNames = _properties.get("ReverseColNames");
      String stateNumber = _properties.get("StateNumber");
      String unique = _properties.get("Unique");

      // Absent list and set values become empty collections, never null, so callers can iterate
      // without a null check.
      _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
      _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
      _obj.setCondition(condition != null ? PropertyConverter.importString(condition) : null);
      _obj.setFunctionBased(functionBased != null ? PropertyConverter.importBoolean(functionBased) : false);
      _obj.setIncludedColNames(includedColNames != null ? PropertyConverter.importListOfString(includedColNames) : Collections.emptyList());
      // A missing Name becomes ModelConsts.NO_NAME rather than null, because the NAME property
      // defaults to that constant.
      _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      _obj.setNullsNotDistinct(nullsNotDistinct != null ? PropertyConverter.importBoolean(nullsNotDistinct) : false);
      // Long.MIN_VALUE is the "no object id" default, not a real id. It matches the OBJECT_ID
      // entry in _PROPERTIES.
      _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
      _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
      // A missing StateNumber becomes 0, the same default the STATE_NUMBER entry declares.
      _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0);
      _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);

      // Each reference is read from the same property map, using the reference key named by the
      // constant and this element's meta object.
      _obj.setAccessMethodRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), ACCESS_METHOD_REF, _properties));
      _obj.setAncestorRefs(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), ANCESTOR_REFS, _properties));
      _obj.setClassRefs(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), CLASS_REFS, _properties));
      _obj.setCollationRefs(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REFS, _properties));
      _obj.setTablespaceRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TABLESPACE_REF, _properties));
    }

    /**
     * Meta description of every index property: key, default, getter and setter. Each default here
     * must agree with the fallback used by importProperties for the same key.
     */
    static final BasicMetaProperty<PgIndex, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<PgIndex, Boolean>(CLUSTERING, false, BasicIndex::isClustering, BasicModIndex::setClustering, 2),
      new BasicMetaProperty<PgIndex, List<String>>(COL_NAMES, Collections.<String>emptyList(), BasicColumniation::getColNames, (index, colNames) -> ((BasicModColumniation) index).setColNames((List) colNames), 0),
      new BasicMetaProperty<PgIndex, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
      new BasicMetaProperty<PgIndex, String>(CONDITION, null, BasicIndex::getCondition, BasicModIndex::setCondition, 0),
      new BasicMetaProperty<PgIndex, Boolean>(FUNCTION_BASED, false, BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 1),
      new BasicMetaProperty<PgIndex, List<String>>(INCLUDED_COL_NAMES, Collections.<String>emptyList(), PgGPlumBaseIndex::getIncludedColNames, (index, includedColNames) -> ((PgGPlumBaseIndex) index).setIncludedColNames((List) includedColNames), 0),
      new BasicMetaProperty<PgIndex, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<PgIndex, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<PgIndex, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<PgIndex, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<PgIndex, Boolean>(NULLS_NOT_DISTINCT, false, PgIndex::isNullsNotDistinct, PgIndex::setNullsNotDistinct, 0),
      new BasicMetaProperty<PgIndex, Long>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
      new BasicMetaProperty<PgIndex, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<PgIndex, Boolean>(PRIMARY, false, PgGPlumBaseIndex::isPrimary, PgGPlumBaseIndex::setPrimary, 1),
      new BasicMetaProperty<PgIndex, Set<String>>(REVERSE_COL_NAMES, Collections.<String>emptySet(), BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
      new BasicMetaProperty<PgIndex, Long>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
      new BasicMetaProperty<PgIndex, Boolean>(UNIQUE, false, BasicIndex::isUnique, BasicModIndex::setUnique, 0)
    };

  }

  /**
   * A check constraint kept as a light element. It reports no parent, major object, parent family
   * or schema, so each of those getters returns null.
   */
  abstract static class LightCheckBase extends BaseModel.LightBaseRegularElement implements PgCheck {
    @Override
    @Nullable
    public PgTable getParent() {
      return null;
    }

    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return null;
    }

    @Override
    @Nullable
    public ModNamingIdentifyingFamily<PgCheck> getParentFamily() {
      return null;
    }

    @Override
    public PgSchema getSchema() {
      return null;
    }

    /**
     * Holds the hash code handed over through setStoredHashCode. It is not computed from the
     * fields below.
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
    @Nullable
    public String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Only another check is ordered through the shared helper. Any other element type compares as
     * 0, meaning no preference.
     */
    @Override
    public int getDisplayOrder(final @NotNull BasicElement other) {
      if (other instanceof PgCheck) {
        return PgGeneratedModelUtil.getDisplayOrder(this, (PgCheck) other);
      }
      return 0;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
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

    // Boolean flags packed into one byte: bit 0 NoInherit, 1 InitiallyDeferred, 2 Deferrable,
    // 3 Outdated, 4 NameQuoted, 5 NameScripted, 6 NameSurrogate
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 1<<6)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1<<5)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1<<4)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1<<3)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1<<2)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1<<1)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1<<0));

    @NotNull
    private List<String> myColNames = PgGeneratedModelUtil.immutable(Collections.<String>emptyList());

    @Override
    @NotNull
    public List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Every setter calls checkFrozen before touching a field, so a frozen element rejects the
      // change with its state untouched.
      checkFrozen();
      // The list is stored in immutable form, so a caller cannot change the element's columns
      // through a list it passed in or got back.
      myColNames = PgGeneratedModelUtil.immutable(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Varargs form; the array is wrapped into a list and passed through the same checked setter.
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      checkFrozen();
      // Null is kept as null and means "no comment"; exportProperties then writes no Comment key.
      myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
    }

    @Override
    public boolean isDeferrable() {
      // Deferrable is bit 2, so the mask is 1<<2 = 4. The flag reads true when _compact0 & 4 is
      // set.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1<<2));
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      checkFrozen();
      // Only the masked bit is replaced and the other six flags are kept. The highest bit used is
      // 6 (mask 64), so the value still fits after the cast to byte.
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 2, 1<<2);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1<<1));
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      checkFrozen();
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 1, 1<<1);
    }

    @NotNull
    private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String name) {
      checkFrozen();
      myName = PgGeneratedModelUtil.deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1<<4));
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 1<<4);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1<<5));
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      checkFrozen();
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 1<<5);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 1<<6));
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 1<<6);
    }

    @Override
    public boolean isNoInherit() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1<<0));
    }

    @Override
    public void setNoInherit(boolean noInherit) {
      checkFrozen();
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(noInherit), 0, 1<<0);
    }

    /**
     * Long.MIN_VALUE marks an element with no object id. exportProperties skips that value.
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

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1<<3));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 1<<3);
    }

    @Nullable
    private String myPredicate = null;

    @Override
    @Nullable
    public String getPredicate() {
      return myPredicate;
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      checkFrozen();
      myPredicate = PgGeneratedModelUtil.deduplicateNullable(predicate);
    }

    /**
     * 0 is the default state number and is not exported.
     */
    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      checkFrozen();
      myStateNumber = stateNumber;
    }

    @Override
    public boolean hasChildren() {
      // A check has no child elements.
      return false;
    }

    /**
     * Writes only values that differ from their defaults: a non-empty column list, non-null
     * strings, true flags, a name other than NO_NAME, an object id other than Long.MIN_VALUE and a
     * state number other than 0. An element left at all defaults therefore exports nothing.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      {
        List<String> colNames = getColNames();
        if (!colNames.isEmpty())
        consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
      }
      {
        String comment = getComment();
        if (comment != null)
        consumer.accept("Comment", PropertyConverter.export(comment));
      }
      {
        boolean deferrable = isDeferrable();
        if (deferrable)
        consumer.accept("Deferrable", PropertyConverter.export(deferrable));
      }
      {
        boolean initiallyDeferred = isInitiallyDeferred();
        if (initiallyDeferred)
        consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
      }
      {
        String name = getName();
        // A name equal to NO_NAME is left out, so on import the missing key maps back to NO_NAME.
        if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME))
        consumer.accept("Name", PropertyConverter.export(name));
      }
      {
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted)
        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }
      {
        boolean nameScripted = isNameScripted();
        if (nameScripted)
        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }
      {
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate)
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
      {
        boolean noInherit = isNoInherit();
        if (noInherit)
        consumer.accept("NoInherit", PropertyConverter.export(noInherit));
      }
      {
        long objectId = getObjectId();
        if (objectId != Long.MIN_VALUE)
        consumer.accept("ObjectId", PropertyConverter.export(objectId));
      }
      {
        boolean outdated = isOutdated();
        if (outdated)
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      {
        String predicate = getPredicate();
        if (predicate != null)
        consumer.accept("Predicate", PropertyConverter.export(predicate));
      }
      {
        long stateNumber = getStateNumber();
        // Only a nonzero state number is written; a missing key reads back as 0.
        if (stateNumber != 0)
        consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Delegates to the static two-argument form, with this check as the target.
      importProperties(this, _properties);
    }
  }

}
