package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Meta model for this implementation: the DBMS is UNKNOWN, the root meta object is
   * LightRoot.META, and new models are built through the GenericImplModel constructor.
   */
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<GenericModel>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class Root extends BaseRoot<GenericRoot> implements GenericRoot {
    private final BaseNamingFamily<Database> myDatabases;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    private Root(@NotNull GenericImplModel model) {
      super(model);
      // The root owns exactly one family, of databases, whose members are created through the
      // Database constructor with this root as owner.
      myDatabases = new BaseNamingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericRoot)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read back through the meta object's deserializer, while export goes through
      // the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the members of every family, flattened in family order; with one family this
      // is all the databases.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(myDatabases);
    }

    @Override
    public boolean hasChildren() {
      // True only when the database family is non-empty.
      return !myDatabases.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another kind are treated as equal in display order rather than compared.
      if (!(other instanceof GenericRoot)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The root sits above every database, so it has a database only through its parent; with no
      // parent this is null.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericDatabase> getDatabases() {
      return myDatabases;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // The root holds databases only; any other kind has no family here and yields null.
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }

    @Override
    public @NotNull Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Each setter first compares against the current value, so modifying(true) is only signalled
      // for a real change.
      if (getDbms().equals(dbms)) return;
      modifying(true);
      getDelegate().setDbms(dbms);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return getDelegate().getDefaultCasing();
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      if (getDefaultCasing().equals(defaultCasing)) return;
      modifying(true);
      getDelegate().setDefaultCasing(defaultCasing);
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
    public @Nullable Version getServerVersion() {
      return getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // The server version may be null on either side, so a null-tolerant equality check is used
      // instead of equals.
      if (GenericGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  static final class Database extends BaseRegularElement<GenericDatabase> implements GenericDatabase {
    private boolean mySubstituted = false;
    private final BaseNamingFamily<Schema> mySchemas;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    private Database(@NotNull BaseFamily<Database> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // Each database owns exactly one family, of schemas, created with this database as owner.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Override
    public @NotNull Root getParent() {
      // Databases are only created by the family that Root builds in its constructor, so the owner
      // is always a Root and the cast holds.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Database> getParentFamily() {
      // The family passed to the constructor is the BaseNamingFamily built by Root, so narrowing
      // the type holds.
      return (BaseNamingFamily<Database>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericDatabase)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(mySchemas);
    }

    @Override
    public boolean hasChildren() {
      // True only when at least one schema exists in the single schema family.
      return !mySchemas.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only databases are ordered against each other; any other element compares as 0.
      if (!(other instanceof GenericDatabase)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericDatabase)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Database getDatabase() {
      // A database is its own database, so callers walking up the tree stop here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A database holds schemas only; other kinds yield null.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments are nullable, so the comparison must handle null on either side.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Capture the name part before the delegate changes, because handleRename needs the previous
      // identity to update anything keyed by the old name. Equal names return early, so neither
      // the modification flag nor rename handling runs.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so the old name part is taken before the change and
      // handed to handleRename afterwards, as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same ordering as setName: snapshot the old name part, mark the change, write it, then run
      // rename handling against the snapshot.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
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
    public boolean isAllowConnections() {
      return GenericGeneratedModelUtil.isAllowConnections(this);
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
      GenericGeneratedModelUtil.setAllowConnections(this, allowConnections);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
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
    public @Nullable BasicSchema getSchema() {
      // A database sits above the schema level, so it never belongs to a schema.
      return null;
    }

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      // a substitution flag change is not a data modification
      modifying(false);
      // The flag lives in this object, not in the delegate, unlike the other properties here.
      mySubstituted = substituted;
      GenericGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
