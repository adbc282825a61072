package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the Dbms.MARIA dialect. The root holds three families of child
 * elements: collations, schemas and users.
 */
final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Root type that the META table below registers for ROOT objects. Root.getMetaObject also
   * returns its META, so both root classes share one metadata description.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    /**
     * User element registered as a child kind of LightRoot.META.
     */
    static final class LightUser extends BaseModel.LightBaseRegularElement implements MariaUser {

      /**
       * Always throws. Indexes 1, 3, 4, 5, 7, 8 and 14 are null return values and raise
       * IllegalStateException. Every other index is a null argument and raises
       * IllegalArgumentException. The indexes belong to this class only, so a new check needs a
       * case in every switch below.
       */
      private static void $$$reportNull$$$0(int n) {
        String format;
        Object[] args = new Object[3];
        switch (n) {
          case 1: 
          case 3: 
          case 4: 
          case 5: 
          case 7: 
          case 8: 
          // These indexes use the two-placeholder format, so args[2] is never read for them.
          case 14: {
            format = "@NotNull method %s.%s must not return null";
            break;
          }
          default: {
            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          }
        }
        switch (n) {
          case 1: 
          case 3: 
          case 4: 
          case 5: 
          case 7: 
          case 8: 
          case 14: {
            args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightUser";
            break;
          }
          case 2: {
            args[0] = "other";
            break;
          }
          case 6: {
            args[0] = "name";
            break;
          }
          case 9: {
            args[0] = "sslType";
            break;
          }
          case 10: {
            args[0] = "consumer";
            break;
          }
          case 11: 
          case 13: {
            args[0] = "_properties";
            break;
          }
          case 12: {
            args[0] = "_obj";
            break;
          }
          default: {
            args[0] = "meta";
          }
        }
        switch (n) {
          case 1: {
            args[1] = "getPredecessors";
            break;
          }
          case 3: {
            args[1] = "identity";
            break;
          }
          case 4: {
            args[1] = "getDisplayName";
            break;
          }
          case 5: {
            args[1] = "getName";
            break;
          }
          case 7: {
            args[1] = "getRoleGrants";
            break;
          }
          case 8: {
            args[1] = "getSslType";
            break;
          }
          case 14: {
            args[1] = "getMetaObject";
            break;
          }
          default: {
            args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightUser";
          }
        }
        switch (n) {
          case 1: 
          case 3: 
          case 4: 
          case 5: 
          case 7: 
          case 8: 
          case 14: {
            break;
          }
          case 2: {
            args[2] = "getDisplayOrder";
            break;
          }
          case 6: {
            args[2] = "setName";
            break;
          }
          case 9: {
            args[2] = "setSslType";
            break;
          }
          case 10: {
            args[2] = "exportProperties";
            break;
          }
          case 11: 
          case 12: 
          case 13: {
            args[2] = "importProperties";
            break;
          }
          default: {
            args[2] = "<init>";
          }
        }
        String string = String.format(format, args);
        switch (n) {
          case 1: 
          case 3: 
          case 4: 
          case 5: 
          case 7: 
          case 8: 
          case 14: {
            throw new IllegalStateException(string);
          }
        }
        throw new IllegalArgumentException(string);
      }
    }

    /**
     * Passed to META as the references array, so the root declares no reference properties.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;
    /**
     * Child kinds are listed as collation, schema, user. This matches the family order in
     * Root.getFamilies.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<MariaRoot>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    @NotNull
    @Override
    public BasicMetaObject<MariaRoot> getMetaObject() {
      // META is non-final, so this check is the guard for a null metadata object. Index 18 in this
      // class's table means a null return from getMetaObject.
      BasicMetaObject<MariaRoot> basicMetaObject = META;
      if (basicMetaObject == null) {
        LightRoot.$$$reportNull$$$0(18);
      }
      return basicMetaObject;
    }

    /**
     * Same scheme as LightUser's table, but with its own numbering. Here 18 is the getMetaObject
     * return check, not the setDbms argument it is in Root.
     */
    private static void $$$reportNull$$$0(int n) {
      String format;
      Object[] args = new Object[3];
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 4: 
        case 6: 
        case 7: 
        case 8: 
        case 10: 
        case 12: 
        case 18: {
          format = "@NotNull method %s.%s must not return null";
          break;
        }
        default: {
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }
      }
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 4: 
        case 6: 
        case 7: 
        case 8: 
        case 10: 
        case 12: 
        case 18: {
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot";
          break;
        }
        case 5: {
          args[0] = "other";
          break;
        }
        case 9: {
          args[0] = "dbms";
          break;
        }
        case 11: {
          args[0] = "defaultCasing";
          break;
        }
        case 13: {
          args[0] = "grants";
          break;
        }
        case 14: {
          args[0] = "consumer";
          break;
        }
        case 15: 
        case 17: {
          args[0] = "_properties";
          break;
        }
        case 16: {
          args[0] = "_obj";
          break;
        }
        default: {
          args[0] = "meta";
        }
      }
      switch (n) {
        case 1: {
          args[1] = "getCollations";
          break;
        }
        case 2: {
          args[1] = "getSchemas";
          break;
        }
        case 3: {
          args[1] = "getUsers";
          break;
        }
        case 4: {
          args[1] = "getPredecessors";
          break;
        }
        case 6: {
          args[1] = "identity";
          break;
        }
        case 7: {
          args[1] = "getDisplayName";
          break;
        }
        case 8: {
          args[1] = "getDbms";
          break;
        }
        case 10: {
          args[1] = "getDefaultCasing";
          break;
        }
        case 12: {
          args[1] = "getGrants";
          break;
        }
        case 18: {
          args[1] = "getMetaObject";
          break;
        }
        default: {
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot";
        }
      }
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 4: 
        case 6: 
        case 7: 
        case 8: 
        case 10: 
        case 12: 
        case 18: {
          break;
        }
        case 5: {
          args[2] = "getDisplayOrder";
          break;
        }
        case 9: {
          args[2] = "setDbms";
          break;
        }
        case 11: {
          args[2] = "setDefaultCasing";
          break;
        }
        case 13: {
          args[2] = "setGrants";
          break;
        }
        case 14: {
          args[2] = "exportProperties";
          break;
        }
        case 15: 
        case 16: 
        case 17: {
          args[2] = "importProperties";
          break;
        }
        default: {
          args[2] = "<init>";
        }
      }
      String string = String.format(format, args);
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 4: 
        case 6: 
        case 7: 
        case 8: 
        case 10: 
        case 12: 
        case 18: {
          throw new IllegalStateException(string);
        }
      }
      throw new IllegalArgumentException(string);
    }
  }

  /**
   * Entry point for the dialect. It ties Dbms.MARIA to LightRoot.META and creates models through
   * MariaImplModel::new.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<MariaModel>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  /**
   * Root element of a Maria model. Property values live in the delegate. Each setter returns early
   * when the value is unchanged, so modifying(true) runs only on a real change.
   */
  static final class Root extends BaseModel.BaseRoot<MariaRoot> implements MariaRoot {
    /**
     * All three families are created with this root as owner. A new family must also be added to
     * getFamilies, hasChildren and familyOf.
     */
    private final BaseModel.BaseNamingFamily<Collation> myCollations = new BaseModel.BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    private final BaseModel.BaseNamingFamily<Schema> mySchemas;
    private final BaseModel.BaseNamingFamily<User> myUsers;

    private Root(@NotNull MariaImplModel model) {
      // The check runs before super(model). A null model therefore throws IllegalArgumentException
      // naming "model" before the base constructor sees it.
      if (model == null) {
        Root.$$$reportNull$$$0(1);
      }
      super(model);
      this.mySchemas = new BaseModel.BaseNamingFamily<Schema>(this, ObjectKind.SCHEMA, Schema::new);
      this.myUsers = new BaseModel.BaseNamingFamily<User>(this, ObjectKind.USER, User::new);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.ROOT;
      if (objectKind == null) {
        Root.$$$reportNull$$$0(0);
      }
      return objectKind;
    }

    @Override
    @Nullable
    public BasicElement getDasParent() {
      // The parent comes from the base class, which is why the result may be null.
      return this.getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        Root.$$$reportNull$$$0(2);
      }
      this.getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        Root.$$$reportNull$$$0(3);
      }
      // Uses the deserializer of LightRoot.META, because getMetaObject returns that shared object.
      this.getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = MariaGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        Root.$$$reportNull$$$0(4);
      }
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are produced family by family in getFamilies order: all collations, then schemas,
      // then users.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(this.getFamilies()).flatten(Functions.id());
      if (iterable == null) {
        Root.$$$reportNull$$$0(5);
      }
      return iterable;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order decides the order of getChildren. It should stay collation, schema, user to
      // match the META child list.
      List<? extends ModFamily<? extends BasicModElement>> list = Arrays.asList(this.myCollations, this.mySchemas, this.myUsers);
      if (list == null) {
        Root.$$$reportNull$$$0(6);
      }
      return list;
    }

    @Override
    public boolean hasChildren() {
      // Must agree with getFamilies. It is true as soon as any one of the three families is
      // non-empty.
      return !this.myCollations.isEmpty() || !this.mySchemas.isEmpty() || !this.myUsers.isEmpty();
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaCollation> getCollations() {
      BaseModel.BaseNamingFamily<Collation> baseNamingFamily = this.myCollations;
      if (baseNamingFamily == null) {
        Root.$$$reportNull$$$0(13);
      }
      return baseNamingFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaSchema> getSchemas() {
      BaseModel.BaseNamingFamily<Schema> baseNamingFamily = this.mySchemas;
      if (baseNamingFamily == null) {
        Root.$$$reportNull$$$0(14);
      }
      return baseNamingFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaUser> getUsers() {
      BaseModel.BaseNamingFamily<User> baseNamingFamily = this.myUsers;
      if (baseNamingFamily == null) {
        Root.$$$reportNull$$$0(15);
      }
      return baseNamingFamily;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        Root.$$$reportNull$$$0(16);
      }
      // Only COLLATION, SCHEMA and USER have families here. Any other kind, including ROOT,
      // returns null.
      if (kind == ObjectKind.COLLATION) {
        return this.myCollations;
      }
      if (kind == ObjectKind.SCHEMA) {
        return this.mySchemas;
      }
      if (kind == ObjectKind.USER) {
        return this.myUsers;
      }
      return null;
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public boolean isAllowConnections() {
      // These flags are fixed for this root: connections are never allowed, the root is always
      // current and never substituted. The matching setters below ignore their argument.
      return false;
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    @Override
    @NotNull
    public Root getDatabase() {
      // The root is its own database. This null check can never fire.
      Root root = this;
      if (root == null) {
        Root.$$$reportNull$$$0(11);
      }
      return root;
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // A root sits above schemas, so it never has a schema.
      return null;
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      Dbms dbms = this.getDelegate().getDbms();
      if (dbms == null) {
        Root.$$$reportNull$$$0(17);
      }
      return dbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (dbms == null) {
        Root.$$$reportNull$$$0(18);
      }
      // An equal value returns before modifying(true), so setting the current Dbms again changes
      // nothing.
      if (this.getDbms().equals(dbms)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setDbms(dbms);
    }

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      Casing casing = this.getDelegate().getDefaultCasing();
      if (casing == null) {
        Root.$$$reportNull$$$0(19);
      }
      return casing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      if (defaultCasing == null) {
        Root.$$$reportNull$$$0(20);
      }
      if (this.getDefaultCasing().equals(defaultCasing)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setDefaultCasing(defaultCasing);
    }

    @Override
    @Nullable
    public String getDefaultEngine() {
      return this.getDelegate().getDefaultEngine();
    }

    @Override
    public void setDefaultEngine(@Nullable String defaultEngine) {
      // Nullable properties are compared with MariaGeneratedModelUtil.eq rather than equals, so
      // null values can be passed through.
      if (MariaGeneratedModelUtil.eq(this.getDefaultEngine(), defaultEngine)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setDefaultEngine(defaultEngine);
    }

    @Override
    @Nullable
    public String getDefaultTmpEngine() {
      return this.getDelegate().getDefaultTmpEngine();
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String defaultTmpEngine) {
      if (MariaGeneratedModelUtil.eq(this.getDefaultTmpEngine(), defaultTmpEngine)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setDefaultTmpEngine(defaultTmpEngine);
    }

    @Override
    @Nullable
    public Level getExplicitIntrospectionLevel() {
      return this.getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (MariaGeneratedModelUtil.eq(this.getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Override
    @NotNull
    public Grants<MysqlObjectGrant> getGrants() {
      Grants<MysqlObjectGrant> grants = this.getDelegate().getGrants();
      if (grants == null) {
        Root.$$$reportNull$$$0(21);
      }
      return grants;
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
      if (grants == null) {
        Root.$$$reportNull$$$0(22);
      }
      if (this.getGrants().equals(grants)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setGrants(grants);
    }

    @Override
    public boolean isOutdated() {
      return this.getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Like the other setters, an unchanged flag is not recorded as a modification.
      if (this.isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setOutdated(outdated);
    }

    @Override
    @Nullable
    public Version getServerVersion() {
      return this.getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      if (MariaGeneratedModelUtil.eq(this.getServerVersion(), serverVersion)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        Root.$$$reportNull$$$0(23);
      }
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
      JBIterable<? extends BasicElement> predecessors = MariaGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        Root.$$$reportNull$$$0(7);
      }
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        Root.$$$reportNull$$$0(8);
      }
      // Any element that is not a MariaRoot is treated as equal in display order (0).
      if (!(other instanceof MariaRoot)) {
        return 0;
      }
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaRoot)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String string = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (string == null) {
        Root.$$$reportNull$$$0(9);
      }
      return string;
    }

    @Override
    @NotNull
    public String getDisplayName() {
      String string = MariaGeneratedModelUtil.getDisplayName(this);
      if (string == null) {
        Root.$$$reportNull$$$0(10);
      }
      return string;
    }

    @Override
    @NotNull
    public BasicMetaObject getMetaObject() {
      // Root reports the same metadata object as LightRoot.
      BasicMetaObject metaObject = LightRoot.META;
      if (metaObject == null) {
        Root.$$$reportNull$$$0(12);
      }
      return metaObject;
    }

    /**
     * The index grouping is the reverse of the light classes: the listed indexes are argument
     * checks and raise IllegalArgumentException, and every other index is a return check and
     * raises IllegalStateException.
     */
    private static void $$$reportNull$$$0(int n) {
      String format;
      Object[] args = new Object[3];
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 8: 
        case 16: 
        case 18: 
        case 20: 
        case 22: 
        case 23: {
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        }
        default: {
          format = "@NotNull method %s.%s must not return null";
        }
      }
      switch (n) {
        case 1: {
          args[0] = "model";
          break;
        }
        case 2: {
          args[0] = "consumer";
          break;
        }
        case 3: {
          args[0] = "_properties";
          break;
        }
        case 8: {
          args[0] = "other";
          break;
        }
        case 16: {
          args[0] = "kind";
          break;
        }
        case 18: {
          args[0] = "dbms";
          break;
        }
        case 20: {
          args[0] = "defaultCasing";
          break;
        }
        case 22: {
          args[0] = "grants";
          break;
        }
        case 23: {
          args[0] = "oldName";
          break;
        }
        default: {
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Root";
        }
      }
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 8: 
        case 16: 
        case 18: 
        case 20: 
        case 22: 
        case 23: {
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Root";
          break;
        }
        case 4: {
          args[1] = "getDasChildren";
          break;
        }
        case 5: {
          args[1] = "getChildren";
          break;
        }
        case 6: {
          args[1] = "getFamilies";
          break;
        }
        case 7: {
          args[1] = "getPredecessors";
          break;
        }
        case 9: {
          args[1] = "identity";
          break;
        }
        case 10: {
          args[1] = "getDisplayName";
          break;
        }
        case 11: {
          args[1] = "getDatabase";
          break;
        }
        case 12: {
          args[1] = "getMetaObject";
          break;
        }
        case 13: {
          args[1] = "getCollations";
          break;
        }
        case 14: {
          args[1] = "getSchemas";
          break;
        }
        case 15: {
          args[1] = "getUsers";
          break;
        }
        case 17: {
          args[1] = "getDbms";
          break;
        }
        case 19: {
          args[1] = "getDefaultCasing";
          break;
        }
        case 21: {
          args[1] = "getGrants";
          break;
        }
        default: {
          // Index 0, the getKind return check, falls through every default here, so the message
          // names MariaImplModel$Root.getKind.
          args[1] = "getKind";
        }
      }
      switch (n) {
        case 1: {
          args[2] = "<init>";
          break;
        }
        case 2: {
          args[2] = "exportProperties";
          break;
        }
        case 3: {
          args[2] = "importProperties";
          break;
        }
        case 8: {
          args[2] = "getDisplayOrder";
          break;
        }
        case 16: {
          args[2] = "familyOf";
          break;
        }
        case 18: {
          args[2] = "setDbms";
          break;
        }
        case 20: {
          args[2] = "setDefaultCasing";
          break;
        }
        case 22: {
          args[2] = "setGrants";
          break;
        }
        case 23: {
          args[2] = "handleRename";
          break;
        }
        // For return checks args[2] stays null. Their format has only two placeholders, so
        // String.format ignores it.
        default: {
          break;
        }
      }
      String string = String.format(format, args);
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 8: 
        case 16: 
        case 18: 
        case 20: 
        case 22: 
        case 23: {
          throw new IllegalArgumentException(string);
        }
      }
      // Reached only for return-value indexes, since every argument index has already thrown.
      throw new IllegalStateException(string);
    }
  }
}
