package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastContext;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastMethod;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelIdIndex;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres model whose elements keep their property values in a delegate. Every setter that writes
 * the delegate first calls modifying(true), and skips both calls when the value is unchanged.
 */
final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Database element: owns one family per database-level object kind and an index from object id
   * to element.
   */
  static final class Database extends BaseRegularElement<PgDatabase> implements PgDatabase, ModelIdIndex.Provider {
    private boolean mySubstituted = false;

    private final BaseNamingIdentifyingFamily<Schema> mySchemas;
    private final BaseNamingIdentifyingFamily<ForeignDataWrapper> myForeignDataWrappers;
    private final BaseNamingIdentifyingFamily<ForeignServer> myForeignServers;
    private final BaseNamingIdentifyingFamily<Extension> myExtensions;
    private final BaseNamingIdentifyingFamily<Language> myLanguages;
    private final BaseNamingIdentifyingFamily<EventTrigger> myEventTriggers;
    private final BaseNamingIdentifyingFamily<AccessMethod> myAccessMethods;
    private final BaseNamingIdentifyingFamily<Cast> myCasts;

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgSchema> getSchemas() {
      if (mySchemas == null) {
        $$$reportNull$$$0(20);
      }
      return mySchemas;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgForeignServer> getForeignServers() {
      if (myForeignServers == null) {
        $$$reportNull$$$0(21);
      }
      return myForeignServers;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgEventTrigger> getEventTriggers() {
      if (myEventTriggers == null) {
        $$$reportNull$$$0(22);
      }
      return myEventTriggers;
    }

    /**
     * Maps a kind to the family holding children of that kind. Any kind not listed, such as a
     * table, gives null.
     */
    @Nullable
    @Override
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(23);
      }
      if (kind == ObjectKind.ACCESS_METHOD) {
        return myAccessMethods;
      }
      if (kind == ObjectKind.CAST) {
        return myCasts;
      }
      if (kind == ObjectKind.EXTENSION) {
        return myExtensions;
      }
      if (kind == ObjectKind.FOREIGN_DATA_WRAPPER) {
        return myForeignDataWrappers;
      }
      if (kind == ObjectKind.LANGUAGE) {
        return myLanguages;
      }
      if (kind == ObjectKind.SCHEMA) {
        return mySchemas;
      }
      if (kind == ObjectKind.SERVER) {
        return myForeignServers;
      }
      // At this level TRIGGER resolves to event triggers, the only trigger family a database owns.
      if (kind == ObjectKind.TRIGGER) {
        return myEventTriggers;
      }
      return null;
    }

    @Override
    public boolean isAllowConnections() {
      return getDelegate().isAllowConnections();
    }

    /**
     * Writing the current value returns early, so modifying is not called for a write that changes
     * nothing.
     */
    @Override
    public void setAllowConnections(boolean allowConnections) {
      if (isAllowConnections() == allowConnections) return;
      modifying(true);
      getDelegate().setAllowConnections(allowConnections);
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

    @Nullable
    @Override
    public Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (PgGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @NotNull
    @Override
    public Grants<PgObjectGrant> getGrants() {
      Grants _result = getDelegate().getGrants();
      if (_result == null) {
        $$$reportNull$$$0(24);
      }
      return _result;
    }

    /**
     * Grants are compared with equals, so a value equal to the stored one is not written again.
     */
    @Override
    public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
      if (grants == null) {
        $$$reportNull$$$0(25);
      }
      if (getGrants().equals(grants)) return;
      modifying(true);
      getDelegate().setGrants(grants);
    }

    @Override
    public long getIntrospectionStateNumber() {
      return getDelegate().getIntrospectionStateNumber();
    }

    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      if (getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      getDelegate().setIntrospectionStateNumber(introspectionStateNumber);
    }

    @NotNull
    @Override
    public String getName() {
      String nameImpl = getNameImpl();
      if (nameImpl == null) {
        $$$reportNull$$$0(26);
      }
      return nameImpl;
    }

    /**
     * The old name part is computed before the delegate changes, so handleRename receives the name
     * as it was before the rename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(27);
      }
      if (getName().equals(name)) return;
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes the computed name part, so this is handled as a rename too, with the old
     * part captured first.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting also feeds the computed name part and takes the same rename path as setName.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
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

    /**
     * The id index is keyed by object id, so the old entry is removed while getObjectId() still
     * returns the old value, and the new entry is added only after the delegate holds the new id.
     * In the other order a stale entry would stay under the old id, or the element would be
     * registered under the wrong one.
     */
    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns before the index is touched, so no needless unregister and
      // register pair happens.
      if (getObjectId() == objectId) return;
      final Database database = getDatabase();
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
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * This flag is kept in this object, not in the delegate. Unlike the delegate-backed setters it
     * calls modifying(false). PgGeneratedModelUtil.setSubstituted runs only after the field holds
     * the new value.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      PgGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public boolean isTemplate() {
      return getDelegate().isTemplate();
    }

    @Override
    public void setTemplate(boolean template) {
      if (isTemplate() == template) return;
      modifying(true);
      getDelegate().setTemplate(template);
    }

    @Nullable
    @Override
    public PgRole getOwner() {
      return (PgRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Nullable
    @Override
    public BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    /**
     * The reference is simplified before it is compared, so two forms that simplify to the same
     * reference count as no change. The delegate only ever receives the simplified form.
     */
    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      final BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Nullable
    @Override
    public PgTablespace getTablespace() {
      return (PgTablespace)BasicMetaUtils.resolve(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Nullable
    @Override
    public BasicReference getTablespaceRef() {
      return getDelegate().getTablespaceRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo() {
      return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
    }

    /**
     * Same simplify-then-compare rule as setOwnerRef, applied to the tablespace reference.
     */
    @Override
    public void setTablespaceRef(@Nullable BasicReference ref) {
      final BasicReference sRef = BasicMetaUtils.simplify(this, TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getTablespaceRef())) return;
      modifying(true);
      getDelegate().setTablespaceRef(sRef);
    }

    /**
     * Maps object ids to elements. setObjectId keeps it in step with id changes.
     */
    private final ModelIdIndex myIdIndex = new ModelIdIndex();

    @Override
    public ModelIdIndex getIndex() {
      return myIdIndex;
    }

    /**
     * Lets a caller that computed the old name part itself run the same rename handling the
     * setters use.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(28);
      }
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Cast element: a leaf held in its database's cast family. It has no children and no families of
   * its own.
   */
  static final class Cast extends BaseRegularElement<PgCast> implements PgCast {
    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind _result = ObjectKind.CAST;
      if (_result == null) {
        $$$reportNull$$$0(0);
      }
      return _result;
    }

    private Cast(@NotNull BaseModel.BaseFamily<Cast> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Database getParent() {
      // The family owner is cast to Database. Any other owner makes this throw ClassCastException.
      Database owner = (Database)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Cast> getParentFamily() {
      BaseNamingIdentifyingFamily<Cast> _result = (BaseNamingIdentifyingFamily<Cast>)super.getParentFamily();
      if (_result == null) {
        $$$reportNull$$$0(3);
      }
      return _result;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Database _result = getParent();
      if (_result == null) {
        $$$reportNull$$$0(4);
      }
      return _result;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, while export writes straight from the
     * delegate.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      this.getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable _result = PgGeneratedModelUtil.getDasChildren(this, kind);
      if (_result == null) {
        $$$reportNull$$$0(7);
      }
      return _result;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty, matching hasChildren() returning false and getFamilies() returning an empty
      // list.
      JBIterable _result = JBIterable.empty();
      if (_result == null) {
        $$$reportNull$$$0(8);
      }
      return _result;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List _result = Collections.emptyList();
      if (_result == null) {
        $$$reportNull$$$0(9);
      }
      return _result;
    }

    @Override
    public boolean hasChildren() {
      return false;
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
      JBIterable _result = PgGeneratedModelUtil.getPredecessors(this);
      if (_result == null) {
        $$$reportNull$$$0(10);
      }
      return _result;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Only another PgCast has an order relative to this one. Any other element gives 0, which
     * means no preference.
     */
    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11);
      }
      if (!(other instanceof PgCast)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, ((PgCast)other));
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String _result = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (_result == null) {
        $$$reportNull$$$0(12);
      }
      return _result;
    }

    @NotNull
    @Override
    public String getDisplayName() {
      String _result = PgGeneratedModelUtil.getDisplayName(this);
      if (_result == null) {
        $$$reportNull$$$0(13);
      }
      return _result;
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The schema is taken from the database this cast belongs to, and is null when there is none.
     */
    @Nullable
    @Override
    public BasicSchema getSchema() {
      PgDatabase parent = this.getDatabase();
      return parent != null ? parent.getSchema() : null;
    }

    /**
     * A cast owns no families, so every kind gives null.
     */
    @Nullable
    @Override
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(14);
      }
      return null;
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
    public PgCastContext getContext() {
      return getDelegate().getContext();
    }

    @Override
    public void setContext(@Nullable PgCastContext context) {
      if (PgGeneratedModelUtil.eq(getContext(), context)) return;
      modifying(true);
      getDelegate().setContext(context);
    }

    @Nullable
    @Override
    public PgCastMethod getMethod() {
      return getDelegate().getMethod();
    }

    @Override
    public void setMethod(@Nullable PgCastMethod method) {
      if (PgGeneratedModelUtil.eq(getMethod(), method)) return;
      modifying(true);
      getDelegate().setMethod(method);
    }

    @NotNull
    @Override
    public String getName() {
      String nameImpl = getNameImpl();
      if (nameImpl == null) {
        $$$reportNull$$$0(15);
      }
      return nameImpl;
    }

    /**
     * Same rule as Database.setName: the old name part is taken before the delegate changes, then
     * passed to handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(16);
      }
      if (getName().equals(name)) return;
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting feeds the computed name part, so this follows the rename path with the old part
     * captured first.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting feeds the computed name part as well, so it is handled as a rename.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
  }
}
