package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgRoleGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelIdIndex;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  /**
   * A Postgres database node that owns eight named child families. It has no families of its own
   * beyond these eight, and it sits directly under the Root.
   */
  static final class Database extends BaseModel.BaseRegularElement<PgDatabase> implements PgDatabase, ModelIdIndex.Provider {
    private boolean mySubstituted = false;
    private final BaseModel.BaseNamingIdentifyingFamily<Schema> mySchemas;
    private final BaseModel.BaseNamingIdentifyingFamily<ForeignDataWrapper> myForeignDataWrappers;
    private final BaseModel.BaseNamingIdentifyingFamily<ForeignServer> myForeignServers;
    private final BaseModel.BaseNamingIdentifyingFamily<Extension> myExtensions;
    private final BaseModel.BaseNamingIdentifyingFamily<Language> myLanguages;
    private final BaseModel.BaseNamingIdentifyingFamily<EventTrigger> myEventTriggers;
    private final BaseModel.BaseNamingIdentifyingFamily<AccessMethod> myAccessMethods;
    private final BaseModel.BaseNamingIdentifyingFamily<Cast> myCasts;

    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.DATABASE;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    private Database(@NotNull BaseModel.BaseFamily<Database> parentFamily, int id) {
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      super(parentFamily, id);
      // Each family is created with this database as owner, its object kind and the constructor
      // for new members. Event triggers are filed under ObjectKind.TRIGGER.
      myAccessMethods = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.ACCESS_METHOD, AccessMethod::new);
      myCasts = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.CAST, Cast::new);
      myExtensions = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.EXTENSION, Extension::new);
      myForeignDataWrappers = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_DATA_WRAPPER, ForeignDataWrapper::new);
      myLanguages = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.LANGUAGE, Language::new);
      mySchemas = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myForeignServers = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.SERVER, ForeignServer::new);
      myEventTriggers = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.TRIGGER, EventTrigger::new);
    }

    @Override
    @NotNull
    public Root getParent() {
      // A database's parent family is always owned by the Root, so the owner is cast to Root
      // without a check.
      Root owner = (Root)this.getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @NotNull
    @Override
    public BaseModel.BaseNamingIdentifyingFamily<Database> getParentFamily() {
      BaseModel.BaseNamingIdentifyingFamily<Database> family = (BaseModel.BaseNamingIdentifyingFamily<Database>)super.getParentFamily();
      if (family == null) {
        $$$reportNull$$$0(3);
      }
      return family;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Root parent = this.getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      ((PgDatabase)this.getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      this.getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> children = PgGeneratedModelUtil.getDasChildren(this, kind);
      if (children == null) {
        $$$reportNull$$$0(7);
      }
      return children;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family, in the order getFamilies lists them, so access methods
      // come first and event triggers last.
      JBIterable<?> flatten = JBIterable.from(this.getFamilies()).flatten(Functions.id());
      if (flatten == null) {
        $$$reportNull$$$0(8);
      }
      return (JBIterable<? extends BasicModElement>)flatten;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A new fixed-size list is built on every call, and its order sets the child order. Adding
      // or removing an entry throws UnsupportedOperationException, so a new family must be added
      // here, in hasChildren and in the constructor.
      List families = Arrays.asList(new BaseModel.BaseNamingIdentifyingFamily[] { this.myAccessMethods, this.myCasts, this.myExtensions, this.myForeignDataWrappers, this.myLanguages, this.mySchemas, this.myForeignServers, this.myEventTriggers });
      if (families == null) {
        $$$reportNull$$$0(9);
      }
      return families;
    }

    @Override
    public boolean hasChildren() {
      // This checks the same eight families as getFamilies and stops at the first non-empty one.
      // If a family is left out here, its members will not count as children.
      return !this.myAccessMethods.isEmpty() || !this.myCasts.isEmpty() || !this.myExtensions.isEmpty() || !this.myForeignDataWrappers
             .isEmpty() || !this.myLanguages.isEmpty() || !this.mySchemas
             .isEmpty() || !this.myForeignServers.isEmpty() || !this.myEventTriggers.isEmpty();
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

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = PgGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(10);
      }
      return (Iterable<? extends BasicElement>)predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11);
      }
      // Only another database can be ordered against this one. Any other kind of element yields 0,
      // meaning no preference.
      if (!(other instanceof PgDatabase)) {
        return 0;
      }
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgDatabase)other);
    }

    @NotNull
    @Override
    public String identity(boolean surrogate, boolean forPath, boolean canonical) {
      String identity = PgGeneratedModelUtil.identity(this, surrogate, forPath, canonical);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @NotNull
    @Override
    public String getDisplayName() {
      String name = PgGeneratedModelUtil.getDisplayName(this);
      if (name == null) {
        $$$reportNull$$$0(13);
      }
      return name;
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      // A database is not contained in any schema.
      return null;
    }

    @NotNull
    @Override
    public Database getDatabase() {
      if (this == null) {
        $$$reportNull$$$0(14);
      }
      return this;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgAccessMethod> getAccessMethods() {
      BaseModel.BaseNamingIdentifyingFamily<AccessMethod> accessMethods = this.myAccessMethods;
      if (accessMethods == null) {
        $$$reportNull$$$0(15);
      }
      return accessMethods;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgCast> getCasts() {
      BaseModel.BaseNamingIdentifyingFamily<Cast> casts = this.myCasts;
      if (casts == null) {
        $$$reportNull$$$0(16);
      }
      return casts;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgExtension> getExtensions() {
      BaseModel.BaseNamingIdentifyingFamily<Extension> extensions = this.myExtensions;
      if (extensions == null) {
        $$$reportNull$$$0(17);
      }
      return extensions;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgForeignDataWrapper> getForeignDataWrappers() {
      BaseModel.BaseNamingIdentifyingFamily<ForeignDataWrapper> foreignDataWrappers = this.myForeignDataWrappers;
      if (foreignDataWrappers == null) {
        $$$reportNull$$$0(18);
      }
      return foreignDataWrappers;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends PgLanguage> getLanguages() {
      BaseModel.BaseNamingIdentifyingFamily<Language> languages = this.myLanguages;
      if (languages == null) {
        $$$reportNull$$$0(19);
      }
      return languages;
    }
  }

  /**
   * A role has no child families. Every property lives on the PgRole delegate, and a setter writes
   * through only when the value actually changes.
   */
  static final class Role extends BaseModel.BaseRegularElement<PgRole> implements PgRole {
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      this.getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> children = PgGeneratedModelUtil.getDasChildren(this, kind);
      if (children == null) {
        $$$reportNull$$$0(7);
      }
      return children;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Roles never have children, so this is always empty, which matches hasChildren and
      // getFamilies.
      JBIterable<BasicModElement> empty = JBIterable.empty();
      if (empty == null) {
        $$$reportNull$$$0(8);
      }
      return empty;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> empty = Collections.emptyList();
      if (empty == null) {
        $$$reportNull$$$0(9);
      }
      return empty;
    }

    @Override
    public boolean hasChildren() {
      return false;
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

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = PgGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(10);
      }
      return (Iterable<? extends BasicElement>)predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11);
      }
      if (!(other instanceof PgRole)) {
        return 0;
      }
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgRole)other);
    }

    @NotNull
    @Override
    public String identity(boolean surrogate, boolean forPath, boolean canonical) {
      String identity = PgGeneratedModelUtil.identity(this, surrogate, forPath, canonical);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @NotNull
    @Override
    public String getDisplayName() {
      String name = PgGeneratedModelUtil.getDisplayName(this);
      if (name == null) {
        $$$reportNull$$$0(13);
      }
      return name;
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicDatabase getDatabase() {
      BasicDatabase database = null;
      // The database is taken from the parent. With no parent it is null.
      BasicElement parent = this.getParent();
      if (parent != null) {
        database = parent.getDatabase();
      }

      return database;
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      BasicSchema schema = null;
      // The schema is asked of the root rather than the parent, and it is null when there is no
      // root.
      PgRoot root = this.getRoot();
      if (root != null) {
        schema = root.getSchema();
      }

      return schema;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(14);
      }
      // No object kind has a family under a role, so every lookup returns null.
      return null;
    }

    @Override
    public boolean isBypassRls() {
      return ((PgRole)this.getDelegate()).isBypassRls();
    }

    public void setBypassRls(boolean _value) {
      // modifying(true) runs before the delegate is written and is skipped when the value is
      // unchanged. Setting the current value therefore marks nothing, and all the boolean and long
      // setters below follow this pattern.
      if (this.isBypassRls() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setBypassRls(_value);
        return;
      }
    }

    @Override
    public boolean isCanLogin() {
      return ((PgRole)this.getDelegate()).isCanLogin();
    }

    public void setCanLogin(boolean _value) {
      if (this.isCanLogin() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setCanLogin(_value);
        return;
      }
    }

    @Override
    @Nullable
    public String getComment() {
      return ((PgRole)this.getDelegate()).getComment();
    }

    @Override
    public void setComment(@Nullable String _value) {
      // Either value may be null, so they are compared with PgGeneratedModelUtil.eq instead of
      // equals.
      if (PgGeneratedModelUtil.eq(this.getComment(), _value)) {
        return;
      }
      this.modifying(true);
      ((PgRole)this.getDelegate()).setComment(_value);
    }

    @Override
    @NotNull
    public List<String> getConfig() {
      List<String> config = ((PgRole)this.getDelegate()).getConfig();
      if (config == null) {
        $$$reportNull$$$0(15);
      }
      return config;
    }

    @Override
    public void setConfig(@Nullable List<String> _value) {
      // Only an empty list replacing an empty list is skipped. Any other call counts as a
      // modification, even when the new list has the same elements as the current one.
      if (_value.isEmpty() && this.getConfig().isEmpty()) {
        return;
      }
      this.modifying(true);
      ((PgRole)this.getDelegate()).setConfig(_value);
    }

    @Override
    public void setConfig(String... _value) {
      // The varargs array is wrapped in a fixed-size list view, not copied.
      this.setConfig(Arrays.asList(_value));
    }

    @Override
    public long getConnectionLimit() {
      return ((PgRole)this.getDelegate()).getConnectionLimit();
    }

    public void setConnectionLimit(long _value) {
      if (this.getConnectionLimit() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setConnectionLimit(_value);
        return;
      }
    }

    @Override
    public boolean isCreateDb() {
      return ((PgRole)this.getDelegate()).isCreateDb();
    }

    public void setCreateDb(boolean _value) {
      if (this.isCreateDb() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setCreateDb(_value);
        return;
      }
    }

    @Override
    public boolean isCreateRole() {
      return ((PgRole)this.getDelegate()).isCreateRole();
    }

    public void setCreateRole(boolean _value) {
      if (this.isCreateRole() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setCreateRole(_value);
        return;
      }
    }

    @Override
    public boolean isInherit() {
      return ((PgRole)this.getDelegate()).isInherit();
    }

    public void setInherit(boolean _value) {
      if (this.isInherit() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setInherit(_value);
        return;
      }
    }

    @NotNull
    @Override
    public String getName() {
      String name = this.getNameImpl();
      if (name == null) {
        $$$reportNull$$$0(16);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(17);
      }
      if (this.getName().equals(name)) {
        return;
      }
      // The old name part must be captured before the delegate is renamed. Taken afterwards, it
      // would already hold the new name, and handleRename would see no change.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      ((PgRole)this.getDelegate()).setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (this.isNameQuoted() == value) {
        return;
      }
      // Quoting is part of the name part, so toggling it is handled as a rename. For example,
      // changing from unquoted to quoted gives handleRename the unquoted form as oldName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      ((PgRole)this.getDelegate()).setNameQuoted(value);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (this.isNameScripted() == value) {
        return;
      }
      // A change to the scripted flag is also handled as a rename, with the name part captured
      // before the change.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      ((PgRole)this.getDelegate()).setNameScripted(value);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((PgRole)this.getDelegate()).isNameSurrogate();
    }

    public void setNameSurrogate(boolean _value) {
      // Unlike the quoted and scripted flags, the surrogate flag does not call handleRename.
      if (this.isNameSurrogate() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setNameSurrogate(_value);
        return;
      }
    }

    @Override
    public long getObjectId() {
      return ((PgRole)this.getDelegate()).getObjectId();
    }

    public void setObjectId(long _value) {
      if (this.getObjectId() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setObjectId(_value);
        return;
      }
    }

    @Override
    public boolean isOutdated() {
      return ((PgRole)this.getDelegate()).isOutdated();
    }

    public void setOutdated(boolean _value) {
      if (this.isOutdated() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setOutdated(_value);
        return;
      }
    }

    @Override
    public boolean isReplication() {
      return ((PgRole)this.getDelegate()).isReplication();
    }

    public void setReplication(boolean _value) {
      if (this.isReplication() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setReplication(_value);
        return;
      }
    }

    @Override
    @NotNull
    public List<PgRoleGrant> getRoleGrants() {
      List<PgRoleGrant> roleGrants = ((PgRole)this.getDelegate()).getRoleGrants();
      if (roleGrants == null) {
        $$$reportNull$$$0(18);
      }
      return roleGrants;
    }

    @Override
    public void setRoleGrants(@Nullable List<PgRoleGrant> _value) {
      // As with setConfig, only empty-to-empty is skipped, so a list with equal grants still marks
      // the role as modified.
      if (_value.isEmpty() && this.getRoleGrants().isEmpty()) {
        return;
      }
      this.modifying(true);
      ((PgRole)this.getDelegate()).setRoleGrants(_value);
    }

    @Override
    public void setRoleGrants(PgRoleGrant... _value) {
      this.setRoleGrants(Arrays.asList(_value));
    }

    @Override
    public boolean isSuperRole() {
      return ((PgRole)this.getDelegate()).isSuperRole();
    }

    public void setSuperRole(boolean _value) {
      if (this.isSuperRole() != _value) {
        this.modifying(true);
        ((PgRole)this.getDelegate()).setSuperRole(_value);
        return;
      }
    }

    @Override
    @Nullable
    public String getValidUntil() {
      return ((PgRole)this.getDelegate()).getValidUntil();
    }

    @Override
    public void setValidUntil(@Nullable String _value) {
      if (PgGeneratedModelUtil.eq(this.getValidUntil(), _value)) {
        return;
      }
      this.modifying(true);
      ((PgRole)this.getDelegate()).setValidUntil(_value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(19);
      }
      // Renames are also sent here from outside, with a name part the caller has already captured.
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    // Reports a null @NotNull argument (IllegalArgumentException) or a null @NotNull result (IllegalStateException).
    private static void $$$reportNull$$$0(int i) {
      // Each index maps to one check site. Indices that name a parameter throw
      // IllegalArgumentException, and all others throw IllegalStateException for a null result. A
      // new index must be added to the matching switch.
      String className = "com/intellij/database/dialects/postgres/model/PgImplModel$Role";
      String paramName;
      switch (i) {
        case 1:
          paramName = "parentFamily";
          break;
        case 5:
          paramName = "consumer";
          break;
        case 6:
          paramName = "_properties";
          break;
        case 11:
          paramName = "other";
          break;
        case 14:
          paramName = "kind";
          break;
        case 17:
          paramName = "name";
          break;
        case 19:
          paramName = "oldName";
          break;
        default:
          paramName = null;
          break;
      }
      // Indices 1, 5, 6, 11, 14, 17 and 19 are argument checks. Every other index is a
      // return-value check.
      if (paramName != null) {
        String methodName;
        switch (i) {
          case 1:
            methodName = "<init>";
            break;
          case 5:
            methodName = "exportProperties";
            break;
          case 6:
            methodName = "importProperties";
            break;
          case 11:
            methodName = "getDisplayOrder";
            break;
          case 14:
            methodName = "familyOf";
            break;
          case 17:
            methodName = "setName";
            break;
          // Only index 19 reaches this default, so it names handleRename.
          default:
            methodName = "handleRename";
            break;
        }
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", paramName, className, methodName));
      }
      String methodName;
      switch (i) {
        case 2:
          methodName = "getParent";
          break;
        case 3:
          methodName = "getParentFamily";
          break;
        case 4:
          methodName = "getDasParent";
          break;
        case 7:
          methodName = "getDasChildren";
          break;
        case 8:
          methodName = "getChildren";
          break;
        case 9:
          methodName = "getFamilies";
          break;
        case 10:
          methodName = "getPredecessors";
          break;
        case 12:
          methodName = "identity";
          break;
        case 13:
          methodName = "getDisplayName";
          break;
        case 15:
          methodName = "getConfig";
          break;
        case 16:
          methodName = "getName";
          break;
        case 18:
          methodName = "getRoleGrants";
          break;
        // Only index 0 reaches this default, so it names getKind.
        default:
          methodName = "getKind";
          break;
      }
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, methodName));
    }
  }
}
