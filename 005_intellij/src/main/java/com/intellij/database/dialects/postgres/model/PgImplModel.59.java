package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  /**
   * A schema element that owns one naming-identifying family per kind of child object. Property
   * reads go through the delegate, and writes first check whether anything changed.
   */
  final static class Schema extends BaseRegularElement<PgSchema> implements PgSchema {
    private final BaseNamingIdentifyingFamily<Sequence> mySequences;
    private final BaseNamingIdentifyingFamily<DefType> myDefTypes;
    private final BaseNamingIdentifyingFamily<LocalTable> myTables;
    private final BaseNamingIdentifyingFamily<ForeignTable> myForeignTables;
    private final BaseNamingIdentifyingFamily<View> myViews;
    private final BaseNamingIdentifyingFamily<MatView> myMatViews;
    private final BaseNamingIdentifyingFamily<Routine> myRoutines;
    /**
     * This family and the collation family are built in field initializers. Those run after
     * super(...) and before the constructor body. Each family receives this schema as its owner
     * either way.
     */
    private final BaseNamingIdentifyingFamily<Aggregate> myAggregates = new BaseNamingIdentifyingFamily<>(this, ObjectKind.AGGREGATE, Aggregate::new);
    private final BaseNamingIdentifyingFamily<Operator> myOperators;
    private final BaseNamingIdentifyingFamily<Collation> myCollations = new BaseNamingIdentifyingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    private final BaseNamingIdentifyingFamily<OperatorFamily> myOperatorFamilies;
    private final BaseNamingIdentifyingFamily<OperatorClass> myOperatorClasses;

    private boolean mySubstituted = false;

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgSequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgLocalTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgView> getViews() {
      return myViews;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Maps a kind to the family that holds children of that kind. Only these twelve kinds have a
      // family here, and any other kind yields null.
      return kind == ObjectKind.SEQUENCE ? mySequences
             : kind == ObjectKind.TABLE ? myTables
             : kind == ObjectKind.VIEW ? myViews
             : kind == ObjectKind.OPERATOR ? myOperators
             : kind == ObjectKind.COLLATION ? myCollations
             : kind == ObjectKind.FOREIGN_TABLE ? myForeignTables
             : kind == ObjectKind.MAT_VIEW ? myMatViews
             : kind == ObjectKind.AGGREGATE ? myAggregates
             : kind == ObjectKind.ROUTINE ? myRoutines
             : kind == ObjectKind.OPERATOR_CLASS ? myOperatorClasses
             : kind == ObjectKind.OPERATOR_FAMILY ? myOperatorFamilies
             : kind == ObjectKind.OBJECT_TYPE ? myDefTypes
             : null;
    }

    /**
     * The parent family and entity id go to the base element first, and only then are the
     * remaining families created with this schema as their owner.
     */
    private Schema(@NotNull BaseFamily<Schema> parentFamily, int entityId) {
      super(parentFamily, entityId);
      mySequences = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
      myDefTypes = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, DefType::new);
      myOperators = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OPERATOR, Operator::new);
      myOperatorFamilies = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OPERATOR_FAMILY, OperatorFamily::new);
      myOperatorClasses = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OPERATOR_CLASS, OperatorClass::new);
      myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, LocalTable::new);
      myForeignTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_TABLE, ForeignTable::new);
      myViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
      myMatViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);
      myRoutines = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    }

    @Override
    public @Nullable Level getAutoIntrospectionLevel() {
      return getDelegate().getAutoIntrospectionLevel();
    }

    @Override
    public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
      // Every setter returns early when the value is unchanged, so modifying is called only for a
      // real change. PgGeneratedModelUtil.eq is used for the nullable values, and == for
      // primitives.
      if (PgGeneratedModelUtil.eq(getAutoIntrospectionLevel(), autoIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setAutoIntrospectionLevel(autoIntrospectionLevel);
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
    public boolean isCurrent() {
      // The current flag and the name are read through the *Impl accessors rather than the
      // delegate. Their setters compare against those values before writing to the delegate.
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // For a primitive flag the early return compares with ==, and the same holds for the xid,
      // version and state number setters.
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (PgGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Override
    public @NotNull Grants<PgObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
      // Grants are compared by equals, so an equal but distinct Grants instance leaves the stored
      // one in place.
      if (getGrants().equals(grants)) return;
      modifying(true);
      getDelegate().setGrants(grants);
    }

    @Override
    public long getLastIntrospectionL1Xid() {
      return getDelegate().getLastIntrospectionL1Xid();
    }

    @Override
    public void setLastIntrospectionL1Xid(long lastIntrospectionL1Xid) {
      if (getLastIntrospectionL1Xid() == lastIntrospectionL1Xid) return;
      modifying(true);
      getDelegate().setLastIntrospectionL1Xid(lastIntrospectionL1Xid);
    }

    @Override
    public long getLastIntrospectionL2Xid() {
      return getDelegate().getLastIntrospectionL2Xid();
    }

    @Override
    public void setLastIntrospectionL2Xid(long lastIntrospectionL2Xid) {
      if (getLastIntrospectionL2Xid() == lastIntrospectionL2Xid) return;
      modifying(true);
      getDelegate().setLastIntrospectionL2Xid(lastIntrospectionL2Xid);
    }

    @Override
    public long getLastIntrospectionL3Xid() {
      return getDelegate().getLastIntrospectionL3Xid();
    }

    @Override
    public void setLastIntrospectionL3Xid(long lastIntrospectionL3Xid) {
      if (getLastIntrospectionL3Xid() == lastIntrospectionL3Xid) return;
      modifying(true);
      getDelegate().setLastIntrospectionL3Xid(lastIntrospectionL3Xid);
    }

    @Override
    public @Nullable Level getLastIntrospectionLevel() {
      return getDelegate().getLastIntrospectionLevel();
    }

    @Override
    public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
      if (PgGeneratedModelUtil.eq(getLastIntrospectionLevel(), lastIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLevel(lastIntrospectionLevel);
    }

    @Override
    public @Nullable Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      if (PgGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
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

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, because handleRename needs
      // the name the element had before the rename.
      final ObjectNamePart oldName = computeNamePart(this);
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
      // A change of quoting changes how the name is written, so it is handled as a rename. The old
      // part is captured before the change for the same reason as in setName.
      final ObjectNamePart oldName = computeNamePart(this);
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
      // A change of the scripted flag is handled as a rename too, with the old name part captured
      // first.
      final ObjectNamePart oldName = computeNamePart(this);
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
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // the database id index is keyed by object id, so re-register under the new id
      final Database database = (Database)getDatabase();
      // Unregister while getObjectId() still returns the old id. After the delegate is updated,
      // the old entry could no longer be found under its key and would stay in the index.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // By this point getObjectId() already returns the new id, so the element is indexed under
      // it.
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

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      // Unlike the other setters, this flag lives in the element itself rather than in the
      // delegate, and modifying is called with false. The field is set before
      // PgGeneratedModelUtil.setSubstituted runs, so that call sees the new value.
      modifying(false);
      mySubstituted = substituted;
      PgGeneratedModelUtil.setSubstituted(this);
    }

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

    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison. Two references that simplify to the
      // same value count as unchanged and record no modification, and only the simplified form is
      // ever stored.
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
   * A sequence holds no families and no plain children. Most derived properties, such as names,
   * identity and display order, are computed by PgGeneratedModelUtil.
   */
  final static class Sequence extends BaseRegularElement<PgSequence> implements PgSequence {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
    }

    private Sequence(@NotNull BaseFamily<Sequence> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // Sequence::new is used only by a schema's sequence family, so the owner of the parent
      // family is always a Schema and this cast holds.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Sequence> getParentFamily() {
      // Narrowing cast. The family passed to the constructor is the schema's
      // BaseNamingIdentifyingFamily of sequences.
      return (BaseNamingIdentifyingFamily<Sequence>)super.getParentFamily();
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
      // Import goes through the meta object's deserializer, while export goes straight through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // getChildren, getFamilies and hasChildren agree that there is nothing below a sequence.
      // getDasChildren is computed separately by PgGeneratedModelUtil.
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
      // Elements that are not sequences are not ordered against a sequence, so 0 is returned for
      // them.
      if (!(other instanceof PgSequence)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgSequence)other);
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
    public @Nullable String getDefaultExpression() {
      return PgGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      PgGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isNotNull() {
      return PgGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      PgGeneratedModelUtil.setNotNull(this, notNull);
    }
    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }


  }
}
