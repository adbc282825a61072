package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  
  // Schema element: wraps a delegate schema and forwards its properties, families, grants,
  // introspection levels and renaming.
  static final class Schema extends BaseRegularElement<MysqlSchema> implements MysqlSchema {
    private boolean mySubstituted = false;

    private final BaseNamingFamily<Table> myTables;
    private final BaseNamingFamily<View> myViews;
    private final BaseNamingFamily<Routine> myRoutines = new BaseNamingFamily<Routine>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<Event> myEvents = new BaseNamingFamily<Event>(this, ObjectKind.SCHEDULED_EVENT, Event::new);

    /**
     * Tables and views are created in the constructor, while routines and events are built in
     * their field initializers. Either way, all four families take this schema as their owner.
     */
    private Schema(@NotNull BaseFamily<Schema> parentFamily, int tid) {
      super(parentFamily, tid);
      myTables = new BaseNamingFamily<Table>(this, ObjectKind.TABLE, Table::new);
      myViews = new BaseNamingFamily<View>(this, ObjectKind.VIEW, View::new);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    @Override
    @NotNull
    public Root getParent() {
      // The owner of the parent family is cast straight to Root. Placing a Schema in a family
      // whose owner is not a Root would fail here with a ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<Schema> getParentFamily() {
      return (BaseModel.BaseNamingFamily<Schema>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, while export is handed to the delegate,
     * so the two paths are not symmetric.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This list fixes the order that getChildren walks: routines, then events, tables and views.
      return Arrays.asList(myRoutines, myEvents, myTables, myViews);
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any one of the four families has an element.
      return !myRoutines.isEmpty() || !myEvents.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Ordering against an element that is not a MysqlSchema always returns 0, so such elements
     * sort as equal to this one.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MysqlSchema)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlSchema)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlEvent> getEvents() {
      return myEvents;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlView> getViews() {
      return myViews;
    }

    /**
     * Maps each child kind to its family. Any kind not listed here, including SCHEMA itself, gives
     * null.
     */
    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SCHEDULED_EVENT) return myEvents;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      return null;
    }

    @Override
    @Nullable
    public Level getAutoIntrospectionLevel() {
      return getDelegate().getAutoIntrospectionLevel();
    }

    @Override
    public void setAutoIntrospectionLevel(@Nullable Level _autoIntrospectionLevel) {
      // Each setter returns early when the value is unchanged. modifying(true) is called only for
      // a real change and always before the delegate is written.
      if (MysqlGeneratedModelUtil.eq(getAutoIntrospectionLevel(), _autoIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setAutoIntrospectionLevel(_autoIntrospectionLevel);
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // The current flag is read through isCurrentImpl but written to the delegate. The early
      // return compares against what isCurrentImpl reports.
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    @Nullable
    public Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level _explicitIntrospectionLevel) {
      if (MysqlGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), _explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(_explicitIntrospectionLevel);
    }

    @Override
    @NotNull
    public Grants<MysqlObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
      // Grants are compared with equals, so an equal grants value leaves the element unmodified
      // and the delegate unchanged.
      if (getGrants().equals(grants)) return;
      modifying(true);
      getDelegate().setGrants(grants);
    }

    @Override
    @Nullable
    public Level getLastIntrospectionLevel() {
      return getDelegate().getLastIntrospectionLevel();
    }

    @Override
    public void setLastIntrospectionLevel(@Nullable Level _lastIntrospectionLevel) {
      if (MysqlGeneratedModelUtil.eq(getLastIntrospectionLevel(), _lastIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLevel(_lastIntrospectionLevel);
    }

    @Override
    @Nullable
    public Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant _lastIntrospectionLocalTimestamp) {
      if (MysqlGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), _lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(_lastIntrospectionLocalTimestamp);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int _lastIntrospectionVersion) {
      // Plain int comparison, so setting the same version number again is a no-op.
      if (getLastIntrospectionVersion() == _lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(_lastIntrospectionVersion);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renames capture the old name part before the delegate changes, because handleRename needs
      // the name the element had before the change; computing it after setName would yield the new
      // name.
      if (getName().equals(name)) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes the name part just as a rename does, so the old part is taken first and
      // handleRename is called afterwards, in the same order as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted status also feeds the name part, so it follows the same capture, modify,
      // handleRename order.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (isOutdated() == _outdated) return;
      modifying(true);
      getDelegate().setOutdated(_outdated);
    }

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Substitution is kept in a local field rather than in the delegate. It calls modifying(false)
     * where the other setters call modifying(true), and then passes the new state on to
     * MysqlGeneratedModelUtil.
     */
    @Override
    public void setSubstituted(boolean _substituted) {
      if (isSubstituted() == _substituted) return;
      modifying(false);
      mySubstituted = _substituted;
      MysqlGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    @Nullable
    public MysqlCollation getCollation() {
      return BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    @Nullable
    public BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public void setCollationRef(@Nullable BasicReference collationRef) {
      // The incoming reference is simplified first, and the equality check runs on the simplified
      // form. A reference that only differs before simplification counts as no change, so it does
      // not call modifying.
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, collationRef);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
