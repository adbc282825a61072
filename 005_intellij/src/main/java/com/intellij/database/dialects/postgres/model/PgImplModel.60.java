package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres model whose elements keep their property values in a delegate and report every real
 * change through modifying(true) before writing it.
 */
final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Sequence element. It has no child families, so familyOf answers null for every kind.
   */
  static final class Sequence extends BaseRegularElement<PgSequence> implements PgSequence {

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getCacheSize() {
      return getDelegate().getCacheSize();
    }

    /**
     * Each setter returns early when the value is unchanged, so modifying(true) fires only on a
     * real change. modifying(true) always runs before the delegate write.
     */
    @Override
    public void setCacheSize(long cacheSize) {
      if (getCacheSize() == cacheSize) return;
      modifying(true);
      getDelegate().setCacheSize(cacheSize);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isCycled() {
      return getDelegate().isCycled();
    }

    @Override
    public void setCycled(boolean cycled) {
      if (isCycled() == cycled) return;
      modifying(true);
      getDelegate().setCycled(cycled);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The name part is captured before the write so handleRename receives the previous identity.
     * Capturing it after setName would pass the new name as the old one.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes the computed name part just as the name does, so it goes through the same
     * capture-write-rename sequence.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted names also feed the name part, so they need the same rename handling as setName.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * The surrogate flag does not go through handleRename, unlike the other name flags.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    /**
     * The object id is the key in the database index, so the element is unregistered under the old
     * id before the delegate changes. It is registered again under the new id after the change.
     * Reversing either step would leave a stale entry or register the wrong id. This needs an
     * element whose getDatabase() is a Database.
     */
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // getDatabase() is null when there is no parent, so this setter needs an attached element.
      Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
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
    public @NotNull SequenceIdentity getSequenceIdentity() {
      return getDelegate().getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
      if (getSequenceIdentity().equals(sequenceIdentity)) return;
      modifying(true);
      getDelegate().setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public @Nullable BigInteger getStartValue() {
      return getDelegate().getStartValue();
    }

    @Override
    public void setStartValue(@Nullable BigInteger startValue) {
      if (PgGeneratedModelUtil.eq(getStartValue(), startValue)) return;
      modifying(true);
      getDelegate().setStartValue(startValue);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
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

    /**
     * Resolves the stored reference on each call, and returns null when it does not resolve to an
     * element.
     */
    @Override
    public @Nullable PgRole getOwner() {
      return (PgRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    /**
     * The reference is simplified before the comparison and before it is stored. An equivalent
     * reference written in another form then counts as no change, and the delegate only ever holds
     * the simplified form.
     */
    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * User-defined type in a schema, owning check and attribute child families.
   */
  static final class DefType extends BaseRegularElement<PgDefType> implements PgDefType {

    /**
     * Checks are looked up by name and identity, while attributes below keep positional order.
     */
    private final BaseNamingIdentifyingFamily<DefTypeCheck> myChecks = new BaseNamingIdentifyingFamily<>(
      this,
      ObjectKind.CHECK,
      DefTypeCheck::new
    );

    private final BasePositioningNamingFamily<DefTypeAttribute> myAttributes;

    private DefType(@NotNull BaseFamily<DefType> parentFamily, int entityId) {
      super(parentFamily, entityId);
      myAttributes = new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }

    /**
     * The parent family of a def type is owned by a Schema, so this cast relies on that placement.
     */
    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<DefType> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingIdentifyingFamily<DefType>)super.getParentFamily();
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
     * Import goes through the meta object deserializer rather than the delegate, unlike
     * exportProperties.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Children are listed in getFamilies() order: all checks first, then all attributes.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * This order sets the child order in getChildren(), so reordering it changes iteration
     * results.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myChecks, myAttributes);
    }

    @Override
    public boolean hasChildren() {
      return !myChecks.isEmpty() || !myAttributes.isEmpty();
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

    /**
     * Elements that are not PgDefType compare as 0 and get no relative order.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof PgDefType)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgDefType)other);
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
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Returns null for an element without a parent.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgDefTypeCheck> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends PgDefTypeAttribute> getAttributes() {
      return myAttributes;
    }

    /**
     * Only CHECK and OBJECT_ATTRIBUTE have families here, and every other kind yields null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (PgGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public @Nullable String getDefinition() {
      return getDelegate().getDefinition();
    }

    @Override
    public void setDefinition(@Nullable String definition) {
      if (PgGeneratedModelUtil.eq(getDefinition(), definition)) return;
      modifying(true);
      getDelegate().setDefinition(definition);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull List<String> getLabels() {
      return getDelegate().getLabels();
    }

    /**
     * Only an empty-to-empty update is skipped. Setting a non-empty list equal to the current one
     * still marks the element modified.
     */
    @Override
    public void setLabels(@Nullable List<String> labels) {
      if (labels.isEmpty() && getLabels().isEmpty()) return;
      modifying(true);
      getDelegate().setLabels(labels);
    }

    /**
     * Wraps the varargs array in a fixed-size list view and defers to the List overload.
     */
    @Override
    public void setLabels(String... labels) {
      setLabels(Arrays.asList(labels));
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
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
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    /**
     * Same re-indexing order as Sequence.setObjectId: unregister under the old id, write, then
     * register under the new id.
     */
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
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
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }
  }
}
