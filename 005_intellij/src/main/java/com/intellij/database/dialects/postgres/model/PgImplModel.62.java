package com.intellij.database.dialects.postgres.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  static final class DefTypeCheck extends BaseRegularElement<PgDefTypeCheck> implements PgDefTypeCheck {

    @Nullable
    @Override
    public String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another type get order 0, so they sort as equal to this one.
      if (!(other instanceof PgDefTypeCheck)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, ((PgDefTypeCheck)other));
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
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public PgSchema getSchema() {
      PgDefType defType = getDefType();
      // The schema comes from the owning def type rather than the parent. It is null when there is
      // no def type.
      return defType != null ? defType.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // This element owns no child families, so every kind yields null.
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Each setter returns early when the value is unchanged, so modifying(true) is called only
      // for real changes. eq is used here because either comment may be null.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The comparison is exact and case-sensitive, so a rename that only changes letter case
      // still counts as a change and triggers handleRename.
      if (getName().equals(name)) return;
      // The name part is captured before anything changes, so handleRename receives the name as it
      // was before this call. The quoted and scripted setters follow the same order because both
      // flags are part of the name part.
      ObjectNamePart oldName = computeNamePart(this);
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
      ObjectNamePart oldName = computeNamePart(this);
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
      ObjectNamePart oldName = computeNamePart(this);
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
      // the database index is keyed by object id, so re-register under the new id
      Database database = (Database)getDatabase();
      // This must run before the delegate write: getObjectId() still returns the old id here, so
      // the element is removed from the index under the key it was registered with.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // Registration happens after the delegate write, so the index key is the new id. Reversing
      // these two steps would leave the element indexed under a stale id.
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

    @Nullable
    @Override
    public String getPredicate() {
      return getDelegate().getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      if (PgGeneratedModelUtil.eq(getPredicate(), predicate)) return;
      modifying(true);
      getDelegate().setPredicate(predicate);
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  static final class LocalTable extends BaseRegularElement<PgLocalTable> implements PgLocalTable {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private final BasePositioningNamingFamily<LocalTableColumn> myColumns;

    private final BaseNamingIdentifyingFamily<Index> myIndices;

    private final BaseNamingIdentifyingFamily<Key> myKeys;

    private final BaseNamingIdentifyingFamily<ForeignKey> myForeignKeys;

    private final BaseNamingIdentifyingFamily<Check> myChecks = new BaseNamingIdentifyingFamily<>(this, ObjectKind.CHECK, Check::new);

    private final BaseNamingIdentifyingFamily<Rule> myRules;

    private final BaseNamingIdentifyingFamily<Trigger> myTriggers;

    private final BaseNamingIdentifyingFamily<SecurityPolicy> mySecurityPolicies;

    /**
     * Field initializers, including myChecks, run only after super() returns. Every family is
     * still null while the super constructor executes.
     */
    private LocalTable(@NotNull BaseFamily<LocalTable> parentFamily, int entityId) {
      super(parentFamily, entityId);
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, LocalTableColumn::new);
      myForeignKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.KEY, Key::new);
      myRules = new BaseNamingIdentifyingFamily<>(this, ObjectKind.RULE, Rule::new);
      mySecurityPolicies =
        new BaseNamingIdentifyingFamily<>(this, ObjectKind.SECURITY_POLICY, SecurityPolicy::new);
      myTriggers = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owner of the parent family is cast to Schema. Any other owner type throws
      // ClassCastException here.
      return (Schema)getParentFamily().owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<LocalTable> getParentFamily() {
      // This unchecked cast narrows the declared family type. It holds only when the table was
      // created through a naming-identifying family.
      return (BaseNamingIdentifyingFamily<LocalTable>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgLocalTable)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, unlike export, which is handed to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Children are produced family by family in the order of getFamilies(), so all checks come
     * before any column.
     */
    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      //noinspection StaticPseudoFunctionalStyleMethod
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A new family must be added here, in hasChildren() and in familyOf(). Otherwise it is
      // skipped by getChildren() or by the lookup by kind.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myRules, mySecurityPolicies, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      // This lists the same eight families as getFamilies(). It is true as soon as any one of them
      // is non-empty.
      return
        !myChecks.isEmpty() || !myColumns.isEmpty() || !myForeignKeys.isEmpty() ||
        !myIndices.isEmpty() || !myKeys.isEmpty() || !myRules.isEmpty() || !mySecurityPolicies.isEmpty() ||
        !myTriggers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof PgLocalTable)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, ((PgLocalTable)other));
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
    public boolean isTemporary() {
      return PgGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      PgGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isPartition() {
      // A table counts as a partition when it has a partition expression, and as partitioned when
      // it has a partition key. The two flags are independent, so a table can be both.
      return getPartitionExpression() != null;
    }

    @Override
    public boolean isPartitioned() {
      return getPartitionKey() != null;
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgCheck> getChecks() {
      return myChecks;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends PgLocalTableColumn> getColumns() {
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgIndex> getIndices() {
      return myIndices;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgKey> getKeys() {
      return myKeys;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgRule> getRules() {
      return myRules;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgSecurityPolicy> getSecurityPolicies() {
      return mySecurityPolicies;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgTrigger> getTriggers() {
      return myTriggers;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Kinds that a table does not hold map to null rather than to an empty family.
      return kind == ObjectKind.CHECK ? myChecks :
             kind == ObjectKind.COLUMN ? myColumns :
             kind == ObjectKind.FOREIGN_KEY ? myForeignKeys :
             kind == ObjectKind.INDEX ? myIndices :
             kind == ObjectKind.KEY ? myKeys :
             kind == ObjectKind.RULE ? myRules :
             kind == ObjectKind.SECURITY_POLICY ? mySecurityPolicies :
             kind == ObjectKind.TRIGGER ? myTriggers :
             null;
    }

    @NotNull
    @Override
    public List<Long> getAncestorIds() {
      return ((PgLocalTable)getDelegate()).getAncestorIds();
    }

    @Override
    public void setAncestorIds(@Nullable List<Long> ancestorIds) {
      // Only an empty-to-empty assignment is skipped. Any other call marks the table modified,
      // even when the new list equals the current one.
      if (ancestorIds.isEmpty() && getAncestorIds().isEmpty()) return;
      modifying(true);
      ((PgLocalTable)getDelegate()).setAncestorIds(ancestorIds);
    }

    @Override
    public void setAncestorIds(Long... ancestorIds) {
      // Arrays.asList wraps the varargs array in a fixed-size list view instead of copying it.
      setAncestorIds(Arrays.asList(ancestorIds));
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Nullable
    @Override
    public Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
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
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

  }

}
