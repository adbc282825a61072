package com.intellij.database.dialects.maria.model;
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
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maria model implementation. Its nested classes are the concrete element types.
 */
final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Schema element of the Maria model. It owns the routine, event, table and view families and
   * keeps its property values in the delegate, so each setter writes through getDelegate().
   */
  static final class Schema extends BaseModel.BaseRegularElement<MariaSchema> implements MariaSchema {
    private boolean mySubstituted = false;
    @NotNull
    private final BaseModel.BaseNamingFamily<Table> myTables;
    @NotNull
    private final BaseModel.BaseNamingFamily<View> myViews;
    @NotNull
    private final BaseModel.BaseNamingFamily<Routine> myRoutines = new BaseModel.BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    /**
     * The scheduled event family is the one familyOf returns for ObjectKind.SCHEDULED_EVENT.
     */
    @NotNull
    private final BaseModel.BaseNamingFamily<Event> myEvents = new BaseModel.BaseNamingFamily<>(this, ObjectKind.SCHEDULED_EVENT, Event::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * The table and view families are created here after super. The routine and event families
     * come from field initializers. All four exist once construction ends.
     */
    private Schema(@NotNull BaseFamily<Schema> parentFamily, int id) {
      super(parentFamily, id);
      myTables = new BaseModel.BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
      myViews = new BaseModel.BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    }

    /**
     * The cast holds only while the family that holds schemas is owned by a Root.
     */
    @Override
    @NotNull
    public Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<Schema> getParentFamily() {
      return (BaseNamingFamily<Schema>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export reads from the delegate, while import goes through the meta object's deserializer
     * into this element.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MariaSchema)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * This order fixes the order of getChildren: routines, events, tables, then views.
     */
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myRoutines, myEvents, myTables, myViews);
    }

    /**
     * Gives the same answer as a non-empty getChildren without building an iterable. It must check
     * the same four families as getFamilies.
     */
    @Override
    public boolean hasChildren() {
      return !myRoutines.isEmpty()
             || !myEvents.isEmpty()
             || !myTables.isEmpty()
             || !myViews.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Any element that is not a schema ranks 0. Only schema pairs go to the shared ordering.
     */
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement element) {
      if (!(element instanceof MariaSchema)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaSchema)element);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Null when there is no parent, otherwise the database of the root.
     */
    @Override
    public BasicDatabase getDatabase() {
      return getParent() == null ? null : getParent().getDatabase();
    }

    @Override
    @Nullable
    public MariaSchema getSchema() {
      return this;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaEvent> getEvents() {
      return myEvents;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaTable> getTables() {
      return myTables;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaView> getViews() {
      return myViews;
    }

    /**
     * Only these four kinds have a family on a schema. Any other kind gets null.
     */
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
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
    public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
      // Equal values return early, so setting the same level does not mark the element modified.
      // Otherwise modifying(true) is called before the delegate is written.
      if (MariaGeneratedModelUtil.eq(getAutoIntrospectionLevel(), autoIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setAutoIntrospectionLevel(autoIntrospectionLevel);
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // A no-op when the flag already matches. Otherwise the element is marked modified before the
      // delegate changes.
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
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (MariaGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Override
    @NotNull
    public Grants<MysqlObjectGrant> getGrants() {
      return ((MariaSchema)getDelegate()).getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
      // Grants are compared with equals, so an equal but distinct Grants object is not written and
      // does not mark the element modified.
      if (getGrants().equals(grants)) return;
      modifying(true);
      ((MariaSchema)getDelegate()).setGrants(grants);
    }

    @Override
    @Nullable
    public Level getLastIntrospectionLevel() {
      return getDelegate().getLastIntrospectionLevel();
    }

    @Override
    public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
      if (MariaGeneratedModelUtil.eq(getLastIntrospectionLevel(), lastIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLevel(lastIntrospectionLevel);
    }

    @Override
    @Nullable
    public Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      if (MariaGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

  }

  /**
   * Period element owned by a Table. It is a leaf with no child families and carries start and end
   * column names plus naming flags.
   */
  static final class Period extends BaseModel.BaseRegularElement<MariaPeriod> implements MariaPeriod {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.PERIOD;
    }

    private Period(@NotNull BaseFamily<Period> parentFamily, int id) {
      super(parentFamily, id);
    }

    /**
     * The cast holds only while the family that holds periods is owned by a Table.
     */
    @Override
    @NotNull
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<Period> getParentFamily() {
      return (BaseNamingFamily<Period>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MariaPeriod)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A period has no child families, so children, families, hasChildren and familyOf all report
     * nothing.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Any element that is not a period ranks 0. Only period pairs go to the shared ordering.
     */
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement element) {
      if (!(element instanceof MariaPeriod)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaPeriod)element);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Null when the period has no owning table, otherwise the table's database.
      return getParent() == null ? null : getParent().getDatabase();
    }

    /**
     * Resolved through the owning table. With no table there is no schema.
     */
    @Override
    @Nullable
    public MariaSchema getSchema() {
      return getTable() == null ? null : getTable().getSchema();
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @Nullable
    public String getEndColumnName() {
      return getDelegate().getEndColumnName();
    }

    @Override
    public void setEndColumnName(@Nullable String endColumnName) {
      if (MariaGeneratedModelUtil.eq(getEndColumnName(), endColumnName)) return;
      modifying(true);
      getDelegate().setEndColumnName(endColumnName);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    /**
     * A matching name returns early, so no rename is reported and the element is not marked
     * modified.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Captured before the delegate changes, so handleRename receives the name part as it was.
      // Computing it after setName would pass the new name and lose the old one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (isNameQuoted() == quoted) return;
      // Taken before the flag flips, for the same reason as in setName: handleRename needs the
      // previous name part.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Old name part is read before the change so the rename handler can compare old and new.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Only this flag changes. Unlike the name, quoting and scripting setters, it does not call
     * handleRename.
     */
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
    @Nullable
    public String getStartColumnName() {
      return getDelegate().getStartColumnName();
    }

    @Override
    public void setStartColumnName(@Nullable String startColumnName) {
      if (MariaGeneratedModelUtil.eq(getStartColumnName(), startColumnName)) return;
      modifying(true);
      getDelegate().setStartColumnName(startColumnName);
    }

    /**
     * Lets a caller report a rename with a name part it captured earlier. It uses the same path as
     * the setters above.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

  }
}
