package com.intellij.database.dialects.mysql.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseGrantsHolder;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex;
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrantController;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlSslType;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicHideableObject;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicLogin;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModHideableObject;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModLogin;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicMultiLevelSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.RoutineSqlAccess;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.math.BigInteger;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final @NotNull BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  protected MysqlImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }

  @Override
  public @NotNull BasicMetaModel<MysqlModel> getMetaModel() {
    return META;
  }

  private final Root myRoot = new Root(this);

  // Binds reference properties to the meta objects they are resolved against
  static {
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.META.getReference(MysqlSchema.COLLATION_REF), false,
      LightRoot.META, LightRoot.LightCollation.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.META.getReference(MysqlTable.COLLATION_REF), false,
      LightRoot.META, LightRoot.LightCollation.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightTableColumn.META.getReference(MysqlTableColumn.COLLATION_REF), false,
      LightRoot.META, LightRoot.LightCollation.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(MysqlForeignKey.REF_KEY_REF), false,
      LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(MysqlForeignKey.REF_TABLE_REF),
      LightRoot.LightSchema.LightTable.LightKey.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(MysqlForeignKey.REF_TABLE_REF), false,
      LightRoot.META, LightRoot.LightSchema.LightTable.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightKey.META.getReference(MysqlKey.UNDERLYING_INDEX_REF), false,
      LightRoot.LightSchema.LightTable.META, LightRoot.LightSchema.LightTable.LightIndex.META);
  }

  @Override
  public @NotNull MysqlRoot getRoot() {
    return myRoot;
  }

  final static class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {

    LightRoot(@NotNull BasicMetaObject<MysqlRoot> meta) {
      super();
      // The root is created through META only; any other meta object would pair this instance with
      // the wrong property table.
      assert META == meta : "Invalid meta passed";
    }

    @Override
    public @Nullable BasicModRoot getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<MysqlRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    private int myHashCode;

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    /**
     * The root exposes no child families, which is consistent with hasChildren returning false.
     */
    @Override
    public @NotNull ModNamingFamily<MysqlCollation> getCollations() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<MysqlSchema> getSchemas() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<MysqlUser> getUsers() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not MySQL roots are treated as equal in display order.
      return other instanceof MysqlRoot ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlRoot) other) : 0;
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
    public boolean isAllowConnections() {
      return false;
    }

    @Override
    public void setAllowConnections(boolean value) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean value) {
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean value) {
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    // Outdated and ExplicitIntrospectionLevel are packed into one byte
    private byte _compact0 = (byte) (
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),  2,  4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null),  0,  3)
    );

    private @NotNull Dbms myDbms = validateDbms(Dbms.MYSQL);

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Every setter checks the frozen state first, so a frozen model rejects the change before
      // any field is modified.
      checkFrozen();
      myDbms = validateDbms(dbms);
    }

    private @NotNull Casing myDefaultCasing = UNKNOWN_CASING;

    @Override
    public @NotNull Casing getDefaultCasing() {
      return myDefaultCasing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      checkFrozen();
      myDefaultCasing = defaultCasing;
    }

    private @Nullable String myDefaultEngine = null;

    @Override
    public @Nullable String getDefaultEngine() {
      return myDefaultEngine;
    }

    @Override
    public void setDefaultEngine(@Nullable String defaultEngine) {
      checkFrozen();
      // The string is passed through deduplicateNullable before storing, and null remains allowed
      // and means no engine is set.
      myDefaultEngine = MysqlGeneratedModelUtil.deduplicateNullable(defaultEngine);
    }

    private @Nullable String myDefaultTmpEngine = null;

    @Override
    public @Nullable String getDefaultTmpEngine() {
      return myDefaultTmpEngine;
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String defaultTmpEngine) {
      checkFrozen();
      myDefaultTmpEngine = MysqlGeneratedModelUtil.deduplicateNullable(defaultTmpEngine);
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      // The level occupies bits 0 to 2 of the shared byte, so writes go through applyCompact to
      // leave the Outdated bits at 2 to 4 untouched; widening either range without moving the
      // other would corrupt both values.
      return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      checkFrozen();
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 0, 3);
    }

    private @NotNull Grants<MysqlObjectGrant> myGrants = MysqlObjectGrantController.INSTANCE.getNoGrants();

    @Override
    public @NotNull Grants<MysqlObjectGrant> getGrants() {
      return myGrants;
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
      checkFrozen();
      myGrants = grants;
    }

    @Override
    public boolean isOutdated() {
      // Reads the bits shared with the introspection level; the default of false is also why
      // exportProperties writes Outdated only when it is true.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      // Written with applyCompact rather than a plain store so the introspection level held in the
      // low bits of the same byte survives.
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
    }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      checkFrozen();
      myServerVersion = serverVersion;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
      Dbms dbms = getDbms();
      // Each property is exported only when it differs from the default that importProperties
      // restores for a missing key, so the exported text stays minimal and the round trip is
      // lossless; changing a default here requires the same change in importProperties and
      // _PROPERTIES.
      if (dbms != null && !MysqlGeneratedModelUtil.eq(dbms, Dbms.MYSQL)) _properties.accept("Dbms", PropertyConverter.export(dbms));
      Casing defaultCasing = getDefaultCasing();
      if (defaultCasing != null && !MysqlGeneratedModelUtil.eq(defaultCasing, UNKNOWN_CASING)) _properties.accept("DefaultCasing", PropertyConverter.export(defaultCasing));
      String defaultEngine = getDefaultEngine();
      if (defaultEngine != null) _properties.accept("DefaultEngine", PropertyConverter.export(defaultEngine));
      String defaultTmpEngine = getDefaultTmpEngine();
      if (defaultTmpEngine != null) _properties.accept("DefaultTmpEngine", PropertyConverter.export(defaultTmpEngine));
      Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
      if (explicitIntrospectionLevel != null) _properties.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
      Grants<MysqlObjectGrant> grants = getGrants();
      // Only grants that differ from the shared no-grants value are exported; import restores that
      // value when the key is absent.
      if (grants != null && !MysqlGeneratedModelUtil.eq(grants, MysqlObjectGrantController.INSTANCE.getNoGrants())) _properties.accept("Grants", PropertyConverter.export(grants));
      boolean outdated = isOutdated();
      if (outdated) _properties.accept("Outdated", PropertyConverter.export(outdated));
      Version serverVersion = getServerVersion();
      if (serverVersion != null) _properties.accept("ServerVersion", PropertyConverter.export(serverVersion));
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    static void importProperties(@NotNull MysqlRoot _o, @NotNull NameValueGetter<String> _properties) {
      // All values are read before any setter runs, and every setter is called even for absent
      // keys, so importing into an existing root resets unlisted properties to their defaults
      // instead of keeping stale values.
      String dbms = _properties.get("Dbms");
      String defaultCasing = _properties.get("DefaultCasing");
      String defaultEngine = _properties.get("DefaultEngine");
      String defaultTmpEngine = _properties.get("DefaultTmpEngine");
      String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
      String grants = _properties.get("Grants");
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      // Missing keys fall back to the same defaults the field initializers and _PROPERTIES use,
      // keeping import, export and the meta properties consistent.
      _o.setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.MYSQL);
      _o.setDefaultCasing(defaultCasing != null ? PropertyConverter.importCasing(defaultCasing) : UNKNOWN_CASING);
      _o.setDefaultEngine(defaultEngine != null ? PropertyConverter.importString(defaultEngine) : null);
      _o.setDefaultTmpEngine(defaultTmpEngine != null ? PropertyConverter.importString(defaultTmpEngine) : null);
      _o.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
      _o.setGrants(grants != null ? MysqlBasePropertyConverter.importGrantsMysqlObjectGrant(grants) : MysqlObjectGrantController.INSTANCE.getNoGrants());
      _o.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _o.setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
    }

    /**
     * The defaults listed here must match the field initializers and the fallbacks in
     * importProperties; AllowConnections, Current and Substituted are fixed by this root, so their
     * setters ignore writes.
     */
    static final BasicMetaProperty<MysqlRoot, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<MysqlRoot, Boolean>(ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 3),
      new BasicMetaProperty<MysqlRoot, Boolean>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 3),
      new BasicMetaProperty<MysqlRoot, Dbms>(DBMS, Dbms.MYSQL, BasicRoot::getDbms, BasicModRoot::setDbms, 1),
      new BasicMetaProperty<MysqlRoot, Casing>(DEFAULT_CASING, UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 0),
      new BasicMetaProperty<MysqlRoot, String>(DEFAULT_ENGINE, null, MysqlBaseRoot::getDefaultEngine, MysqlBaseRoot::setDefaultEngine, 0),
      new BasicMetaProperty<MysqlRoot, String>(DEFAULT_TMP_ENGINE, null, MysqlBaseRoot::getDefaultTmpEngine, MysqlBaseRoot::setDefaultTmpEngine, 0),
      new BasicMetaProperty<MysqlRoot, Level>(EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1),
      new BasicMetaProperty<MysqlRoot, Grants<MysqlObjectGrant>>(GRANTS, MysqlObjectGrantController.INSTANCE.getNoGrants(), MysqlBaseGrantsHolder::getGrants, MysqlBaseGrantsHolder::setGrants, 1),
      new BasicMetaProperty<MysqlRoot, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<MysqlRoot, Version>(SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1),
      new BasicMetaProperty<MysqlRoot, Boolean>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 3)
    };

    /**
     * The root holds no references of its own, so there is no reference table.
     */
    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    /**
     * A collation sits directly under the root. It has no parent family and no schema, and it
     * never has children.
     */
    static final class LightCollation extends BaseModel.LightBaseRegularElement implements MysqlCollation {
      private int myHashCode;

      /**
       * Only the shared META may build this object. Any other meta object trips the assertion when
       * assertions are on.
       */
      LightCollation(@NotNull BasicMetaObject<MysqlCollation> meta) {
        assert META == meta: "Invalid meta passed";
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<MysqlCollation> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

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
      @NotNull
      public boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        // Elements of another kind rank equal (0) with a collation, so only collations are ordered
        // against each other.
        if (!(other instanceof MysqlCollation)) return 0;
        return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlCollation)other);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      @NotNull
      public String getDisplayName() {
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
      @Nullable
      public String getCharset() {
        return myCharset;
      }

      /**
       * Each setter calls checkFrozen before it writes, so the frozen check always runs before the
       * state changes.
       */
      @Override
      public void setCharset(@Nullable String charset) {
        checkFrozen();
        // Equal charset strings are deduplicated so repeated values can share one instance. Null
        // is allowed here.
        myCharset = MysqlGeneratedModelUtil.deduplicateNullable(charset);
      }

      /**
       * Five flags share the byte _compact0, one bit each: DefaultForCharset is bit 0 (mask 1),
       * Outdated bit 1 (mask 2), NameQuoted bit 2 (mask 4), NameScripted bit 3 (mask 8) and
       * NameSurrogate bit 4 (mask 16). A new flag must use a free bit, and its shift and mask must
       * agree, since mask = 1 << shift.
       */
      @Override
      public boolean isDefaultForCharset() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
      }

      @Override
      public void setDefaultForCharset(boolean defaultForCharset) {
        checkFrozen();
        // applyCompact replaces only the bits under the mask, so the other flags in the byte keep
        // their values. For example, setting this flag to true on 0b00100 gives 0b00101.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(defaultForCharset), 0, 1);
      }

      @NotNull
      @Override
      public String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        // Name is not nullable. Without an explicit name it holds ModelConsts.NO_NAME.
        myName = MysqlGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their defaults are exported: a null charset, false flags and
       * the NO_NAME placeholder are left out. importProperties puts those same defaults back for
       * missing keys, so an export followed by an import gives the same state.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String charset = getCharset();
        if (charset != null) consumer.accept("Charset", PropertyConverter.export(charset));
        boolean defaultForCharset = isDefaultForCharset();
        if (defaultForCharset) consumer.accept("DefaultForCharset", PropertyConverter.export(defaultForCharset));
        String name = getName();
        if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Static so the import can run on any MysqlCollation, not only on this class. META passes it
       * as the importer. Every property is set, so a key missing from the input resets that value
       * to its default instead of leaving the old one.
       */
      static void importProperties(@NotNull MysqlCollation _obj, @NotNull NameValueGetter<String> _properties) {
        String charset = _properties.get("Charset");

        String defaultForCharset = _properties.get("DefaultForCharset");

        String name = _properties.get("Name");

        String nameQuoted = _properties.get("NameQuoted");

        String nameScripted = _properties.get("NameScripted");

        String nameSurrogate = _properties.get("NameSurrogate");

        String outdated = _properties.get("Outdated");

        _obj.setCharset(charset != null ? PropertyConverter.importString(charset) : null);
        _obj.setDefaultForCharset(defaultForCharset != null ? PropertyConverter.importBoolean(defaultForCharset) : false);
        // A missing name becomes NO_NAME, never null, because name is @NotNull.
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * All five flags start false. The shifts and masks here must match the ones the accessors
       * use.
       */
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

      /**
       * Meta properties for collations: each entry gives the property, its default value, a getter
       * and a setter. The defaults must agree with the field initialisers and with the import
       * fallbacks.
       */
      static final BasicMetaProperty<MysqlCollation, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<MysqlCollation, String>(CHARSET, null, MysqlBaseCollation::getCharset, MysqlBaseCollation::setCharset, 0),
        new BasicMetaProperty<MysqlCollation, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<MysqlCollation, Boolean>(DEFAULT_FOR_CHARSET, false, MysqlBaseCollation::isDefaultForCharset, MysqlBaseCollation::setDefaultForCharset, 0),
        new BasicMetaProperty<MysqlCollation, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<MysqlCollation, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<MysqlCollation, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<MysqlCollation, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<MysqlCollation, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
      };
      /**
       * Collations hold no references to other elements.
       */
      static final BasicMetaProperty<MysqlCollation, ?>[] _REFERENCES = null;
      static BasicMetaObject<MysqlCollation> META = new BasicMetaObject<MysqlCollation>(ObjectKind.COLLATION, MysqlCollation.class, LightCollation::new, LightCollation::importProperties, LightCollation._PROPERTIES, LightCollation._REFERENCES, null);
      @Override
      @NotNull
      public BasicMetaObject<MysqlCollation> getMetaObject() {
        return META;
      }
      @Nullable
      private String myCharset;
    }

    /**
     * A schema is its own schema and sits directly under the root. Routines, events, tables and
     * views always return the shared empty family, so this model never stores those children.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;

      /**
       * The same meta check applies as for collations: only LightSchema.META may build this
       * object.
       */
      LightSchema(@NotNull BasicMetaObject<MysqlSchema> meta) {
        assert META == meta: "Invalid meta passed";
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<MysqlSchema> getParentFamily() {
        return null;
      }

      @Override
      public MysqlSchema getSchema() {
        return this;
      }

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      @Override
      @NotNull
      public ModNamingFamily<MysqlRoutine> getRoutines() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<MysqlEvent> getEvents() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<MysqlTable> getTables() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<MysqlView> getViews() {
        return BaseModel.NullFamily.INSTANCE;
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
      @NotNull
      public boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        if (!(other instanceof MysqlSchema)) return 0;
        return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlSchema)other);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      @NotNull
      public String getDisplayName() {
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

      /**
       * Substitution is not kept for schemas: the setter does nothing and isSubstituted always
       * answers false.
       */
      @Override
      public void setSubstituted(boolean substituted) {
        // intentionally ignored
      }

      @Override
      public boolean isSubstituted() {
        return false;
      }


      /**
       * The short _compact0 packs three nullable-enum fields of two bits each and five boolean
       * bits. The two-bit fields sit at shift 0 (mask 3), shift 2 (mask 12, auto introspection
       * level) and shift 4 (mask 48, explicit introspection level). The boolean bits are 6 through
       * 10 (masks 64 to 1024), and Current is bit 6. Two bits give four codes for each enum field,
       * null included. All fields start at null or false.
       */
      private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 48)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

      @Nullable
      @Override
      public Level getAutoIntrospectionLevel() {
        // The two bits at mask 12 are shifted down and decoded as a Level through T_LEVEL. The
        // stored code can be null.
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
        checkFrozen();
        // Only bits 2 and 3 are rewritten. The explicit level at bits 4 and 5 and every other flag
        // stay as they were.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(autoIntrospectionLevel), 2, 12);
      }

      @Override
      public boolean isCurrent() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }

      @Override
      public void setCurrent(boolean current) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 6, 64);
      }

      @Nullable
      @Override
      public Level getExplicitIntrospectionLevel() {
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 48), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 4, 48);
      }


      /**
       * Grants start as the controller's shared no-grants value, never null.
       */
      @NotNull
      private Grants<MysqlObjectGrant> myGrants = MysqlObjectGrantController.INSTANCE.getNoGrants();

      @NotNull
      @Override
      public Grants<MysqlObjectGrant> getGrants() {
        return myGrants;
      }

      /**
       * The grants object is stored as given, with no deduplication, unlike the string properties.
       */
      @Override
      public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
        checkFrozen();
        myGrants = grants;
      }

      @Nullable
      private Instant myLastIntrospectionLocalTimestamp = null;

      private int myLastIntrospectionVersion = 0;

      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @Nullable
      public Level getLastIntrospectionLevel() {
        // The level is read from bits 0-1 (mask 3) of the packed flags, so its code must fit in
        // two bits. A code that decodes as "absent" gives null.
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
        checkFrozen();
        // Rewrites only bits 0-1 of the packed field and leaves the name and outdated flags in
        // bits 7-10 unchanged.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(lastIntrospectionLevel), 0, 3);
      }

      @Nullable
      @Override
      public Instant getLastIntrospectionLocalTimestamp() {
        return myLastIntrospectionLocalTimestamp;
      }

      @Override
      public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
        checkFrozen();
        myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
      }

      @Override
      public int getLastIntrospectionVersion() {
        return myLastIntrospectionVersion;
      }

      @Override
      public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
        checkFrozen();
        myLastIntrospectionVersion = lastIntrospectionVersion;
      }

      @Override
      @NotNull
      public String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        // Names pass through the same deduplication as the field's default value, so equal names
        // can share one stored string instance.
        myName = MysqlGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        // Each name flag owns a single bit: quoted at bit 8 (256), scripted at bit 9 (512),
        // surrogate at bit 10 (1024). Outdated uses bit 7 (128). The shift and mask in a getter
        // must match those in its setter.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 8, 256);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 9, 512);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 10, 1024);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 128);
      }

      @Override
      public @Nullable MysqlCollation getCollation() {
        // Always returns null; callers have to go through getCollationRef or getCollationRefInfo
        // to reach the collation.
        return null;
      }

      @Override
      @Nullable
      public BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() {
        // Wraps whatever reference is currently stored, which may be null, together with its meta
        // key.
        return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
      }

      @Override
      public boolean hasChildren() {
        // Always reports no children, whatever the model holds.
        return false;
      }

      private BasicReference myCollation = null;

      @Override
      @Nullable
      public BasicReference getCollationRef() {
        return myCollation;
      }

      @Override
      public void setCollationRef(@Nullable BasicReference ref) {
        // Unlike the other setters, this one does not call checkFrozen, so it also runs on a
        // frozen object.
        myCollation = ref;
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Every key is read up front, then each setter runs in turn. A key that is absent resets its
       * property to the default that exportProperties leaves out: null levels, false flags, the
       * no-grants value, version 0 and NO_NAME. Export followed by import therefore restores an
       * equal object. Each setter checks whether the object is frozen, so importing into a frozen
       * object fails at the first setter.
       */
      static void importProperties(@NotNull MysqlSchema _obj, @NotNull NameValueGetter<String> _properties) {
        final String autoIntrospectionLevel = _properties.get("AutoIntrospectionLevel");
        final String current = _properties.get("Current");
        final String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
        final String grants = _properties.get("Grants");
        final String lastIntrospectionLevel = _properties.get("LastIntrospectionLevel");
        final String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
        final String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
        final String name = _properties.get("Name");
        final String nameQuoted = _properties.get("NameQuoted");
        final String nameScripted = _properties.get("NameScripted");
        final String nameSurrogate = _properties.get("NameSurrogate");
        final String outdated = _properties.get("Outdated");
        _obj.setAutoIntrospectionLevel((autoIntrospectionLevel != null) ? PropertyConverter.importLevel(autoIntrospectionLevel) : null);
        _obj.setCurrent((current != null) ? PropertyConverter.importBoolean(current) : false);
        _obj.setExplicitIntrospectionLevel((explicitIntrospectionLevel != null) ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
        _obj.setGrants((grants != null) ? MysqlBasePropertyConverter.importGrantsMysqlObjectGrant(grants) : MysqlObjectGrantController.INSTANCE.getNoGrants());
        _obj.setLastIntrospectionLevel((lastIntrospectionLevel != null) ? PropertyConverter.importLevel(lastIntrospectionLevel) : null);
        _obj.setLastIntrospectionLocalTimestamp((lastIntrospectionLocalTimestamp != null) ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
        _obj.setLastIntrospectionVersion((lastIntrospectionVersion != null) ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
        _obj.setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
        // The collation reference is read from the same property map through the shared reference
        // importer, keyed by COLLATION_REF, so its key format has to match what exportReference
        // writes.
        _obj.setCollationRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
      }

      /**
       * Writes only values that differ from their defaults, for example a version of 0 or a false
       * flag is not emitted. This keeps the output short and relies on importProperties supplying
       * the same defaults when a key is absent. Changing a default means changing both methods and
       * the matching _PROPERTIES entry.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        Level aautoIntrospectionLevel = getAutoIntrospectionLevel();
        if (aautoIntrospectionLevel != null) consumer.accept("AutoIntrospectionLevel", PropertyConverter.export(aautoIntrospectionLevel));
        boolean acurrent = isCurrent();
        if (acurrent) consumer.accept("Current", PropertyConverter.export(acurrent));
        Level aexplicitIntrospectionLevel = getExplicitIntrospectionLevel();
        if (aexplicitIntrospectionLevel != null) consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(aexplicitIntrospectionLevel));
        Grants<MysqlObjectGrant> agrants = getGrants();
        // Grants equal to the no-grants value are skipped, the same as other defaults.
        if (agrants != null && !MysqlGeneratedModelUtil.eq(agrants, MysqlObjectGrantController.INSTANCE.getNoGrants())) consumer.accept("Grants", PropertyConverter.export(agrants));
        Level alastIntrospectionLevel = getLastIntrospectionLevel();
        if (alastIntrospectionLevel != null) consumer.accept("LastIntrospectionLevel", PropertyConverter.export(alastIntrospectionLevel));
        Instant alastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
        if (alastIntrospectionLocalTimestamp != null) consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(alastIntrospectionLocalTimestamp));
        int alastIntrospectionVersion = getLastIntrospectionVersion();
        if (alastIntrospectionVersion != 0) consumer.accept("LastIntrospectionVersion", PropertyConverter.export(alastIntrospectionVersion));
        String aname = getName();
        // NO_NAME counts as the default and is not written; import puts it back when "Name" is
        // missing.
        if (aname != null && !MysqlGeneratedModelUtil.eq(aname, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(aname));
        boolean anameQuoted = isNameQuoted();
        if (anameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(anameQuoted));
        boolean anameScripted = isNameScripted();
        if (anameScripted) consumer.accept("NameScripted", PropertyConverter.export(anameScripted));
        boolean anameSurrogate = isNameSurrogate();
        if (anameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(anameSurrogate));
        boolean aoutdated = isOutdated();
        if (aoutdated) consumer.accept("Outdated", PropertyConverter.export(aoutdated));
        BasicReference acollationRef = getCollationRef();
        // The reference is always passed on to the exporter, even when null, and the exporter
        // decides what gets written.
        MysqlGeneratedModelUtil.refImporter().exportReference(acollationRef, COLLATION_REF, consumer);
      }

      /**
       * Each entry pairs a property with its default, getter and setter. These defaults have to
       * match the import and export fallbacks above. The final integer differs between entries (0
       * for name properties, 1 or 2 for the rest); its meaning is defined by BasicMetaProperty.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(LightSchema.AUTO_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getAutoIntrospectionLevel, BasicModMultiLevelSchema::setAutoIntrospectionLevel, 1), new BasicMetaProperty<>(LightSchema.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(LightSchema.CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1), new BasicMetaProperty<>(LightSchema.EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1), new BasicMetaProperty<>(LightSchema.GRANTS, MysqlObjectGrantController.INSTANCE.getNoGrants(), MysqlBaseGrantsHolder::getGrants, MysqlBaseGrantsHolder::setGrants, 1), new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getLastIntrospectionLevel, BasicModMultiLevelSchema::setLastIntrospectionLevel, 1), new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LOCAL_TIMESTAMP, null, BasicSchema::getLastIntrospectionLocalTimestamp, BasicModSchema::setLastIntrospectionLocalTimestamp, 1), new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_VERSION, 0, BasicSchema::getLastIntrospectionVersion, BasicModSchema::setLastIntrospectionVersion, 1), new BasicMetaProperty<>(LightSchema.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(LightSchema.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(LightSchema.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightSchema.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(LightSchema.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), new BasicMetaProperty<>(LightSchema.SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1),};

      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0),};

      static final class LightRoutine extends LightBaseRegularElement implements MysqlRoutine {
        private int myHashCode;
        /**
         * Initial packed state of a routine, one field per slice: booleans at bits 7-11 (masks
         * 128-2048), a boolean at bit 6 (mask 64) that starts true, a nullable enum in bits 4-5
         * (mask 48), the routine kind in bits 2-3 (mask 12) starting at NONE, and SQL access in
         * bits 0-1 (mask 3) starting at CONTAINS_SQL. Each mask equals its bit width shifted by
         * its offset, e.g. 3 << 4 = 48, so the slices never overlap.
         */
        private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 2048) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(true), 6, 64) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 48) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(RoutineSqlAccess.CONTAINS_SQL), 0, 3));

        LightRoutine(@NotNull BasicMetaObject<MysqlRoutine> meta) {
          // Guards against building the object from another kind's meta; this check runs only when
          // assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Nullable
        private String myComment = null;

        /**
         * Always returns null, so this routine has no parent schema through this accessor.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MysqlRoutine> getParentFamily() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        public MysqlSchema getSchema() {
          // Always returns null, the same as getParent.
          return null;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<MysqlArgument> getArguments() {
          // Returns the shared null family instead of a per-routine argument list.
          return BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return MysqlGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return MysqlGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement another) {
          // Comparing against anything other than a routine counts as equal order (0).
          if (!(another instanceof MysqlRoutine)) return 0;
          return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlRoutine)another);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName() {
          return MysqlGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return MysqlGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Converts varargs to a list and delegates to the list overload; an empty call stores an
          // empty list.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        @Nullable
        public CompositeText getSourceText() {
          return MysqlGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MysqlGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Every setter calls checkFrozen first, so no field changes once the element is frozen.
          checkFrozen();
          // Strings pass through deduplicateNullable so equal values can share one instance; null
          // is kept as null.
          this.myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Nullable
        private String myDefiner = null;

        @Nullable
        @Override
        public String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          checkFrozen();
          this.myDefiner = MysqlGeneratedModelUtil.deduplicateNullable(definer);
        }

        @Nullable
        @Override
        public Level getDetailsLevel() {
          // Details level takes the two bits under mask 0b110000 (positions 4 and 5), and the
          // value is shifted by 4. Nullable encoding lets one of the codes stand for "no level".
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 0b110000), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // Setter and getter must use the same offset and mask; a change to one without the other
          // corrupts neighbouring flags.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 4, 0b110000);
        }

        @Override
        public boolean isDeterministic() {
          // Each boolean takes one bit. The offset equals the bit index of its mask, for example 7
          // with 0b10000000.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0b10000000));
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deterministic), 7, 0b10000000);
        }

        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          this.myName = MysqlGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0b1000000000));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 9, 0b1000000000);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 0b10000000000));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 10, 0b10000000000);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 0b100000000000));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 11, 0b100000000000);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0b100000000));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 8, 0b100000000);
        }

        @NotNull
        @Override
        public DasRoutine.Kind getRoutineKind() {
          // Routine kind takes bits 2–3 (mask 0b1100), so at most four kinds fit in this field.
          DasRoutine.Kind kind =
            PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 2, 0b1100), PropertyConverter.T_DAS_ROUTINE_KIND);
          return kind;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(routineKind), 2, 0b1100);
        }

        @Override
        public boolean isSecurityDefiner() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0b1000000));
        }

        @Override
        public void setSecurityDefiner(boolean securityDefiner) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(securityDefiner), 6, 0b1000000);
        }

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          this.mySourceTextLength = sourceTextLength;
        }

        @Override
        @NotNull
        public RoutineSqlAccess getSqlAccess() {
          // SQL access takes the lowest two bits (mask 0b11, offset 0). Any change to this layout
          // has to be repeated in setSqlAccess.
          RoutineSqlAccess savedAccess =
            PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0b11), PropertyConverter.T_ROUTINE_SQL_ACCESS);
          return savedAccess;
        }

        @Override
        public void setSqlAccess(@NotNull RoutineSqlAccess sqlAccess) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(sqlAccess), 0, 0b11);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults. The same defaults are restored by
         * importProperties, so an omitted key round-trips to the same state.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          String definer = getDefiner();
          if (definer != null) {
            consumer.accept("Definer", PropertyConverter.export(definer));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          boolean deterministic = isDeterministic();
          // Booleans that default to false are written only when true.
          if (deterministic) {
            consumer.accept("Deterministic", PropertyConverter.export(deterministic));
          }
          String name = getName();
          // The placeholder NO_NAME is treated as "no name" and is not exported.
          if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          DasRoutine.Kind routineKind = getRoutineKind();
          // NONE is the default kind, so it is skipped on export.
          if (routineKind != null && !MysqlGeneratedModelUtil.eq(routineKind, DasRoutine.Kind.NONE)) {
            consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          }
          boolean securityDefiner = isSecurityDefiner();
          // The check is inverted because securityDefiner defaults to true. Only false is
          // exported, and import restores true when the key is absent.
          if (!securityDefiner) {
            consumer.accept("SecurityDefiner", PropertyConverter.export(securityDefiner));
          }
          int sourceTextLength = getSourceTextLength();
          // Zero is the default length and is omitted.
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          RoutineSqlAccess sqlAccess = getSqlAccess();
          // CONTAINS_SQL is the default access and is omitted. Import falls back to it when the
          // key is missing.
          if (sqlAccess != null && !MysqlGeneratedModelUtil.eq(sqlAccess, RoutineSqlAccess.CONTAINS_SQL)) {
            consumer.accept("SqlAccess", PropertyConverter.export(sqlAccess));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          // Delegates to the static form so META can import through a method reference without an
          // instance method.
          importProperties(this, _properties);
        }

        /**
         * Reads every key first, then applies them. An absent key resets the property to its
         * default rather than leaving the old value, so a partial map still overwrites all fields.
         */
        static void importProperties(@NotNull MysqlRoutine _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String definer = _properties.get("Definer");
          String detailsLevel = _properties.get("DetailsLevel");
          String deterministic = _properties.get("Deterministic");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String routineKind = _properties.get("RoutineKind");
          String securityDefiner = _properties.get("SecurityDefiner");
          String sourceTextLength = _properties.get("SourceTextLength");
          String sqlAccess = _properties.get("SqlAccess");
          // Nullable strings stay null when absent.
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          // The defaults used here must match the export conditions and the defaults in
          // _PROPERTIES, or a round trip changes values.
          _obj.setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
          // A missing name becomes NO_NAME, keeping the @NotNull contract of getName.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
          // true here matches the inverted export check for SecurityDefiner.
          _obj.setSecurityDefiner(securityDefiner != null ? PropertyConverter.importBoolean(securityDefiner) : true);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSqlAccess(sqlAccess != null ? PropertyConverter.importRoutineSqlAccess(sqlAccess) : RoutineSqlAccess.CONTAINS_SQL);
        }

        /**
         * Property table in alphabetical order. Each entry gives the default value, getter, setter
         * and a flags integer; the entries marked 0b11 or 2 are source-related properties that
         * this class does not store in fields.
         */
        static final BasicMetaProperty<MysqlRoutine, ?>[] _PROPERTIES = new BasicMetaProperty[] {
          new BasicMetaProperty<MysqlRoutine, String>(LightRoutine.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<MysqlRoutine, String>(LightRoutine.DEFINER, null, MysqlBaseRoutine::getDefiner, MysqlBaseRoutine::setDefiner, 0),
          new BasicMetaProperty<MysqlRoutine, Level>(LightRoutine.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 0),
          new BasicMetaProperty<MysqlRoutine, List<SourceError>>(LightRoutine.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (target, value) -> ((BasicModSourceAware)target).setErrors((List)value), 0b11),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 0b11),
          new BasicMetaProperty<MysqlRoutine, String>(LightRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 0b11),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<MysqlRoutine, DasRoutine.Kind>(LightRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.SECURITY_DEFINER, true, MysqlBaseRoutine::isSecurityDefiner, MysqlBaseRoutine::setSecurityDefiner, 0),
          new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<MysqlRoutine, Integer>(LightRoutine.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<MysqlRoutine, RoutineSqlAccess>(LightRoutine.SQL_ACCESS, RoutineSqlAccess.CONTAINS_SQL, MysqlBaseRoutine::getSqlAccess, MysqlBaseRoutine::setSqlAccess, 0),
          new BasicMetaProperty<MysqlRoutine, Boolean>(LightRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 0b11)
        };

        static final BasicMetaProperty<MysqlRoutine, ?>[] _REFERENCES = null;

        /**
         * The routine's meta lists argument meta as its child kind.
         */
        static BasicMetaObject<MysqlRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, MysqlRoutine.class, LightRoutine::new, LightRoutine::importProperties, LightRoutine._PROPERTIES, LightRoutine._REFERENCES, new BasicMetaObject[]{LightArgument.META});

        /**
         * Argument element. Its META has no child kinds, so arguments are leaves.
         */
        static final class LightArgument extends BaseModel.LightBaseRegularElement implements MysqlArgument {

          private int myHashCode;

          LightArgument(@NotNull BasicMetaObject<MysqlArgument> meta) {
            // Guards against building an argument with another kind's meta. It is checked only
            // when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Parent, parent family and schema all return null here, so callers must handle a null
           * parent for arguments.
           */
          @Nullable
          @Override
          public Routine getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<MysqlArgument> getParentFamily() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          /**
           * Stores the hash code computed elsewhere; getStoredHashCode just returns it.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Nullable
          @Override
          public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of other kinds are treated as equal in display order (0), not as an error.
            if (!(other instanceof MysqlArgument)) {
              return 0;
            }
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlArgument)other);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @NotNull
          @Override
          public String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return MysqlGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            MysqlGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Direction defaults to IN in the low three bits (mask 0b111). The four flags after it
           * each take one bit at offsets 3–6 and start as false.
           */
          private byte _compact0 = (byte) (0
            | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 0b111)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0b1000)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0b10000)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0b100000)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0b1000000)
          );
          /**
           * Each entry pairs a property with its default, getter and setter. The defaults here
           * must agree with the fallbacks in importProperties and the skip checks in
           * exportProperties, or a value could be dropped on export and come back different on
           * import.
           */
          static final BasicMetaProperty<MysqlArgument, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(ARGUMENT_DIRECTION, ArgumentDirection.IN, BasicArgument::getArgumentDirection, BasicModArgument::setArgumentDirection, 0),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
          };
          @Override
          @NotNull
          public ArgumentDirection getArgumentDirection() {
            // Argument direction sits in the lowest bits of _compact0, read through mask 7 (bits
            // 0-2), so at most eight direction values fit. The boolean flags start at bit 3, so
            // widening this field means moving them too.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_ARGUMENT_DIRECTION);
          }

          @Override
          public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
            // Every setter checks the frozen state before writing, so a frozen argument cannot
            // change.
            checkFrozen();
            // Only bits 0-2 are rewritten, leaving the flag bits 3-6 as they were. The int result
            // is cast back to byte, which is lossless because no packed field goes past bit 6.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
          }

          @Nullable
          private String myDefaultExpression = null;
          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            checkFrozen();
            // Strings are passed through deduplication so equal texts can share one instance. A
            // null expression stays null.
            myDefaultExpression = MysqlGeneratedModelUtil.deduplicateNullable(defaultExpression);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            return myName;
          }


          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names are deduplicated as well, since many elements repeat the same name.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // NameQuoted is bit 4 (mask 16). The shift and the mask must match: 16 is 1 << 4, and
            // a mismatch would read a neighbouring flag.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // The setter has to use the same shift and mask as isNameQuoted, or the stored bit and
            // the read bit drift apart.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
          }

          @Override
          public boolean isNameScripted() {
            // NameScripted is bit 5 (mask 32, that is 1 << 5).
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
          }

          @Override
          public boolean isNameSurrogate() {
            // NameSurrogate is bit 6 (mask 64), the highest bit in use. Bit 7, the sign bit of the
            // byte, stays free.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
          }

          @Override
          public boolean isOutdated() {
            // Outdated is bit 3 (mask 8), directly above the three direction bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
          }

          private short myPosition = 0;
          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;
          @Override
          @NotNull
          public DasType getStoredType() {
            return myStoredType;
          }


          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            // The type is stored exactly as given, with no deduplication, unlike the string
            // properties.
            myStoredType = storedType;
          }

          @Override
          public boolean hasChildren() {
            // Arguments are leaves in the model tree, and their META lists no child kinds.
            return false;
          }


          /**
           * Only values that differ from their defaults are exported, and the import fallbacks
           * restore the rest. For example, an IN argument at position 0 with no name writes
           * nothing at all for those three properties.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // only values that differ from the defaults are exported
            ArgumentDirection _argumentDirection = getArgumentDirection();
            if (_argumentDirection != null &&
                !MysqlGeneratedModelUtil.eq(_argumentDirection, ArgumentDirection.IN)) {
              consumer.accept("ArgumentDirection", PropertyConverter.export(_argumentDirection));
            }
            String _defaultExpression = getDefaultExpression();
            if (_defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(_defaultExpression));
            }
            String _name = getName();
            if (_name != null &&
                !MysqlGeneratedModelUtil.eq(_name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_name));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            short _position = getPosition();
            // A position of 0 is the default and is skipped. Any other short, negatives included,
            // is written.
            if (_position != 0) {
              consumer.accept("Position", PropertyConverter.export(_position));
            }
            DasType _storedType = getStoredType();
            if (_storedType != null &&
                !MysqlGeneratedModelUtil.eq(_storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(_storedType));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // This delegates to the static form so that META can import into any MysqlArgument
            // through LightArgument::importProperties.
            importProperties(this, _properties);
          }

          /**
           * All keys are read first and then every setter is called, so a key that is absent
           * resets its property to the default rather than keeping the old value. Null input from
           * the getter means "not present".
           */
          static void importProperties(@NotNull MysqlArgument _obj, @NotNull NameValueGetter<String> _properties) {
            // missing values fall back to the defaults
            String _argumentDirection = _properties.get("ArgumentDirection");
            String _defaultExpression = _properties.get("DefaultExpression");
            String _name = _properties.get("Name");
            String _nameQuoted = _properties.get("NameQuoted");
            String _nameScripted = _properties.get("NameScripted");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _outdated = _properties.get("Outdated");
            String _position = _properties.get("Position");
            String _storedType = _properties.get("StoredType");
            _obj.setArgumentDirection(_argumentDirection != null ? PropertyConverter.importArgumentDirection(_argumentDirection) : ArgumentDirection.IN);
            _obj.setDefaultExpression(_defaultExpression != null ? PropertyConverter.importString(_defaultExpression) : null);
            _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            _obj.setPosition(_position != null ? PropertyConverter.importShort(_position) : (short)0);
            // The type is parsed with the target object as context, which can matter when the text
            // refers to other model elements.
            _obj.setStoredType(_storedType != null ? PropertyConverter.importDasType(_storedType, _obj) : ModelConsts.NO_DAS_TYPE);
          }

          static final BasicMetaProperty<MysqlArgument, ?>[] _REFERENCES = null;
          static BasicMetaObject<MysqlArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, MysqlArgument.class, LightArgument::new,
                                                                                LightArgument::importProperties, LightArgument._PROPERTIES,
                                                                                LightArgument._REFERENCES, null);
          @Override
          @NotNull
          public BasicMetaObject<MysqlArgument> getMetaObject() {
            return META;
          }

        }
        @Override
        @NotNull
        public BasicMetaObject<MysqlRoutine> getMetaObject() {
          return META;
        }
      }

      final static class LightEvent extends BaseModel.LightBaseRegularElement implements MysqlEvent {
        private int myHashCode;

        LightEvent(@NotNull BasicMetaObject<MysqlEvent> meta) {
          super();
          // The assertion guards against the constructor being used with another kind's metadata.
          // It only runs when assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Schema getParent() {
          // This returns null for the parent, the parent family and the schema, so callers cannot
          // rely on an event exposing its schema through these methods.
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MysqlEvent> getParentFamily() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          // The hash is stored as computed and handed back as is; this class never computes it
          // itself.
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        @Nullable
        public String getRealName() {
          return MysqlGeneratedModelUtil.getRealName(this);
        }

            @Override
            public @Nullable String getNaturalName() {
                return MysqlGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                JBIterable predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
                if (predecessors == null) {
                    $$$reportNull$$$0(1);
                }

                return predecessors;
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
                return MysqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
                if (other == null) {
                    $$$reportNull$$$0(2);
                }

                // Only another event can be ranked; any other kind of element compares as equal
                // (0), so mixed lists keep their relative order.
                return !(other instanceof MysqlEvent) ? 0 : MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlEvent) other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                String result = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
                if (result == null) {
                    $$$reportNull$$$0(3);
                }

                return result;
            }

            @Override
            public @NotNull String getDisplayName() {
                String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
                if (displayName == null) {
                    $$$reportNull$$$0(4);
                }

                return displayName;
            }

            @Override
            public @NotNull List<SourceError> getErrors() {
                List errors = MysqlGeneratedModelUtil.getErrors(this);
                if (errors == null) {
                    $$$reportNull$$$0(5);
                }

                return errors;
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
                if (errors == null) {
                    $$$reportNull$$$0(6);
                }

                MysqlGeneratedModelUtil.setErrors(this, errors);
            }

            @Override
            public void setErrors(SourceError ... errors) {
                // Arrays.asList wraps the varargs array as a fixed-size list, so the array and the
                // stored list share contents.
                this.setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isInvalid() {
                return MysqlGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
                MysqlGeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
                return MysqlGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
                MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public @Nullable CompositeText getSourceText() {
                return MysqlGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable CompositeText sourceText) {
                MysqlGeneratedModelUtil.setSourceText(this, sourceText);
            }

            @Override
            public boolean isWithDebugInfo() {
                return MysqlGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
                MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @Override
            public boolean isAutoCreated() {
                return MysqlGeneratedModelUtil.getAutoCreated(this);
            }

            // Packs the name flags (bits 6-8), outdated (bit 5), preserve (bit 4),
            // details level (bits 2-3) and status (bits 0-1)
            private short _compact0 = (short) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
                return this.myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
                // Every setter checks for a frozen model before it writes; a frozen element
                // rejects all changes, including those made during import.
                this.checkFrozen();
                // Strings are deduplicated on the way in so that repeated values such as definers
                // share one instance.
                this.myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
            }

            private @Nullable String myDefiner = null;

            @Override
            public @Nullable String getDefiner() {
                return this.myDefiner;
            }

            @Override
            public void setDefiner(@Nullable String definer) {
                this.checkFrozen();
                this.myDefiner = MysqlGeneratedModelUtil.deduplicateNullable(definer);
            }

            @Override
            public @Nullable Level getDetailsLevel() {
                // Bits 2-3 (mask 12) hold the details level as a nullable enum code. Null and each
                // level get distinct codes, so clearing the level is stored too.
                return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(this._compact0, 2, 12), PropertyConverter.T_LEVEL);
            }

            @Override
            public void setDetailsLevel(@Nullable Level detailsLevel) {
                this.checkFrozen();
                // applyCompact rewrites only bits 2-3. The cast back to short is lossless because
                // the highest mask used is 256, well inside 16 bits.
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactNullableEnum(detailsLevel), 2, 12);
            }

            private @Nullable String myEnds = null;

            @Override
            public @Nullable String getEnds() {
                return this.myEnds;
            }

            @Override
            public void setEnds(@Nullable String ends) {
                this.checkFrozen();
                this.myEnds = MysqlGeneratedModelUtil.deduplicateNullable(ends);
            }

            private @Nullable String myInterval = null;

            @Override
            public @Nullable String getInterval() {
                return this.myInterval;
            }

            @Override
            public void setInterval(@Nullable String interval) {
                this.checkFrozen();
                this.myInterval = MysqlGeneratedModelUtil.deduplicateNullable(interval);
            }

            private @Nullable Date myLastExecuted = null;

            @Override
            public @Nullable Date getLastExecuted() {
                return this.myLastExecuted;
            }

            @Override
            public void setLastExecuted(@Nullable Date lastExecuted) {
                this.checkFrozen();
                // The Date is stored as given, with no deduplication or defensive copy, so later
                // changes to the caller's object show up here.
                this.myLastExecuted = lastExecuted;
            }

            /**
             * The placeholder name is the default. exportProperties leaves it out, and
             * importProperties restores it when "Name" is absent.
             */
            private @NotNull String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
                String myName = this.myName;
                // Guard for the @NotNull contract; setName always stores a deduplicated non-null
                // name.
                if (myName == null) {
                    $$$reportNull$$$0(7);
                }

                return myName;
            }

            @Override
            public void setName(@NotNull String name) {
                if (name == null) {
                    $$$reportNull$$$0(8);
                }

                this.checkFrozen();
                this.myName = MysqlGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
                // Name flags use bits 6 (quoted), 7 (scripted) and 8 (surrogate). Their masks 64,
                // 128 and 256 must not overlap the other fields in _compact0.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 6, 64));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameQuoted), 6, 64);
            }

            @Override
            public boolean isNameScripted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 7, 128));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameScripted), 7, 128);
            }

            @Override
            public boolean isNameSurrogate() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 8, 256));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameSurrogate), 8, 256);
            }

            @Override
            public boolean isOutdated() {
                // Bit 5 (mask 32) holds the outdated flag.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 5, 32));
            }

            @Override
            public void setOutdated(boolean outdated) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(outdated), 5, 32);
            }

            @Override
            public boolean isPreserve() {
                // Bit 4 (mask 16) holds the preserve flag.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 4, 16));
            }

            @Override
            public void setPreserve(boolean preserve) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(preserve), 4, 16);
            }

            private int mySourceTextLength = 0;

            @Override
            public int getSourceTextLength() {
                return this.mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(int sourceTextLength) {
                this.checkFrozen();
                this.mySourceTextLength = sourceTextLength;
            }

            private @Nullable String myStarts = null;

            @Override
            public @Nullable String getStarts() {
                return this.myStarts;
            }

            @Override
            public void setStarts(@Nullable String starts) {
                this.checkFrozen();
                this.myStarts = MysqlGeneratedModelUtil.deduplicateNullable(starts);
            }

            @Override
            public @Nullable MysqlEventStatus getStatus() {
                // Bits 0-1 (mask 3) hold the status, so the nullable status encoding must fit in
                // four codes.
                return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(this._compact0, 0, 3), MysqlBasePropertyConverter.T_MYSQL_EVENT_STATUS);
            }

            @Override
            public void setStatus(@Nullable MysqlEventStatus status) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactNullableEnum(status), 0, 3);
            }

            @Override
            public boolean hasChildren() {
                // Events are leaves; their meta object also declares no child kinds.
                return false;
            }

            /**
             * Writes only the properties that differ from their defaults: non-null values, true
             * flags, a non-zero length and a name other than the placeholder. The delegated
             * source-aware properties are not written here.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                if (consumer == null) {
                    $$$reportNull$$$0(9);
                }

                String comment = this.getComment();
                if (comment != null) {
                    consumer.accept("Comment", PropertyConverter.export(comment));
                }

                String definer = this.getDefiner();
                if (definer != null) {
                    consumer.accept("Definer", PropertyConverter.export(definer));
                }

                Level detailsLevel = this.getDetailsLevel();
                if (detailsLevel != null) {
                    consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
                }

                String ends = this.getEnds();
                if (ends != null) {
                    consumer.accept("Ends", PropertyConverter.export(ends));
                }

                String interval = this.getInterval();
                if (interval != null) {
                    consumer.accept("Interval", PropertyConverter.export(interval));
                }

                Date lastExecuted = this.getLastExecuted();
                if (lastExecuted != null) {
                    consumer.accept("LastExecuted", PropertyConverter.export(lastExecuted));
                }

                String name = this.getName();
                // The placeholder name counts as unset, so an unnamed event exports no "Name"
                // entry.
                if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                    consumer.accept("Name", PropertyConverter.export(name));
                }

                boolean nameQuoted = this.isNameQuoted();
                if (nameQuoted) {
                    consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                }

                boolean nameScripted = this.isNameScripted();
                if (nameScripted) {
                    consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
                }

                boolean nameSurrogate = this.isNameSurrogate();
                if (nameSurrogate) {
                    consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                }

                boolean outdated = this.isOutdated();
                if (outdated) {
                    consumer.accept("Outdated", PropertyConverter.export(outdated));
                }

                boolean preserve = this.isPreserve();
                if (preserve) {
                    consumer.accept("Preserve", PropertyConverter.export(preserve));
                }

                int sourceTextLength = this.getSourceTextLength();
                // Zero is the default length and is omitted, so it reads back as zero on import.
                if (sourceTextLength != 0) {
                    consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
                }

                String starts = this.getStarts();
                if (starts != null) {
                    consumer.accept("Starts", PropertyConverter.export(starts));
                }

                MysqlEventStatus status = this.getStatus();
                if (status != null) {
                    consumer.accept("Status", PropertyConverter.export(status));
                }
            }

            /**
             * Instance entry point; the static overload does the work so the meta object can
             * import into any MysqlEvent.
             */
            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
                if (_properties == null) {
                    $$$reportNull$$$0(10);
                }

                importProperties(this, _properties);
            }

            /**
             * Reverse of exportProperties. Every property is assigned: a key that is missing sets
             * the same default that export skips (null, false, 0 or the placeholder name).
             * Importing into an existing event therefore clears any value not in the input instead
             * of keeping it.
             */
            static void importProperties(@NotNull MysqlEvent _obj, @NotNull NameValueGetter<String> _properties) {
                if (_obj == null) {
                    $$$reportNull$$$0(11);
                }

                if (_properties == null) {
                    $$$reportNull$$$0(12);
                }

                // All values are read first and the setters run afterwards; each setter goes
                // through checkFrozen.
                String comment = _properties.get("Comment");
                String definer = _properties.get("Definer");
                String detailsLevel = _properties.get("DetailsLevel");
                String ends = _properties.get("Ends");
                String interval = _properties.get("Interval");
                String lastExecuted = _properties.get("LastExecuted");
                String name = _properties.get("Name");
                String nameQuoted = _properties.get("NameQuoted");
                String nameScripted = _properties.get("NameScripted");
                String nameSurrogate = _properties.get("NameSurrogate");
                String outdated = _properties.get("Outdated");
                String preserve = _properties.get("Preserve");
                String sourceTextLength = _properties.get("SourceTextLength");
                String starts = _properties.get("Starts");
                String status = _properties.get("Status");
                _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
                _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
                _obj.setEnds(ends != null ? PropertyConverter.importString(ends) : null);
                _obj.setInterval(interval != null ? PropertyConverter.importString(interval) : null);
                _obj.setLastExecuted(lastExecuted != null ? PropertyConverter.importDate(lastExecuted) : null);
                // Name falls back to the placeholder rather than null, because setName takes only
                // non-null names.
                _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                _obj.setPreserve(preserve != null ? PropertyConverter.importBoolean(preserve) : false);
                // importInt handles the text conversion; any parse failure comes from that call.
                _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                _obj.setStarts(starts != null ? PropertyConverter.importString(starts) : null);
                _obj.setStatus(status != null ? MysqlBasePropertyConverter.importMysqlEventStatus(status) : null);
            }

            /**
             * Property table for the meta object, sorted by name. Each entry gives the default
             * value, getter and setter. The defaults here must match the skip rules in
             * exportProperties and the fallbacks in importProperties.
             */
            static final BasicMetaProperty<MysqlEvent, ?>[] _PROPERTIES = new BasicMetaProperty[]{
                new BasicMetaProperty<>(LightEvent.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
                new BasicMetaProperty<>(LightEvent.DEFINER, null, MysqlBaseEvent::getDefiner, MysqlBaseEvent::setDefiner, 0),
                new BasicMetaProperty<>(LightEvent.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
                new BasicMetaProperty<>(LightEvent.ENDS, null, MysqlBaseEvent::getEnds, MysqlBaseEvent::setEnds, 0),
                new BasicMetaProperty<>(LightEvent.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (target, value) -> ((BasicModSourceAware) target).setErrors((List) value), 3),
                new BasicMetaProperty<>(LightEvent.INTERVAL, null, MysqlBaseEvent::getInterval, MysqlBaseEvent::setInterval, 0),
                new BasicMetaProperty<>(LightEvent.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
                new BasicMetaProperty<>(LightEvent.LAST_EXECUTED, null, MysqlBaseEvent::getLastExecuted, MysqlBaseEvent::setLastExecuted, 0),
                new BasicMetaProperty<>(LightEvent.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
                new BasicMetaProperty<>(LightEvent.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
                new BasicMetaProperty<>(LightEvent.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
                new BasicMetaProperty<>(LightEvent.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
                new BasicMetaProperty<>(LightEvent.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
                new BasicMetaProperty<>(LightEvent.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
                new BasicMetaProperty<>(LightEvent.PRESERVE, false, MysqlBaseEvent::isPreserve, MysqlBaseEvent::setPreserve, 0),
                new BasicMetaProperty<>(LightEvent.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
                new BasicMetaProperty<>(LightEvent.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
                new BasicMetaProperty<>(LightEvent.STARTS, null, MysqlBaseEvent::getStarts, MysqlBaseEvent::setStarts, 0),
                new BasicMetaProperty<>(LightEvent.STATUS, null, MysqlBaseEvent::getStatus, MysqlBaseEvent::setStatus, 0),
                new BasicMetaProperty<>(LightEvent.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
            };
            /**
             * Events declare no references.
             */
            static final BasicMetaProperty<MysqlEvent, ?>[] _REFERENCES = null;
        static BasicMetaObject<MysqlEvent> META = new BasicMetaObject<>(ObjectKind.SCHEDULED_EVENT,
                                                                        MysqlEvent.class,
                                                                        LightEvent::new,
                                                                        LightEvent::importProperties,
                                                                        LightEvent._PROPERTIES, LightEvent._REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<MysqlEvent> getMetaObject() {
                // META is assigned in a static initializer, so it is set before any instance can
                // call this.
                BasicMetaObject object = META;
                if (object == null) {
                    $$$reportNull$$$0(13);
                }

                return object;
            }
        private static void $$$reportNull$$$0(int i) {
          String className = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightEvent";
          switch (i) {
            case 1: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
            case 2: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
            case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
            case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
            case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getErrors"));
            case 6: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "errors", className, "setErrors"));
            case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
            case 8: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
            case 9: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
            case 10: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
            case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
            case 12: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
            case 13: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getMetaObject"));
            default: throw new IllegalArgumentException(String.valueOf(i));
          }
        }
      }

      final static class LightTable extends LightBaseRegularElement implements MysqlTable {
        private int myHashCode;

        LightTable(@NotNull BasicMetaObject<MysqlTable> meta) {
          super();
          // Only this class's own META may create instances. A different meta object would mean a
          // wrong kind was registered for the constructor.
          assert META == meta : "Invalid meta passed";
        }

        /**
         * This light table is detached: it reports no parent, family or schema, and every child
         * family is the shared empty NullFamily, so hasChildren is false.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MysqlTable> getParentFamily() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<MysqlTableColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<MysqlPartition> getPartitions() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlTrigger> getTriggers() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return MysqlGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return MysqlGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          // Elements that are not tables get order 0, meaning no ordering relative to this table,
          // instead of a failed cast.
          if (other instanceof MysqlTable == false) return 0;
          return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTable) other);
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
        public boolean isTemporary() {
          return MysqlGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MysqlGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Seven table properties share this byte, one field instead of seven. The details level
         * takes bits 0-1 (mask 3). System is bit 2 (4), Outdated bit 3 (8), NameQuoted bit 4 (16),
         * NameScripted bit 5 (32) and NameSurrogate bit 6 (64). Every getter and setter below must
         * use the same shift and mask pair as its entry here, or one property will overwrite
         * another's bits.
         */
        private byte _compact0 = (byte)(
                              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
          );
        @Nullable private String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          checkFrozen();
          // Strings are stored through deduplicate so equal values from many tables can share one
          // instance. Null is passed through unchanged.
          myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        public @Nullable Level getDetailsLevel() {
          // The enum lives in two bits, so together with null at most four states fit in the
          // encoding. Adding a constant to the level type beyond that would need a wider mask.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact replaces only the masked bits, so the other six flags in the byte are
          // kept. The result is cast back to byte because it is computed as an int.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @Nullable private String myEngine = null;

        @Override
        public @Nullable String getEngine() {
          return myEngine;
        }

        @Override
        public void setEngine(@Nullable String engine) {
          checkFrozen();
          myEngine = MysqlGeneratedModelUtil.deduplicateNullable(engine);
        }

        @NotNull private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = MysqlGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
        }

        @NotNull private List<NameValue> myOptions = MysqlGeneratedModelUtil.immutable(Collections.emptyList());

        @NotNull
        @Override
        public List<NameValue> getOptions() {
          return myOptions;
        }

        @Override
        public void setOptions(@Nullable List<NameValue> options) {
          checkFrozen();
          // The stored list goes through immutable, so callers of getOptions cannot change the
          // table's options through the returned list.
          myOptions = MysqlGeneratedModelUtil.immutable(options);
        }

        @Override
        public void setOptions(NameValue... options) {
          // The varargs form only wraps its arguments and delegates, so the frozen check and the
          // immutable wrapping still apply.
          setOptions(Arrays.asList(options));
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

        @Nullable private String myPartitionExpression = null;

        @Override
        public @Nullable String getPartitionExpression() {
          return myPartitionExpression;
        }

        @Override
        public void setPartitionExpression(@Nullable String partitionExpression) {
          checkFrozen();
          myPartitionExpression = MysqlGeneratedModelUtil.deduplicateNullable(partitionExpression);
        }

        @Nullable private String myPartitionMethod = null;

        @Override
        public @Nullable String getPartitionMethod() {
          return myPartitionMethod;
        }

        @Override
        public void setPartitionMethod(@Nullable String partitionMethod) {
          checkFrozen();
          myPartitionMethod = MysqlGeneratedModelUtil.deduplicateNullable(partitionMethod);
        }

        @Nullable private String mySubpartitionExpression = null;

        @Override
        public @Nullable String getSubpartitionExpression() {
          return mySubpartitionExpression;
        }

        @Override
        public void setSubpartitionExpression(@Nullable String subpartitionExpression) {
          checkFrozen();
          mySubpartitionExpression = MysqlGeneratedModelUtil.deduplicateNullable(subpartitionExpression);
        }

        @Nullable private String mySubpartitionMethod = null;

        @Override
        public @Nullable String getSubpartitionMethod() {
          return mySubpartitionMethod;
        }

        @Override
        public void setSubpartitionMethod(@Nullable String subpartitionMethod) {
          checkFrozen();
          mySubpartitionMethod = MysqlGeneratedModelUtil.deduplicateNullable(subpartitionMethod);
        }

        @Override
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 2, 4);
        }

        /**
         * Returns null even when a collation reference is set. Resolve the reference through
         * getCollationRefInfo instead.
         */
        @Override
        public @Nullable MysqlCollation getCollation() {
          return null;
        }

        @Override
        public @Nullable BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() {
          return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
        }

        private BasicReference myCollation = null;

        @Override
        public @Nullable BasicReference getCollationRef() {
          return myCollation;
        }

        /**
         * Unlike the other setters this one does not call checkFrozen, so the reference can still
         * be assigned on a frozen element.
         */
        @Override
        public void setCollationRef(@Nullable BasicReference ref) {
          myCollation = ref;
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Export writes a property only when it differs from its default: non-null strings and
          // level, true booleans, a non-empty options list. Import below restores exactly these
          // defaults for missing keys, so the two methods must keep the same default for each
          // property.
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          String engine = getEngine();
          if (engine != null) {
            consumer.accept("Engine", PropertyConverter.export(engine));
          }
          String name = getName();
          // The name is written only when it differs from the NO_NAME placeholder.
          // importProperties maps an absent "Name" back to NO_NAME, so omitting it loses nothing
          // on a round trip.
          if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          List<NameValue> options = getOptions();
          if (!options.isEmpty()) {
            consumer.accept("Options", PropertyConverter.exportListOfNameValue(options));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          String partitionExpression = getPartitionExpression();
          if (partitionExpression != null) {
            consumer.accept("PartitionExpression", PropertyConverter.export(partitionExpression));
          }
          String partitionMethod = getPartitionMethod();
          if (partitionMethod != null) {
            consumer.accept("PartitionMethod", PropertyConverter.export(partitionMethod));
          }
          String subpartitionExpression = getSubpartitionExpression();
          if (subpartitionExpression != null) {
            consumer.accept("SubpartitionExpression", PropertyConverter.export(subpartitionExpression));
          }
          String subpartitionMethod = getSubpartitionMethod();
          if (subpartitionMethod != null) {
            consumer.accept("SubpartitionMethod", PropertyConverter.export(subpartitionMethod));
          }
          boolean system = isSystem();
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          // The collation reference is written last, through the shared reference importer, under
          // COLLATION_REF rather than a literal key.
          MysqlGeneratedModelUtil.refImporter().exportReference(getCollationRef(), COLLATION_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Static so the same property mapping can serve any MysqlTable, and is what the meta
         * object's import hook is wired to. Every property is assigned, even when its key is
         * absent, so stale values on a reused object are reset to defaults rather than kept.
         */
        static void importProperties(@NotNull MysqlTable _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String detailsLevel = _properties.get("DetailsLevel");
          String engine = _properties.get("Engine");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String options = _properties.get("Options");
          String outdated = _properties.get("Outdated");
          String partitionExpression = _properties.get("PartitionExpression");
          String partitionMethod = _properties.get("PartitionMethod");
          String subpartitionExpression = _properties.get("SubpartitionExpression");
          String subpartitionMethod = _properties.get("SubpartitionMethod");
          String system = _properties.get("System");
          // All keys are read before any setter runs. Each setter calls checkFrozen, so importing
          // into a frozen element fails on the first assignment.
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setEngine(engine != null ? PropertyConverter.importString(engine) : null);
          // A missing name becomes NO_NAME rather than null because the name field is @NotNull.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // Options default to an empty list, never null. This matches the export side, which
          // skips empty lists.
          _obj.setOptions(options != null ? PropertyConverter.importListOfNameValue(options) : Collections.emptyList());
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setPartitionExpression(partitionExpression != null ? PropertyConverter.importString(partitionExpression) : null);
          _obj.setPartitionMethod(partitionMethod != null ? PropertyConverter.importString(partitionMethod) : null);
          _obj.setSubpartitionExpression(subpartitionExpression != null ? PropertyConverter.importString(subpartitionExpression) : null);
          _obj.setSubpartitionMethod(subpartitionMethod != null ? PropertyConverter.importString(subpartitionMethod) : null);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          // The reference is resolved against this object's meta object using the full property
          // getter, not a single string value.
          _obj.setCollationRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
        }

        /**
         * Each entry holds the property key, its default, getter, setter and an integer. The
         * default column must match the value that export skips and import falls back to, or a
         * round trip would change the object.
         */
        static final BasicMetaProperty<MysqlTable, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(LightTable.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(LightTable.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightTable.ENGINE, null, MysqlBaseTable::getEngine, MysqlBaseTable::setEngine, 0),
          new BasicMetaProperty<>(LightTable.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightTable.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightTable.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightTable.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightTable.OPTIONS, Collections.emptyList(), MysqlBaseTable::getOptions,
                                  (o, v) -> o.setOptions((List)v), 0),
          new BasicMetaProperty<>(LightTable.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightTable.PARTITION_EXPRESSION, null, MysqlBaseTable::getPartitionExpression, MysqlBaseTable::setPartitionExpression, 0),
          new BasicMetaProperty<>(LightTable.PARTITION_METHOD, null, MysqlBaseTable::getPartitionMethod, MysqlBaseTable::setPartitionMethod, 0),
          new BasicMetaProperty<>(LightTable.SUBPARTITION_EXPRESSION, null, MysqlBaseTable::getSubpartitionExpression, MysqlBaseTable::setSubpartitionExpression, 0),
          new BasicMetaProperty<>(LightTable.SUBPARTITION_METHOD, null, MysqlBaseTable::getSubpartitionMethod, MysqlBaseTable::setSubpartitionMethod, 0),
          new BasicMetaProperty<>(LightTable.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
          new BasicMetaProperty<>(LightTable.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
        };


        static final BasicMetaProperty<MysqlTable, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(LightTable.COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0)
        };

        /**
         * Check constraint of a table. It has no children and no references. Comment, deferrable,
         * disabled and initially-deferred are not fields here; they go through
         * MysqlGeneratedModelUtil.
         */
        static final class LightCheck extends LightBaseRegularElement implements MysqlCheck {

          private int myHashCode;

          @Override
          public @NotNull BasicMetaObject<MysqlCheck> getMetaObject() {
            return META;
          }

          /**
           * Stores a hash computed elsewhere. This class never derives it from its own fields.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * Only the shared META is accepted. The assert runs only when assertions are enabled, so
           * otherwise a foreign meta passes silently.
           */
          LightCheck(@NotNull BasicMetaObject<MysqlCheck> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MysqlCheck> getParentFamily() {
            return null;
          }

          @Override
          public @Nullable String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Checks are ordered only against other checks. Any other element compares as 0, that
            // is, equal.
            return !(other instanceof MysqlCheck) ? 0 : MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlCheck)other);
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
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDeferrable() {
            return MysqlGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MysqlGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          // packed flags: auto-created, outdated, name quoted, name scripted, name surrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          @Override
          public boolean isAutoCreated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            // Every setter checks the frozen state before writing, so imports go through the same
            // guard.
            checkFrozen();
            // Only bit 0 changes; the other four flags in the byte keep their values.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(autoCreated), 0, 1);
          }

          @NotNull
          private List<String> myColNames = MysqlGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            // The argument is annotated nullable and is always passed through immutable before it
            // is stored.
            myColNames = MysqlGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // The varargs form delegates to the list form, so the same frozen check and wrapping
            // apply.
            setColNames(Arrays.asList(colNames));
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names are passed through deduplicate before they are stored. The default is
            // ModelConsts.NO_NAME.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          @Nullable
          private String myPredicate = null;

          @Override
          public @Nullable String getPredicate() {
            return myPredicate;
          }

          @Override
          public void setPredicate(@Nullable String predicate) {
            checkFrozen();
            // A null predicate stays null. Non-null text goes through deduplicateNullable.
            myPredicate = MysqlGeneratedModelUtil.deduplicateNullable(predicate);
          }

          @Override
          public boolean hasChildren() {
            // Checks are leaves, which matches the null child array in META.
            return false;
          }

          /**
           * Writes only values that differ from their defaults: true flags, a non-empty column
           * list, a name other than NO_NAME and a non-null predicate. Comment and the constraint
           * flags are not exported here.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            boolean autoCreated = isAutoCreated();
            if (autoCreated) {
              consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
            }
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String name = getName();
            // The name is compared with NO_NAME through eq, so the placeholder name is never
            // written out.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            String predicate = getPredicate();
            if (predicate != null) {
              consumer.accept("Predicate", PropertyConverter.export(predicate));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every property is read before any setter runs. A key that is absent resets its
           * property to the default instead of leaving the old value, which makes import the exact
           * inverse of exportProperties.
           */
          static void importProperties(@NotNull MysqlCheck _obj, @NotNull NameValueGetter<String> _properties) {
            String autoCreated = _properties.get("AutoCreated");
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String predicate = _properties.get("Predicate");
            // These fallbacks must equal the defaults in _PROPERTIES and the values that export
            // skips. A mismatch would make properties that are omitted come back different.
            _obj.setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * This table has the same layout as the table one, holding key, default, getter, setter
           * and an integer. Column names are cast through a raw List because the setter takes a
           * List<String>.
           */
          static final BasicMetaProperty<MysqlCheck, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(LightCheck.AUTO_CREATED, false, MysqlBaseCheck::isAutoCreated, MysqlBaseCheck::setAutoCreated, 1),
            new BasicMetaProperty<>(LightCheck.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                    (o, v) -> ((BasicModColumniation)o).setColNames((List)v), 1),
            new BasicMetaProperty<>(LightCheck.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightCheck.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<>(LightCheck.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<>(LightCheck.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<>(LightCheck.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightCheck.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightCheck.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightCheck.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightCheck.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightCheck.PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0),
          };

          /**
           * Checks store no references.
           */
          static final BasicMetaProperty<MysqlCheck, ?>[] _REFERENCES = null;

          /**
           * Created with a null child array because checks have no children.
           */
          static BasicMetaObject<MysqlCheck> META =
            new BasicMetaObject<>(ObjectKind.CHECK, MysqlCheck.class, LightCheck::new, LightCheck::importProperties,
                                  LightCheck._PROPERTIES, LightCheck._REFERENCES, null);
        }

        static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements MysqlTableColumn {

          private int myHashCode;

          LightTableColumn(@NotNull BasicMetaObject<MysqlTableColumn> meta) {
            super();
            // The meta object is only checked, not stored. A column built from any other meta
            // object fails here when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() { return null; }

          @Override
          public @Nullable ModPositioningNamingFamily<MysqlTableColumn> getParentFamily() { return null; }

          @Override
          public MysqlSchema getSchema() { return null; }

          @Override
          protected void setStoredHashCode(int hashCode) {
            this.myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          public @Nullable String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() { return MysqlGeneratedModelUtil.isElementSurrogate(this); }

          @Override
          public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
            // Ordering is defined only between columns. Against any other element it returns 0,
            // which counts as equal.
            if (!(other instanceof MysqlTableColumn)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTableColumn)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() { return MysqlGeneratedModelUtil.getDisplayName(this); }

          @Override
          public boolean isAutoInc() {
            return MysqlGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            MysqlGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          public boolean isComputed() {
            return MysqlGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            MysqlGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() { return MysqlGeneratedModelUtil.getSequenceIdentity(this); }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) { MysqlGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity); }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Packs all seven of the column's flags into one byte. Each part is given as (value,
           * shift, mask): ColumnKind uses bits 0-1 (mask 3), Hidden bit 2 (4), NotNull bit 3 (8),
           * Outdated bit 4 (16), NameQuoted bit 5 (32), NameScripted bit 6 (64) and NameSurrogate
           * bit 7 (128). Each boolean mask equals 1 shifted by its position, so the parts never
           * overlap. Every getter and setter below must use the same shift and mask pair as this
           * line, or one property will read or clobber another's bits.
           */
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ColumnKind.NORMAL), 0, 3));
          @Nullable
          private BigInteger myAutoIncrement = null;

          @Override
          public @Nullable BigInteger getAutoIncrement() {
            return myAutoIncrement;
          }

          @Override
          public void setAutoIncrement(@Nullable BigInteger autoIncrement) {
            // Every property setter checks the frozen state first, so a frozen column rejects the
            // change before any field is touched.
            checkFrozen();
              myAutoIncrement = autoIncrement;
          }

          @Override
          public @NotNull ColumnKind getColumnKind() {
            // Reads bits 0-1 only, so ColumnKind can encode at most four constants in this slot. A
            // kind beyond that would need a wider mask here, in setColumnKind and in the
            // initializer.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_COLUMN_KIND);
          }

          @Override
          public void setColumnKind(@NotNull ColumnKind columnKind) {
            checkFrozen();
              // Clears and rewrites only bits 0-1. The cast back to byte is lossless because every
              // mask fits in eight bits. Setting bit 7 makes the byte negative, which does not
              // matter since reads always mask first.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(columnKind), 0, 3);
          }

          @Nullable
          private String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
              // Stores a deduplicated copy of the comment. A null comment stays null.
              myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            checkFrozen();
              myDefaultExpression = MysqlGeneratedModelUtil.deduplicateNullable(defaultExpression);
          }

          @Override
          public boolean isHidden() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setHidden(boolean hidden) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(hidden), 2, 4);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
              // Unlike the nullable string setters, this uses deduplicate, because the name may
              // never be null. NO_NAME is the marker for an unnamed column.
              myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64);
          }

          @Override
          public boolean isNameSurrogate() {
            // Bit 7 is the sign bit of the byte. The mask of 128 isolates it, so a negative
            // _compact0 still reads as a plain true here.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 3, 8);
          }

          @Nullable
          private String myOnUpdate = null;

          @Override
          public @Nullable String getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@Nullable String onUpdate) {
            checkFrozen();
              myOnUpdate = MysqlGeneratedModelUtil.deduplicateNullable(onUpdate);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
          }

          /**
           * The position is a short, so it holds values from -32768 to 32767.
           * PropertyConverter.importShort has to parse the exported form back into this range.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
              myPosition = position;
          }

          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          public @NotNull DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
              myStoredType = storedType;
          }

          @Override
          public @Nullable MysqlCollation getCollation() { return null; }

          /**
           * The reference info is built from getCollationRef, not from getCollation, so it
           * reflects the stored reference directly.
           */
          @Override
          public @Nullable BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() { return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef()); }

          private BasicReference myCollation = null;

          @Override
          public @Nullable BasicReference getCollationRef() { return myCollation; }

          @Override
          public void setCollationRef(@Nullable BasicReference ref) {
            this.myCollation = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the field defaults: null, false, 0,
           * ColumnKind.NORMAL, NO_NAME and NO_DAS_TYPE. importProperties maps a missing key back
           * to the same default, so leaving a key out here round-trips exactly. A new property
           * needs the same default on both sides.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            BigInteger autoIncrement = getAutoIncrement();
            if (autoIncrement != null) consumer.accept("AutoIncrement", PropertyConverter.export(autoIncrement));
            ColumnKind columnKind = getColumnKind();
            // NORMAL is the initial kind and the import fallback, so it is never written out.
            if (columnKind != null && !MysqlGeneratedModelUtil.eq(columnKind, ColumnKind.NORMAL)) consumer.accept("ColumnKind", PropertyConverter.export(columnKind));
            String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String defaultExpression = getDefaultExpression();
            if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            boolean hidden = isHidden();
            if (hidden) consumer.accept("Hidden", PropertyConverter.export(hidden));
            String name = getName();
            // NO_NAME is the initial name and the import fallback, so a column without a real name
            // writes no Name key.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean notNull = isNotNull();
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            String onUpdate = getOnUpdate();
            if (onUpdate != null) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            short position = getPosition();
            // Position 0 is both the field's initial value and the import fallback, so a column at
            // position 0 exports no Position key.
            if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            DasType storedType = getStoredType();
            if (storedType != null && !MysqlGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) consumer.accept("StoredType", PropertyConverter.export(storedType));
            BasicReference collation = getCollationRef();
            // The collation is passed through even when null. Whether anything gets written is
            // left to the reference importer, under the COLLATION_REF key.
            MysqlGeneratedModelUtil.refImporter().exportReference(collation, COLLATION_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every setter runs even when its key is absent, resetting that property to its default.
           * Importing into an existing object therefore replaces all of its state rather than
           * merging with it. Because the setters call checkFrozen, a frozen object cannot be
           * imported into. All keys are read before any setter runs, so the setters cannot affect
           * what is read.
           */
          static void importProperties(@NotNull MysqlTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
            String autoIncrement = _properties.get("AutoIncrement");
            String columnKind = _properties.get("ColumnKind");
            String comment = _properties.get("Comment");
            String defaultExpression = _properties.get("DefaultExpression");
            String hidden = _properties.get("Hidden");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String onUpdate = _properties.get("OnUpdate");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            // Null stays null here, unlike the flags, which fall back to false.
            _obj.setAutoIncrement(autoIncrement != null ? PropertyConverter.importBigInteger(autoIncrement) : null);
            _obj.setColumnKind(columnKind != null ? PropertyConverter.importColumnKind(columnKind) : ColumnKind.NORMAL);
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            _obj.setHidden(hidden != null ? PropertyConverter.importBoolean(hidden) : false);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOnUpdate(onUpdate != null ? PropertyConverter.importString(onUpdate) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            // Unlike the other converters, the type parser receives the column itself, so type
            // parsing can depend on the owning object.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            // COLLATION_REF goes through the reference importer together with the meta object, not
            // through a plain string key, so there is no default-value branch on this line.
            _obj.setCollationRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
          }

          /**
           * Property metadata for a table column. Each entry gives the property key, its default
           * value, a getter, a setter, and a trailing int flag (0, 1 or 2). The defaults here are
           * the values an element starts with, so changing one also changes what a fresh column
           * reports.
           */
          static final BasicMetaProperty<MysqlTableColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(AUTO_INC, false, BasicTableColumn::isAutoInc, BasicModTableColumn::setAutoInc, 2),
            new BasicMetaProperty<>(
              AUTO_INCREMENT,
              null,
              MysqlBaseTableColumn::getAutoIncrement,
              MysqlBaseTableColumn::setAutoIncrement,
              0
            ),
            new BasicMetaProperty<>(
              COLUMN_KIND,
              ColumnKind.NORMAL,
              MysqlBaseTableColumn::getColumnKind,
              MysqlBaseTableColumn::setColumnKind,
              0
            ),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(
              COMPUTED,
              false,
              BasicTableOrViewColumn::isComputed,
              BasicModTableOrViewColumn::setComputed,
              2
            ),
            new BasicMetaProperty<>(
              DEFAULT_EXPRESSION,
              null,
              BasicTypedElement::getDefaultExpression,
              BasicModTypedElement::setDefaultExpression,
              0
            ),
            new BasicMetaProperty<>(HIDDEN, false, BasicHideableObject::isHidden, BasicModHideableObject::setHidden, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(
              NAME_QUOTED,
              false,
              BasicNamedElement::isNameQuoted,
              BasicModNamedElement::setNameQuoted,
              0
            ),
            new BasicMetaProperty<>(
              NAME_SCRIPTED,
              false,
              BasicNamedElement::isNameScripted,
              BasicModNamedElement::setNameScripted,
              0
            ),
            new BasicMetaProperty<>(
              NAME_SURROGATE,
              false,
              BasicNamedElement::isNameSurrogate,
              BasicModNamedElement::setNameSurrogate,
              0
            ),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(
              ON_UPDATE,
              null,
              MysqlBaseTableColumn::getOnUpdate,
              MysqlBaseTableColumn::setOnUpdate,
              0
            ),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(
              POSITION,
              (short)0,
              BasicArrangedElement::getPosition,
              BasicModArrangedElement::setPosition,
              1
            ),
            new BasicMetaProperty<>(
              SEQUENCE_IDENTITY,
              null,
              BasicTableColumn::getSequenceIdentity,
              BasicModTableColumn::setSequenceIdentity,
              2
            ),
            new BasicMetaProperty<>(
              STORED_TYPE,
              ModelConsts.NO_DAS_TYPE,
              BasicTypedElement::getStoredType,
              BasicModTypedElement::setStoredType,
              0
            )
          };

          /**
           * The collation of a column is kept as a reference, separate from the plain properties
           * above.
           */
          static final BasicMetaProperty<MysqlTableColumn, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(
              COLLATION_REF,
              MysqlBaseTableColumn::getCollationRef,
              MysqlBaseTableColumn::setCollationRef,
              0
            )
          };
          /**
           * A column has no child meta objects, which matches hasChildren always returning false.
           */
          static BasicMetaObject<MysqlTableColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, MysqlTableColumn.class,
            LightTableColumn::new,
            LightTableColumn::importProperties,
            _PROPERTIES,
            _REFERENCES,
            null
          );

          /**
           * META is a static field that is initialised once. The null check reports with id 15,
           * which is the return-value form.
           */
          @NotNull
          public BasicMetaObject<MysqlTableColumn> getMetaObject() {
            BasicMetaObject metaObject = META;
            if (metaObject == null) $$$reportNull$$$0(15);
            return metaObject;
          }

          private static void $$$reportNull$$$0(int id) {
            String message;
            // Return-value messages take two placeholders (class, method). Argument messages take
            // three (parameter, class, method).
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                message = "@NotNull method %s.%s must not return null";
                break;
              default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            }
            // The array length must match the number of %s placeholders in the chosen message. If
            // it is too short, String.format fails with a MissingFormatArgumentException instead
            // of reporting the null.
            int argCount;
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                argCount = 2;
                break;
              default:
                argCount = 3;
                break;
            }
            Object[] args = new Object[argCount];
            // For a return check, slot 0 is the owning class. For an argument check, slot 0 is the
            // parameter name and the class moves to slot 1.
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightTableColumn";
                break;
              case 2:
                args[0] = "other";
                break;
              case 6:
                args[0] = "columnKind";
                break;
              case 8:
                args[0] = "name";
                break;
              case 10:
                args[0] = "storedType";
                break;
              case 11:
                args[0] = "consumer";
                break;
              case 12:
              case 14:
                args[0] = "_properties";
                break;
              case 13:
                args[0] = "_obj";
                break;
              default:
                args[0] = "meta";
                break;
            }
            switch (id) {
              case 1:
                args[1] = "getPredecessors";
                break;
              case 3:
                args[1] = "identity";
                break;
              case 4:
                args[1] = "getDisplayName";
                break;
              case 5:
                args[1] = "getColumnKind";
                break;
              case 7:
                args[1] = "getName";
                break;
              case 9:
                args[1] = "getStoredType";
                break;
              case 15:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightTableColumn";
                break;
            }
            // Return checks leave slot 2 unset because their message has only two placeholders.
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                break;
              case 2:
                args[2] = "getDisplayOrder";
                break;
              case 6:
                args[2] = "setColumnKind";
                break;
              case 8:
                args[2] = "setName";
                break;
              case 10:
                args[2] = "setStoredType";
                break;
              case 11:
                args[2] = "exportProperties";
                break;
              case 12:
              case 13:
              case 14:
                args[2] = "importProperties";
                break;
              default:
                args[2] = "<init>";
                break;
            }
            String formatted = String.format(message, args);
            RuntimeException exception;
            // The exception is always thrown. This method never returns normally, so callers can
            // treat a call to it as the end of the path.
            switch (id) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 7:
              case 9:
              case 15:
                exception = new IllegalStateException(formatted);
                break;
              default:
                exception = new IllegalArgumentException(formatted);
                break;
            }
            throw exception;
          }

        }

        static final class LightForeignKey extends LightBaseRegularElement implements MysqlForeignKey {

          private int myHashCode;

          /**
           * The constructor only accepts this class's own META. When assertions are enabled, any
           * other meta object fails here.
           */
          LightForeignKey(@NotNull BasicMetaObject<MysqlForeignKey> meta) {
            assert META == meta : "Invalid meta passed";
          }

          @Nullable
          public Table getParent() {
            return null;
          }

          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Nullable
          public ModNamingFamily<MysqlForeignKey> getParentFamily() {
            return null;
          }

          public MysqlSchema getSchema() {
            return null;
          }

          /**
           * The stored hash is only written here. getStoredHashCode returns 0 until it is set.
           */
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          public int getStoredHashCode() {
            return myHashCode;
          }

          @Nullable
          public String getRealName() {return MysqlGeneratedModelUtil.getRealName(this);}


          @Nullable
          public String getNaturalName() {return MysqlGeneratedModelUtil.getNaturalName(this);}

          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) $$$reportNull$$$0(1);
            return predecessors;
          }

          @NotNull
          public boolean isElementSurrogate() {return MysqlGeneratedModelUtil.isElementSurrogate(this);}


          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) $$$reportNull$$$0(2);
            // An element of another kind is not ordered against this one, so it compares equal
            // (0).
            if (!(other instanceof MysqlForeignKey)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlForeignKey)other);
          }

          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String result = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (result == null) $$$reportNull$$$0(3);
            return result;
          }

          @NotNull
          public String getDisplayName() {
            String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(4);
            return displayName;
          }

          @Nullable
          public String getComment() {return MysqlGeneratedModelUtil.getComment(this);}


          public void setComment(@Nullable String comment) {MysqlGeneratedModelUtil.setComment(this, comment);}


          public boolean isDeferrable() {return MysqlGeneratedModelUtil.isDeferrable(this);}


          public void setDeferrable(boolean deferrable) {MysqlGeneratedModelUtil.setDeferrable(this, deferrable);}


          public boolean isDisabled() {return MysqlGeneratedModelUtil.isDisabled(this);}


          public void setDisabled(boolean disabled) {MysqlGeneratedModelUtil.setDisabled(this, disabled);}


          public boolean isInitiallyDeferred() {return MysqlGeneratedModelUtil.isInitiallyDeferred(this);}


          public void setInitiallyDeferred(boolean initiallyDeferred) {MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);}


          public boolean isAutoCreated() {return MysqlGeneratedModelUtil.getAutoCreated(this);}


          // packed bits: name surrogate (9), name scripted (8), name quoted (7), outdated (6), on update (3-5), on delete (0-2)
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 3, 56) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 0, 7)
          );

          @NotNull private List<String> myColNames = MysqlGeneratedModelUtil.immutable(Collections.<String>emptyList());

          @NotNull
          public List<String> getColNames() {
            List myColNames = this.myColNames;
            if (myColNames == null) $$$reportNull$$$0(5);
            return myColNames;
          }

          /**
           * Accepts null, and stores the result of immutable(). Callers cannot change the stored
           * list through the list they passed in.
           */
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            myColNames = MysqlGeneratedModelUtil.immutable(colNames);
          }

          /**
           * The varargs form wraps the array in Arrays.asList and then goes through the same
           * immutable() copy. Later writes to the caller's array are therefore not seen.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          /**
           * The default name goes through deduplicate just as set names do, so equal strings can
           * share one instance.
           */
          @NotNull private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @NotNull
          public String getName() {
            String myName = this.myName;
            if (myName == null) $$$reportNull$$$0(6);
            return myName;
          }

          /**
           * The null check runs before checkFrozen. A frozen element given a null name reports the
           * null argument, not the frozen state.
           */
          public void setName(@NotNull String name) {
            if (name == null) $$$reportNull$$$0(7);
            checkFrozen();
            // deduplicate is applied on every write, matching the field initialiser.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          /**
           * Reads the same (shift, mask) pair that setNameQuoted writes. Changing one side alone
           * makes the flag read back wrong.
           */
          public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));}

          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact replaces only the masked bits, so the other flags and both cascade
            // rules are kept. The cast back to short is lossless because every mask stays below
            // bit 15.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 7, 128);
          }

          public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));}

          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 8, 256);
          }

          public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));}

          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 9, 512);
          }

          @NotNull
          public CascadeRule getOnDelete() {
            // Decodes the three bits at shift 0 through the cascade-rule converter. Any value
            // written by setOnDelete comes back as the same rule.
            CascadeRule rule = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_CASCADE_RULE);
            if (rule == null) $$$reportNull$$$0(8);
            return rule;
          }

          /**
           * Rejects null before checkFrozen, so a null argument is reported even on a frozen
           * element.
           */
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            if (onDelete == null) $$$reportNull$$$0(9);
            checkFrozen();
            // compactEnum encodes the rule into the low bits, and applyCompact shifts it to bits
            // 0-2. Bits 3 and above, which hold the on-update rule and the flags, are left
            // unchanged.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onDelete), 0, 7);
          }

          @NotNull
          public CascadeRule getOnUpdate() {
            // Same decoding as getOnDelete, but for bits 3-5 (mask 56 = 0b111000).
            CascadeRule rule = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 56), PropertyConverter.T_CASCADE_RULE);
            if (rule == null) $$$reportNull$$$0(10);
            return rule;
          }

          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            if (onUpdate == null) $$$reportNull$$$0(11);
            checkFrozen();
            // Stored in bits 3-5. This must not overlap the on-delete field at bits 0-2.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onUpdate), 3, 56);
          }

          public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));}

          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 6, 64);
          }

          @NotNull private List<String> myRefColNames = MysqlGeneratedModelUtil.immutable(Collections.<String>emptyList());

          @NotNull
          public List<String> getRefColNames() {
            List myRefColNames = this.myRefColNames;
            if (myRefColNames == null) $$$reportNull$$$0(12);
            return myRefColNames;
          }

          /**
           * Same contract as setColNames: null is accepted, and the stored list is produced by
           * immutable().
           */
          public void setRefColNames(@Nullable List<String> refColNames) {
            checkFrozen();
            myRefColNames = MysqlGeneratedModelUtil.immutable(refColNames);
          }

          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          @Nullable
          public BasicModKey getRefKey() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
            // Wraps whatever getRefKeyRef returns together with the REF_KEY_REF key. getRefKey
            // itself always returns null here.
            return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
          }

          @Nullable
          public BasicReference getRefKeyRef() {return MysqlGeneratedModelUtil.getRefKeyRef(this);}


          public void setRefKeyRef(@Nullable BasicReference ref) {MysqlGeneratedModelUtil.setRefKeyRef(this, ref);}


          @Nullable
          public MysqlTable getRefTable() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends MysqlTable> getRefTableRefInfo() {
            // Built from the stored myRefTable reference. getRefTable itself always returns null.
            return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
          }

          private BasicReference myRefTable = null;

          @Nullable
          public BasicReference getRefTableRef() {
            return myRefTable;
          }

          /**
           * Unlike the other setters, this one does not call checkFrozen, so the reference can
           * still change after the element is frozen.
           */
          public void setRefTableRef(@Nullable BasicReference ref) {
            myRefTable = ref;
          }

          /**
           * A foreign key has no child elements, which matches its META being registered with null
           * children.
           */
          public boolean hasChildren() {return false;}
          @NotNull
          public BasicMetaObject<MysqlForeignKey> getMetaObject() { return META; }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(13);
            // Empty column lists are left out and come back as an empty list on import.
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            {
              String name = getName();
              // A name equal to the NO_NAME default is skipped, so a round trip through
              // importProperties restores it from that same default instead of from an explicit
              // value.
              if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME )) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
            }
            {
              boolean value = isNameQuoted();
              if (value) {
                consumer.accept("NameQuoted", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isNameScripted();
              if (value) {
                consumer.accept("NameScripted", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isNameSurrogate();
              if (value) {
                consumer.accept("NameSurrogate", PropertyConverter.export(value));
              }
            }
            {
              CascadeRule value = getOnDelete();
              // Only rules other than no_action are written. Import maps a missing key back to
              // no_action, so leaving out the default loses nothing.
              if (value != null && !MysqlGeneratedModelUtil.eq(value, CascadeRule.no_action )) {
                consumer.accept("OnDelete", PropertyConverter.export(value));
              }
            }
            {
              CascadeRule value = getOnUpdate();
              if (value != null && !MysqlGeneratedModelUtil.eq(value, CascadeRule.no_action )) {
                consumer.accept("OnUpdate", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isOutdated();
              if (value) {
                consumer.accept("Outdated", PropertyConverter.export(value));
              }
            }
            List<String> refColNames = getRefColNames();
            if (!refColNames.isEmpty()) {
              consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            }
            BasicReference value = getRefTableRef();
            // The referenced table is exported through the shared reference importer rather than
            // as a plain string, so it must be read back with importReference under the same
            // REF_TABLE_REF key.
            MysqlGeneratedModelUtil.refImporter().exportReference(value, REF_TABLE_REF, consumer);
          }
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(14);
            importProperties(this, _properties);
          }

          /**
           * Defaults here have to match the defaults exportProperties omits and importProperties
           * falls back to: empty lists, NO_NAME, false and no_action. If they disagree, values
           * that equal the default are lost on a round trip.
           */
          static final BasicMetaProperty<MysqlForeignKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(
              COL_NAMES, Collections.emptyList(),
              (BasicColumniation o) -> o.getColNames(), (o, v) -> ((BasicModColumniation)o).setColNames(v), 0
            ),
            new BasicMetaProperty<>(
              COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2
            ),
            new BasicMetaProperty<>(
              DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2
            ),
            new BasicMetaProperty<>(
              DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2
            ),
            new BasicMetaProperty<>(
              INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2
            ),
            new BasicMetaProperty<>(
              NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0
            ),
            new BasicMetaProperty<>(
              NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0
            ),
            new BasicMetaProperty<>(
              NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0
            ),
            new BasicMetaProperty<>(
              NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0
            ),
            new BasicMetaProperty<>(
              ON_DELETE, CascadeRule.no_action, BasicForeignKey::getOnDelete, BasicModForeignKey::setOnDelete, 0
            ),
            new BasicMetaProperty<>(
              ON_UPDATE, CascadeRule.no_action, BasicForeignKey::getOnUpdate, BasicModForeignKey::setOnUpdate, 0
            ),
            new BasicMetaProperty<>(
              OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1
            ),
            new BasicMetaProperty<>(
              REF_COL_NAMES, Collections.emptyList(),
              BasicForeignKey::getRefColNames, (o, v) -> ((BasicModForeignKey)o).setRefColNames(v), 0
            ),
          };
          /**
           * Both references are declared in metadata, but exportProperties writes only
           * REF_TABLE_REF.
           */
          static final BasicMetaProperty<MysqlForeignKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(
              REF_KEY_REF, BasicForeignKey::getRefKeyRef, BasicModForeignKey::setRefKeyRef, 3
            ),
            new BasicMetaReference<>(
              REF_TABLE_REF, BasicForeignKey::getRefTableRef, BasicModForeignKey::setRefTableRef, 0
            ),
          };

          static BasicMetaObject<MysqlForeignKey> META = new BasicMetaObject<MysqlForeignKey>(
            ObjectKind.FOREIGN_KEY,
            MysqlForeignKey.class,
            LightForeignKey::new,
            LightForeignKey::importProperties,
            LightForeignKey._PROPERTIES,
            LightForeignKey._REFERENCES,
            null
          );
          /**
           * Every property is assigned, including absent ones, which get their defaults. Importing
           * into an object that already has values therefore resets any key missing from
           * _properties rather than keeping the old value.
           */
          static void importProperties(@NotNull MysqlForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) $$$reportNull$$$0(15);
            if (_properties == null) $$$reportNull$$$0(16);
            {
              String value = _properties.get("ColNames");
              _obj.setColNames(value != null ? PropertyConverter.importListOfString(value) : Collections.emptyList());
            }
            {
              String value = _properties.get("Name");
              _obj.setName(value != null ? PropertyConverter.importString(value) : ModelConsts.NO_NAME);
            }
            {
              String value = _properties.get("NameQuoted");
              _obj.setNameQuoted(value != null ? PropertyConverter.importBoolean(value) : false);
            }
            {
              String value = _properties.get("NameScripted");
              _obj.setNameScripted(value != null ? PropertyConverter.importBoolean(value) : false);
            }
            {
              String value = _properties.get("NameSurrogate");
              _obj.setNameSurrogate(value != null ? PropertyConverter.importBoolean(value) : false);
            }
            {
              String value = _properties.get("OnDelete");
              _obj.setOnDelete(value != null ? PropertyConverter.importCascadeRule(value) : CascadeRule.no_action);
            }
            {
              String value = _properties.get("OnUpdate");
              _obj.setOnUpdate(value != null ? PropertyConverter.importCascadeRule(value) : CascadeRule.no_action);
            }
            {
              String value = _properties.get("Outdated");
              _obj.setOutdated(value != null ? PropertyConverter.importBoolean(value) : false);
            }
            {
              String value = _properties.get("RefColNames");
              _obj.setRefColNames(value != null ? PropertyConverter.importListOfString(value) : Collections.emptyList());
            }
            // Only the table reference is imported here; the key reference in _REFERENCES is not
            // read from _properties.
            _obj.setRefTableRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
          }

          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightForeignKey";
            switch (i) {
              case 1: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
              case 2: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
              case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
              case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
              case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColNames"));
              case 6: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
              case 7: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
              case 8: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getOnDelete"));
              case 9: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "onDelete", className, "setOnDelete"));
              case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getOnUpdate"));
              case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "onUpdate", className, "setOnUpdate"));
              case 12: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getRefColNames"));
              case 13: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
              case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              case 15: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
              case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }

        static final class LightIndex extends LightBaseRegularElement implements MysqlIndex {

          LightIndex(@NotNull BasicMetaObject<MysqlIndex> meta) {
            super();
            // The constructor accepts only this class's own META, so the factory registered in
            // META is the single valid way to build an index.
            assert META == meta : "Invalid meta passed";
          }
          /**
           * Five boolean flags packed one per bit: bit 0 (mask 1), bit 1 (mask 2, outdated), bit 2
           * (mask 4, name quoted), bit 3 (mask 8, name scripted), bit 4 (mask 16, name surrogate).
           * Each mask must equal 1 shifted by its offset, and no two flags may share a bit, or one
           * setter would overwrite another flag.
           */
          private byte _compact0 = (byte) (
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          // properties
          @NotNull
          private List<String> myColNames = MysqlGeneratedModelUtil.immutable(Collections.emptyList());

          @NotNull
          public List<String> getColNames() {
           // The field is copied to a local first so that the null check and the return work on
           // the same value.
           List<String> myColNames =  this.myColNames;
           if (myColNames == null) $$$reportNull$$$0(5);
           return myColNames;
          }

          public void setColNames(@Nullable List<String> colNames) {
            // checkFrozen runs before any assignment, so a frozen element is rejected with its
            // field left unchanged.
            checkFrozen();
            // The list is stored through immutable, so callers cannot change the model's column
            // list through a reference they kept. A null argument is passed to immutable
            // unchanged.
            myColNames = MysqlGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // The varargs array is wrapped as a list and then goes through the same frozen check
            // and immutable copy as the list overload.
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private String myComment = null;

          @Nullable
          public String getComment() {
            return myComment;
          }

          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Comments are deduplicated the same way names are. Null is allowed and means there is
            // no comment.
            myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @NotNull
          public String getName() {
           String myName =  this.myName;
           if (myName == null) $$$reportNull$$$0(6);
           return myName;
          }

          public void setName(@NotNull String name) {
            // A null name is reported before checkFrozen is called, so argument checking comes
            // ahead of the frozen-state check.
            if (name == null) $$$reportNull$$$0(7);
            checkFrozen();
            // Deduplicating the string lets equal names share one instance across the model.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          // boolean flags are packed into _compact0
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Rewrites only bit 2 of _compact0 and leaves the other packed flags as they were. The
            // cast back to byte is safe because every mask used here fits in the low five bits.
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          /**
           * The outdated flag has a getter here but no setter in this class.
           */
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          private int myHashCode;
          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            return null;
          }
          @Nullable
          @Override
          public ModNamingFamily<MysqlIndex> getParentFamily() {
            return null;
          }
          @Override
          public MysqlSchema getSchema() {
            return null;
          }
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Nullable
          @Override
          public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) $$$reportNull$$$0(1);
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) $$$reportNull$$$0(2);
            if (!(other instanceof MysqlIndex)) {
              return 0;
            }
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlIndex) other);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) $$$reportNull$$$0(3);
            return s;
          }

          @NotNull
          @Override
          public String getDisplayName() {
            String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(4);
            return displayName;
          }

          /**
           * The clustering, condition and function-based accessors have no field in this class.
           * They are delegated in full to MysqlGeneratedModelUtil.
           */
          @Override
          public boolean isClustering() { return MysqlGeneratedModelUtil.isClustering(this); }
          @Override
          public void setClustering(boolean value) { MysqlGeneratedModelUtil.setClustering(this, value); }

          @Override
          @Nullable
          public String getCondition() { return MysqlGeneratedModelUtil.getCondition(this); }
          @Override
          public void setCondition(@Nullable String value) { MysqlGeneratedModelUtil.setCondition(this, value); }

          @Override
          public boolean isFunctionBased() { return MysqlGeneratedModelUtil.isFunctionBased(this); }
          @Override
          public void setFunctionBased(boolean value) { MysqlGeneratedModelUtil.setFunctionBased(this, value); }

          @Override
          public boolean isAutoCreated() { return MysqlGeneratedModelUtil.getAutoCreated(this); }
          @Override
          public void setOutdated(boolean outdated) { checkFrozen();_compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);}
          @NotNull
          private List<Integer> myPrefixLengths = MysqlGeneratedModelUtil.immutable(Collections.emptyList());
          @NotNull
          @Override
          public List<Integer> getPrefixLengths() {
            return myPrefixLengths;
          }
          @Override
          public void setPrefixLengths(@Nullable List<Integer> prefixLengths) { checkFrozen();myPrefixLengths = MysqlGeneratedModelUtil.immutable(prefixLengths);}
          @Override
          public void setPrefixLengths(Integer... prefixLengths) { setPrefixLengths(Arrays.asList(prefixLengths)); }

          @NotNull
          private Set<String> myReverseColNames = MysqlGeneratedModelUtil.immutable(Collections.emptySet());
          @NotNull
          @Override
          public Set<String> getReverseColNames() { return myReverseColNames;}
          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) { checkFrozen();myReverseColNames = MysqlGeneratedModelUtil.immutable(reverseColNames);}

          @Nullable
          private String myType = null;
          @Override
          @Nullable
          public String getType() { return myType;}

          @Override
          public void setType(@Nullable String type) { checkFrozen();myType = MysqlGeneratedModelUtil.deduplicateNullable(type); }

          @Override
          public boolean isUnique() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1)); }

          @Override
          public void setUnique(boolean unique) { checkFrozen();_compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(unique), 0, 1);}

          @Override
          public boolean hasChildren() { return false; }

          @Override
          @NotNull
          public BasicMetaObject<MysqlIndex> getMetaObject() { return META;}

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String name = getName();
            // A name still equal to the NO_NAME placeholder is not written. On import a missing
            // "Name" key turns back into NO_NAME.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<Integer> prefixLengths = getPrefixLengths();
            if (!prefixLengths.isEmpty()) consumer.accept("PrefixLengths", PropertyConverter.exportListOfInteger(prefixLengths));
            Set<String> reverseColNames = getReverseColNames();
            if (!reverseColNames.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            String type = getType();
            if (type != null) consumer.accept("Type", PropertyConverter.export(type));
            boolean unique = isUnique();
            if (unique) consumer.accept("Unique", PropertyConverter.export(unique));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) { importProperties(this, _properties); }

          /**
           * This method is static and takes the target so that META can refer to it as the
           * importer through LightIndex::importProperties. All keys are read first and then every
           * setter runs. Each setter runs even when its key is missing, so properties left over
           * from an earlier state are reset to their defaults rather than kept.
           */
          static void importProperties(@NotNull MysqlIndex _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String prefixLengths = _properties.get("PrefixLengths");
            String reverseColNames = _properties.get("ReverseColNames");
            String type = _properties.get("Type");
            String unique = _properties.get("Unique");
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            // An absent flag resets to false. That matches exportProperties, which writes a flag
            // only when it is true.
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPrefixLengths(prefixLengths != null ? PropertyConverter.importListOfInteger(prefixLengths) : Collections.emptyList());
            _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
            _obj.setType(type != null ? PropertyConverter.importString(type) : null);
            _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
          }
          /**
           * Each entry gives the property, its default value, a getter, a setter and a trailing
           * int. The defaults have to match the fallbacks in importProperties and the skip
           * conditions in exportProperties. The list setters are lambdas with an unchecked cast to
           * List, because the getter and setter types come from different interfaces.
           */
          static final BasicMetaProperty<MysqlIndex, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(LightIndex.CLUSTERING, false, BasicIndex::isClustering, BasicModIndex::setClustering, 2),
            new BasicMetaProperty<>(LightIndex.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                    (target, value) -> ((BasicModColumniation)target).setColNames((List<String>)value), 0),
            new BasicMetaProperty<>(LightIndex.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightIndex.CONDITION, null, BasicIndex::getCondition, BasicModIndex::setCondition, 2),
            new BasicMetaProperty<>(LightIndex.FUNCTION_BASED, false, BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 2),
            new BasicMetaProperty<>(LightIndex.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightIndex.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightIndex.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightIndex.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightIndex.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightIndex.PREFIX_LENGTHS, Collections.emptyList(), MysqlBaseIndex::getPrefixLengths, (target, value) -> ((MysqlBaseIndex)target).setPrefixLengths((List<Integer>)value), 0),
            new BasicMetaProperty<>(LightIndex.REVERSE_COL_NAMES, Collections.emptySet(), BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
            new BasicMetaProperty<>(LightIndex.TYPE, null, MysqlBaseIndex::getType, MysqlBaseIndex::setType, 0),
            new BasicMetaProperty<>(LightIndex.UNIQUE, false, BasicIndex::isUnique, BasicModIndex::setUnique, 0)};
          static final BasicMetaProperty<MysqlIndex, ?>[] _REFERENCES = null;
          static BasicMetaObject<MysqlIndex> META = new BasicMetaObject<>(
            ObjectKind.INDEX, MysqlIndex.class, LightIndex::new, LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES, null);
          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightIndex";
            switch (i) {
              case 1: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
              case 2: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
              case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
              case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
              case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColNames"));
              case 6: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
              case 7: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }
        static final class LightKey extends LightBaseRegularElement implements MysqlKey {
          private int myHashCode;

          LightKey(@NotNull BasicMetaObject<MysqlKey> meta) {
            // The constructor accepts only its own META instance. Passing any other meta object
            // fails the assertion when assertions are enabled.
            assert META == meta: "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() { return null; }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() { return null; }

          @Override
          @Nullable
          public ModNamingFamily<MysqlKey> getParentFamily() { return null; }

          @Override
          public MysqlSchema getSchema() { return null; }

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
          public String getRealName() { return MysqlGeneratedModelUtil.getRealName(this); }

          @Override
          @Nullable
          public String getNaturalName() { return MysqlGeneratedModelUtil.getNaturalName(this); }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() { return MysqlGeneratedModelUtil.getPredecessors(this); }

          @Override
          @NotNull
          public boolean isElementSurrogate() { return MysqlGeneratedModelUtil.isElementSurrogate(this); }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // only keys are ordered against each other
            if (!(other instanceof MysqlKey)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlKey)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() { return MysqlGeneratedModelUtil.getDisplayName(this); }

          @Override
          @NotNull
          public List<String> getColNames() { return MysqlGeneratedModelUtil.getColNames(this); }

          @Override
          public void setColNames(@NotNull List<String> colNames) { MysqlGeneratedModelUtil.setColNames(this, colNames); }

          @Override
          public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

          @Override
          @Nullable
          public String getComment() { return MysqlGeneratedModelUtil.getComment(this); }

          @Override
          public void setComment(@Nullable String comment) { MysqlGeneratedModelUtil.setComment(this, comment); }

          @Override
          public boolean isDeferrable() { return MysqlGeneratedModelUtil.isDeferrable(this); }

          @Override
          public void setDeferrable(boolean deferrable) { MysqlGeneratedModelUtil.setDeferrable(this, deferrable); }

          @Override
          public boolean isDisabled() { return MysqlGeneratedModelUtil.isDisabled(this); }

          @Override
          public void setDisabled(boolean disabled) { MysqlGeneratedModelUtil.setDisabled(this, disabled); }

          @Override
          public boolean isInitiallyDeferred() { return MysqlGeneratedModelUtil.isInitiallyDeferred(this); }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) { MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }

          @Override
          public boolean isAutoCreated() { return MysqlGeneratedModelUtil.getAutoCreated(this); }

          // boolean flags packed as (bit index, mask) pairs
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
          );
          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @NotNull
          @Override
          public String getName() {
            return myName;
          }
          @Override
          public void setName(@NotNull String name) {
            // The frozen check runs before the field changes, so a frozen key keeps its old name
            // if the call throws.
            checkFrozen();
            // The name is deduplicated so that identical names can share one string instance
            // across the model.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4)); }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Writes only bits 2..3 (mask 4) of the packed byte, so the other flags in _compact0
            // keep their values; the same offset and mask must be used by isNameQuoted.
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            // Name-scripted flag is read from bit 3 (mask 8); getter and setter must agree on this
            // position or the flag reads back as a neighbouring flag.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            // Name-surrogate flag lives at bit 4 (mask 16), the highest bit used by this key's
            // packed byte.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isOutdated() {
            // Outdated flag is bit 1 (mask 2); here it sits below the name flags, unlike in
            // LightPartition where outdated is bit 0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          @Override
          public boolean isPrimary() {
            // Primary flag is bit 0 (mask 1). For example, a key that is primary and outdated
            // holds 1 | 2 = 3 in these two bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setPrimary(boolean primary) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(primary), 0, 1);
          }

          @Nullable
          @Override
          public MysqlIndex getUnderlyingIndex() {
            return null;
          }

          @Nullable
          @Override
          public BasicReferenceInfo<? extends MysqlIndex> getUnderlyingIndexRefInfo() {
            // The info wraps whatever raw reference is stored, even though getUnderlyingIndex
            // always returns null here, so callers must resolve the index from the reference.
            return BasicReferenceInfo.create(this, BasicKey.UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
          }

          private BasicReference myUnderlyingIndex = null;

          @Nullable
          @Override
          public BasicReference getUnderlyingIndexRef() {
            return myUnderlyingIndex;
          }

          @Override
          public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
            // Unlike the other setters this one does not call checkFrozen, so the reference can
            // still be replaced on a frozen element.
            myUnderlyingIndex = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // The placeholder NO_NAME is the default that importProperties restores when "Name" is
            // absent, so it is not written out; export and import stay symmetric.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            // Only true flags are exported; a missing entry imports as false, so writing false
            // would add nothing.
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            boolean primary = isPrimary();
            if (primary) {
              consumer.accept("Primary", PropertyConverter.export(primary));
            }
            BasicReference underlyingIndex = getUnderlyingIndexRef();
            // The reference is always handed to the exporter, which decides how a null reference
            // is written.
            MysqlGeneratedModelUtil.refImporter().exportReference(underlyingIndex, BasicKey.UNDERLYING_INDEX_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // Delegates to the static form so the same import logic can be registered as the META
            // importer without an instance method reference.
            importProperties(this, _properties);
          }

          /**
           * Every property is set, with its default when the entry is missing, so importing onto a
           * reused object clears values left from earlier state instead of keeping them.
           */
          static void importProperties(@NotNull MysqlKey _obj, @NotNull NameValueGetter<String> _properties) {
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String primary = _properties.get("Primary");
            // A missing name falls back to NO_NAME, matching the NotNull name and the default that
            // exportProperties skips.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            // The underlying index is read through the reference importer using this object's
            // meta, not from a plain "UnderlyingIndex" string entry.
            _obj.setUnderlyingIndexRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), BasicKey.UNDERLYING_INDEX_REF, _properties));
          }

          /**
           * Each entry pairs a property with its default value, getter and setter; the defaults
           * here must match those used by exportProperties and importProperties so that default
           * values round-trip unchanged.
           */
          static final BasicMetaProperty<MysqlKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (target, colNames) -> ((BasicModColumniation)target).setColNames(colNames), 2),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<>(INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(PRIMARY, false, BasicKey::isPrimary, BasicModKey::setPrimary, 0),
          };

          /**
           * The single reference slot for a key points to its underlying index; the trailing
           * number is passed straight to BasicMetaReference.
           */
          static final BasicMetaProperty<MysqlKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(UNDERLYING_INDEX_REF, BasicKey::getUnderlyingIndexRef, BasicModKey::setUnderlyingIndexRef, 1)
          };
          static BasicMetaObject<MysqlKey> META =
            new BasicMetaObject<>(ObjectKind.KEY,MysqlKey.class,  LightKey::new, LightKey::importProperties,
                                  LightKey._PROPERTIES, LightKey._REFERENCES, null);

          @NotNull
          @Override
          public BasicMetaObject<MysqlKey> getMetaObject() {
            return META;
          }
        }

        static final class LightPartition extends BaseModel.LightBaseRegularElement implements MysqlPartition {
          private int myHashCode;

          LightPartition(@NotNull BasicMetaObject<MysqlPartition> meta) {
            super();
            // The constructor takes the meta only so this assertion can reject a mismatched meta
            // object; it is not stored.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            // There is no parent link in this element, so parent, parent family and schema all
            // come back as null.
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<MysqlPartition> getParentFamily() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            // The hash code is computed elsewhere and stored here; getStoredHashCode just returns
            // the cached value.
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<MysqlSubpartition> getSubpartitions() {
            return BaseModel.NullFamily.INSTANCE;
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

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of a different kind are treated as equal in display order (0) rather than
            // compared.
            if (!(other instanceof MysqlPartition)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlPartition)other);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @NotNull
          @Override
          public String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          // packed boolean flags: outdated (bit 0), name quoted (1), scripted (2), surrogate (3)
          private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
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
            // Nullable strings go through deduplicateNullable so equal comments and values can
            // share one instance while still allowing null.
            myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names are deduplicated the same way as the initial NO_NAME default.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Partition flag layout differs from LightKey: name quoted is bit 1 (mask 2) here, not
            // bit 2.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
          }

          @Override
          public boolean isNameScripted() {
            // Name scripted is bit 2 (mask 4) for partitions.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
          }

          @Override
          public boolean isNameSurrogate() {
            // Name surrogate is bit 3 (mask 8), the highest bit this partition's byte uses.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
          }

          @Override
          public boolean isOutdated() {
            // Outdated is bit 0 (mask 1); all four flags start false, so a fresh partition's byte
            // is 0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
          }

          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            // Position is a short, so values above 32767 cannot be stored without wrapping.
            myPosition = position;
          }

          @Nullable
          private String myValue = null;

          @Override
          @Nullable
          public String getValue() {
            return myValue;
          }

          @Override
          public void setValue(@Nullable String value) {
            checkFrozen();
            myValue = MysqlGeneratedModelUtil.deduplicateNullable(value);
          }

          @Override
          public boolean hasChildren() {
            // Always false even though META declares a subpartition child kind.
            return false;
          }

          /**
           * Properties are written in a fixed order and only when they differ from the defaults in
           * _PROPERTIES, so an untouched partition exports nothing.
           */
          @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer){
            final @Nullable String comment = getComment();
            if (comment != null){
              consumer.accept("Comment", com.intellij.database.model.properties.PropertyConverter.export(comment));
            }

            final @Nullable String name = getName();
            // The NO_NAME placeholder is never written, and a missing "Name" key is read back as
            // NO_NAME, so unnamed partitions stay unnamed after a round trip.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)){
              consumer.accept("Name", com.intellij.database.model.properties.PropertyConverter.export(name));
            }

            final boolean isNameQuoted = isNameQuoted();
            if (isNameQuoted) {
              consumer.accept("NameQuoted", com.intellij.database.model.properties.PropertyConverter.export(isNameQuoted));
            }

            final boolean isNameScripted = isNameScripted();
            if (isNameScripted) {
              consumer.accept("NameScripted", com.intellij.database.model.properties.PropertyConverter.export(isNameScripted));
            }

            final boolean isNameSurrogate = isNameSurrogate();
            if (isNameSurrogate) {
              consumer.accept("NameSurrogate", com.intellij.database.model.properties.PropertyConverter.export(isNameSurrogate));
            }

            final boolean isOutdated = isOutdated();
            if (isOutdated) {
              consumer.accept("Outdated", com.intellij.database.model.properties.PropertyConverter.export(isOutdated));
            }

            final short position = getPosition();
            // Position 0 is the default and is skipped; importProperties restores 0 when the key
            // is absent.
            if (position != 0){
              consumer.accept("Position", com.intellij.database.model.properties.PropertyConverter.export(position));
            }

            final @Nullable String value = getValue();
            if (value != null){
              consumer.accept("Value", com.intellij.database.model.properties.PropertyConverter.export(value));
            }

          }

          @Override public void importProperties(@NotNull NameValueGetter<String> properties){
            importProperties(this, properties);
          }

          /**
           * Shared by the instance method and by META as the import function. Keys read here must
           * match the names exportProperties writes, and any key that is absent resets its
           * property to the default.
           */
          static void importProperties(@NotNull MysqlPartition obj, @NotNull NameValueGetter<String> properties){
            final String comment = properties.get("Comment");
            final String name = properties.get("Name");
            final String isNameQuoted = properties.get("NameQuoted");
            final String isNameScripted = properties.get("NameScripted");
            final String isNameSurrogate = properties.get("NameSurrogate");
            final String isOutdated = properties.get("Outdated");
            final String position = properties.get("Position");
            final String value = properties.get("Value");

            obj.setComment(comment != null ? com.intellij.database.model.properties.PropertyConverter.importString(comment) : null);
            obj.setName(name != null ? com.intellij.database.model.properties.PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            obj.setNameQuoted(isNameQuoted != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameQuoted) : false);
            obj.setNameScripted(isNameScripted != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameScripted) : false);
            obj.setNameSurrogate(isNameSurrogate != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameSurrogate) : false);
            obj.setOutdated(isOutdated != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isOutdated) : false);
            // Position is stored as a short, so the text is parsed with importShort.
            obj.setPosition(position != null ? com.intellij.database.model.properties.PropertyConverter.importShort(position) : 0);
            obj.setValue(value != null ? com.intellij.database.model.properties.PropertyConverter.importString(value) : null);
          }

          /**
           * The final argument is 0 for most entries and 1 only for OUTDATED and POSITION, and
           * that split must stay the same for partitions and subpartitions. VALUE is the one
           * property that subpartitions lack.
           */
          final static BasicMetaProperty<MysqlPartition, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(VALUE, null, MysqlBasePartition::getValue, MysqlBasePartition::setValue, 0)
          };

          final static BasicMetaProperty<MysqlPartition, ?>[] _REFERENCES = null;

          /**
           * The partition's only child kind is the subpartition, even though getSubpartitions
           * currently returns the shared empty NullFamily.
           */
          static BasicMetaObject<MysqlPartition> META = new BasicMetaObject<>(
            ObjectKind.PARTITION,
            MysqlPartition.class,
            LightPartition::new,
            LightPartition::importProperties,
            LightPartition._PROPERTIES,
            LightPartition._REFERENCES,
            new BasicMetaObject[]{
              LightSubpartition.META
            }
          );

          @Override
          public @NotNull BasicMetaObject<MysqlPartition> getMetaObject() {
            return META;
          }

          static final class LightSubpartition extends LightBaseRegularElement implements MysqlSubpartition {
            private int myHashCode;

            LightSubpartition(@NotNull BasicMetaObject<MysqlSubpartition> meta) {
              super();
              // Only this class's META is accepted, so the factory in META cannot build a
              // subpartition under another meta object when assertions are on.
              assert META == meta : "Invalid meta passed";
            }

            /**
             * Returns null and not the enclosing partition. Callers that walk up through
             * getParent, getParentFamily or getSchema from a subpartition get null.
             */
            @Override
            public @Nullable Partition getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<MysqlSubpartition> getParentFamily() {
              return null;
            }

            @Override
            public MysqlSchema getSchema() {
              return null;
            }

            /**
             * The hash is kept in a field so the model can store it and read it back.
             */
            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            public @Nullable String getRealName() {
              return MysqlGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return MysqlGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return MysqlGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public boolean isElementSurrogate() {
              return MysqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements of any other type count as equal in display order; only subpartitions are
              // compared with each other.
              if (!(other instanceof MysqlSubpartition)) {
                return 0;
              }
              return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlSubpartition)other);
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
            public boolean isAutoCreated() {
              return MysqlGeneratedModelUtil.getAutoCreated(this);
            }

            // packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Every setter calls checkFrozen before it writes, so a frozen element rejects
              // changes and is never left half updated.
              checkFrozen();
              // Equal strings are deduplicated so that many elements can share one instance; null
              // stays null.
              myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
            }

            /**
             * The initial name is the deduplicated NO_NAME placeholder, which export treats as
             * having no name.
             */
            private @NotNull String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              myName = MysqlGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // The mask 2 must match the one isNameQuoted reads with, or the flag written here is
              // read back from a different bit.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              // Bit 3 with mask 8 must stay the same here and in isNameSurrogate, and the initial
              // _compact0 value uses that same pair.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              // Bit 0 with mask 1; the cast back to byte holds only because every mask used here
              // fits in the low four bits.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
            }

            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              checkFrozen();
              myPosition = position;
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only non-default values are written: a null comment, the NO_NAME placeholder, false
             * flags and a zero position are left out. importProperties turns each missing key back
             * into that same default, so export followed by import restores the object.
             */
            @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer){
              final @Nullable String comment = getComment();
              if (comment != null){
                consumer.accept("Comment", com.intellij.database.model.properties.PropertyConverter.export(comment));
              }

              final @Nullable String name = getName();
              if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)){
                consumer.accept("Name", com.intellij.database.model.properties.PropertyConverter.export(name));
              }

              final boolean isNameQuoted = isNameQuoted();
              if (isNameQuoted) {
                consumer.accept("NameQuoted", com.intellij.database.model.properties.PropertyConverter.export(isNameQuoted));
              }

              final boolean isNameScripted = isNameScripted();
              if (isNameScripted) {
                consumer.accept("NameScripted", com.intellij.database.model.properties.PropertyConverter.export(isNameScripted));
              }

              final boolean isNameSurrogate = isNameSurrogate();
              if (isNameSurrogate) {
                consumer.accept("NameSurrogate", com.intellij.database.model.properties.PropertyConverter.export(isNameSurrogate));
              }

              final boolean isOutdated = isOutdated();
              if (isOutdated) {
                consumer.accept("Outdated", com.intellij.database.model.properties.PropertyConverter.export(isOutdated));
              }

              final short position = getPosition();
              if (position != 0){
                consumer.accept("Position", com.intellij.database.model.properties.PropertyConverter.export(position));
              }

            }

            @Override public void importProperties(@NotNull NameValueGetter<String> properties){
              importProperties(this, properties);
            }

            /**
             * Every property is set, including those missing from the input, so a reused object
             * never keeps stale values. Missing keys take the same defaults as _PROPERTIES: null
             * comment, NO_NAME, false flags, position 0.
             */
            static void importProperties(@NotNull MysqlSubpartition obj, @NotNull NameValueGetter<String> properties){
              final String comment = properties.get("Comment");
              final String name = properties.get("Name");
              final String isNameQuoted = properties.get("NameQuoted");
              final String isNameScripted = properties.get("NameScripted");
              final String isNameSurrogate = properties.get("NameSurrogate");
              final String isOutdated = properties.get("Outdated");
              final String position = properties.get("Position");

              obj.setComment(comment != null ? com.intellij.database.model.properties.PropertyConverter.importString(comment) : null);
              obj.setName(name != null ? com.intellij.database.model.properties.PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              obj.setNameQuoted(isNameQuoted != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameQuoted) : false);
              obj.setNameScripted(isNameScripted != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameScripted) : false);
              obj.setNameSurrogate(isNameSurrogate != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isNameSurrogate) : false);
              obj.setOutdated(isOutdated != null ? com.intellij.database.model.properties.PropertyConverter.importBoolean(isOutdated) : false);
              // The literal 0 is an int and is narrowed to short only because it is a constant; a
              // non-constant int here would not compile.
              obj.setPosition(position != null ? com.intellij.database.model.properties.PropertyConverter.importShort(position) : 0);
            }

            /**
             * The order and defaults here must match exportProperties and importProperties. A
             * default that differs from the skip test in export would drop or add values on a
             * round trip.
             */
            final static BasicMetaProperty<MysqlSubpartition, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1)
            };

            final static BasicMetaProperty<MysqlSubpartition, ?>[] _REFERENCES = null;

            /**
             * A subpartition uses the same ObjectKind.PARTITION as its parent, and it passes null
             * instead of a child meta array because it has no children, as hasChildren also
             * reports.
             */
            static BasicMetaObject<MysqlSubpartition> META = new BasicMetaObject<>(
                ObjectKind.PARTITION, MysqlSubpartition.class, LightSubpartition::new, LightSubpartition::importProperties, _PROPERTIES, _REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<MysqlSubpartition> getMetaObject() {
              return META;
            }

          }

          private static void $$$reportNull$$$0(int index) {
            String message;
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                message = "@NotNull method %s.%s must not return null";
                break;
              default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            }

            int count;
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                count = 2;
                break;
              default:
                count = 3;
                break;
            }

            // The array length must match the number of %s placeholders chosen for this index
            // above.
            Object[] args = new Object[count];
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightPartition";
                break;
              case 3:
                args[0] = "other";
                break;
              case 7:
                args[0] = "name";
                break;
              case 8:
                args[0] = "consumer";
                break;
              case 9:
              case 11:
                args[0] = "_properties";
                break;
              case 10:
                args[0] = "_obj";
                break;
              default:
                args[0] = "meta";
                break;
            }

            switch (index) {
              case 1:
                args[1] = "getSubpartitions";
                break;
              case 2:
                args[1] = "getPredecessors";
                break;
              case 4:
                args[1] = "identity";
                break;
              case 5:
                args[1] = "getDisplayName";
                break;
              case 6:
                args[1] = "getName";
                break;
              case 12:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightPartition";
                break;
            }

            // Return-value cases leave args[2] unset because their message uses only two
            // placeholders.
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                break;
              case 3:
                args[2] = "getDisplayOrder";
                break;
              case 7:
                args[2] = "setName";
                break;
              case 8:
                args[2] = "exportProperties";
                break;
              case 9:
              case 10:
              case 11:
                args[2] = "importProperties";
                break;
              default:
                args[2] = "<init>";
                break;
            }

            String formatted = String.format(message, args);
            RuntimeException exception;
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 12:
                exception = new IllegalStateException(formatted);
                break;
              default:
                exception = new IllegalArgumentException(formatted);
                break;
            }

            throw exception;
          }
        }

        static final class LightTrigger extends LightBaseRegularElement implements MysqlTrigger {

          /**
           * All of the trigger's boolean flags and its turn share one byte. Turn is at shift 0
           * with mask 7, so it can hold up to 8 enum ordinals. Outdated is bit 3 (8), nameQuoted
           * bit 4 (16), nameScripted bit 5 (32) and nameSurrogate bit 6 (64). A new flag must take
           * an unused bit, bit 7 (128), or it will overwrite these. The start values must match
           * the defaults used in exportProperties and importProperties.
           */
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 7)
          );

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          /**
           * The assert only runs with assertions enabled. It catches a constructor call made with
           * a meta object other than this class's META.
           */
          LightTrigger(@NotNull BasicMetaObject<MysqlTrigger> meta) {
            super();
            if (meta == null) {
              $$$reportNull$$$0(0);
            }

            assert META == meta : "Invalid meta passed";
          }

          private int myHashCode;

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<MysqlTrigger> getParentFamily() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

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
            Iterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
              $$$reportNull$$$0(1);
            }
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) {
              $$$reportNull$$$0(2);
            }
            // Triggers are ordered only against other triggers; any other element compares as
            // equal (0).
            if (!(other instanceof MysqlTrigger)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTrigger)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String result = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (result == null) {
              $$$reportNull$$$0(3);
            }
            return result;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(4);
            }
            return displayName;
          }

          @Override
          @NotNull
          public List<String> getColNames() {
            List<String> colNames = MysqlGeneratedModelUtil.getColNames(this);
            if (colNames == null) {
              $$$reportNull$$$0(5);
            }
            return colNames;
          }

          @Override
          public void setColNames(@NotNull List<String> colNames) {
            if (colNames == null) {
              $$$reportNull$$$0(6);
            }
            MysqlGeneratedModelUtil.setColNames(this, colNames);
          }

          /**
           * Varargs form wraps the array in a fixed-size list view and sends it through the
           * null-checked List overload.
           */
          @Override
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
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
          @Nullable
          public String getCondition() {
            return MysqlGeneratedModelUtil.getCondition(this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MysqlGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MysqlGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            List<SourceError> errors = MysqlGeneratedModelUtil.getErrors(this);
            if (errors == null) {
              $$$reportNull$$$0(7);
            }
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) {
              $$$reportNull$$$0(8);
            }
            MysqlGeneratedModelUtil.setErrors(this, errors);
          }

          @Override
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isInvalid() {
            return MysqlGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            MysqlGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return MysqlGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          @Nullable
          public CompositeText getSourceText() {
            return MysqlGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            MysqlGeneratedModelUtil.setSourceText(this, sourceText);
          }

          @Override
          public boolean isWithDebugInfo() {
            return MysqlGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myDefiner = null;

          @Override
          @Nullable
          public String getDefiner() {
            return myDefiner;
          }

          /**
           * Every setter calls checkFrozen before it writes, so a frozen element rejects the
           * change before any field is touched.
           */
          @Override
          public void setDefiner(@Nullable String definer) {
            checkFrozen();
            // The definer is passed through deduplicateNullable, so null stays allowed, unlike the
            // name.
            myDefiner = MysqlGeneratedModelUtil.deduplicateNullable(definer);
          }

          /**
           * The field starts as an empty set, so getEvents does not return null for a new trigger.
           * setEvents accepts null and hands it to immutable unchanged.
           */
          @NotNull
          private Set<TrigEvent> myEvents = MysqlGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          @NotNull
          public Set<TrigEvent> getEvents() {
            if (myEvents == null) {
              $$$reportNull$$$0(9);
            }

            return myEvents;
          }

          @Override
          public void setEvents(@Nullable Set<TrigEvent> events) {
            checkFrozen();
            myEvents = MysqlGeneratedModelUtil.immutable(events);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            if (myName == null) {
              $$$reportNull$$$0(10);
            }

            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(11);
            }
            checkFrozen();
            // Names are deduplicated so that equal strings across the model can share one
            // instance.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact replaces only the bits under mask 16 and leaves the other packed flags
            // as they are.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }

          @Override
          @NotNull
          public TrigTurn getTurn() {
            // The three low bits are read back as an ordinal of TrigTurn through the T_TRIG_TURN
            // converter.
            TrigTurn turn = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_TRIG_TURN);
            if (turn == null) {
              $$$reportNull$$$0(12);
            }
            return turn;
          }

          @Override
          public void setTurn(@NotNull TrigTurn turn) {
            if (turn == null) {
              $$$reportNull$$$0(13);
            }
            checkFrozen();
            // compactEnum must produce a value below 8 to fit mask 7. Anything wider would spill
            // into the outdated bit.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 7);
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are written: a non-null definer, a non-empty event set, a name
           * other than NO_NAME, true flags, a non-zero source length and a turn other than
           * AFTER_ROW. A trigger with all defaults therefore exports nothing. The checks must
           * match the fallbacks in the static importProperties, or a round trip will change
           * values.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(14);
            }
            String definer = getDefiner();
            if (definer != null) {
              consumer.accept("Definer", PropertyConverter.export(definer));
            }
            Set<TrigEvent> events = getEvents();
            if (!events.isEmpty()) {
              consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
            }
            String name = getName();
            // getName is declared @NotNull, so this check only guards against a broken contract.
            if (name != null) {
              if (!MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            TrigTurn turn = getTurn();
            if (turn != null) {
              if (!MysqlGeneratedModelUtil.eq(turn, TrigTurn.AFTER_ROW)) {
                consumer.accept("Turn", PropertyConverter.export(turn));
              }
            }
          }

          /**
           * Instance form delegates to the static importer, which META uses as its import
           * function.
           */
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(15);
            }
            importProperties(this, _properties);
          }

          /**
           * All keys are read first, and then every property is set. A missing key resets its
           * property to the default instead of keeping the old value, so importing into an
           * existing object fully overwrites it. Each setter checks the frozen state, so this
           * fails on a frozen element.
           */
          static void importProperties(@NotNull MysqlTrigger _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(16);
            }
            if (_properties == null) {
              $$$reportNull$$$0(17);
            }
            String definer = _properties.get("Definer");
            String events = _properties.get("Events");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String turn = _properties.get("Turn");
            _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
            _obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            // An absent name becomes NO_NAME, the same value exportProperties skips, so an unnamed
            // trigger survives a round trip.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // An absent turn falls back to AFTER_ROW, the same default used in the field
            // initializer and in the export check.
            _obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
          }

          /**
           * Entries are sorted by property name, and each gives a name, default value, getter,
           * setter and a trailing int. The defaults are what an unset trigger reports: empty lists
           * and sets, false flags, null texts, length 0, NO_NAME and AFTER_ROW.
           */
          static final BasicMetaProperty<MysqlTrigger, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                    (o, v) -> ((BasicModColumniation)o).setColNames((List)v),
                                    2),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment,
                                    2),
            new BasicMetaProperty<>(CONDITION, null, BasicTrigger::getCondition, BasicModTrigger::setCondition, 2),
            new BasicMetaProperty<>(DEFINER, null, MysqlBaseTrigger::getDefiner, MysqlBaseTrigger::setDefiner, 0),
            new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled,
                                    2),
            new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                    (o, v) -> ((BasicModSourceAware)o).setErrors((List)v),
                                    3),
            new BasicMetaProperty<>(EVENTS, Collections.emptySet(), BasicTrigger::getEvents, BasicModTrigger::setEvents, 0),
            new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid,
                                    3),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated,
                                    3),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated,
                                    1),
            new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText,
                                    2),
            new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength,
                                    1),
            new BasicMetaProperty<>(TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn, BasicModTrigger::setTurn, 0),
            new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo,
                                    3)};

          /**
           * A null array means triggers hold no reference properties.
           */
          static final BasicMetaProperty<MysqlTrigger, ?>[] _REFERENCES = null;

        static BasicMetaObject<MysqlTrigger> META = new BasicMetaObject<MysqlTrigger>(
            ObjectKind.TRIGGER, MysqlTrigger.class, LightTrigger::new,  LightTrigger::importProperties,
            _PROPERTIES, _REFERENCES,
            null
          );

          @Override
          public @NotNull BasicMetaObject<MysqlTrigger> getMetaObject() {
            return META;
          }
          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightTrigger";
            switch (i) {
              case 0: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "meta", className, "<init>"));
              case 1: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
              case 2: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
              case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
              case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
              case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColNames"));
              case 6: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "colNames", className, "setColNames"));
              case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getErrors"));
              case 8: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "errors", className, "setErrors"));
              case 9: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getEvents"));
              case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
              case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
              case 12: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getTurn"));
              case 13: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "turn", className, "setTurn"));
              case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
              case 15: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
              case 17: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }

        /**
         * These are the kinds of children a table may hold: checks, columns, foreign keys,
         * indices, keys, partitions and triggers.
         */
        static BasicMetaObject<MysqlTable> META = new BasicMetaObject<>(ObjectKind.TABLE, MysqlTable.class,
                                                                        LightTable::new, LightTable::importProperties, _PROPERTIES,
                                                                        _REFERENCES, new BasicMetaObject[]{
          LightCheck.META,
          LightTableColumn.META,
          LightForeignKey.META,
          LightIndex.META,
          LightKey.META,
          LightPartition.META,
          LightTrigger.META}
        );

        @Override
        public @NotNull BasicMetaObject<MysqlTable> getMetaObject() {
          return META;
        }
      }


      final static class LightView extends LightBaseRegularElement implements MysqlView {

        private int myHashCode;

        LightView(@NotNull BasicMetaObject<MysqlView> meta) {
          super();
          // Instances must come from this class's own META. The check runs only when assertions
          // are enabled, so in normal runs any meta is accepted and then ignored.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable Schema getParent() {
          // This view always reports no parent schema, and getParentFamily and getSchema below
          // match that.
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MysqlView> getParentFamily() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          // Views expose no indices, keys, foreign keys or checks. Callers get the shared empty
          // NullFamily rather than null, which keeps the @NotNull contract.
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;

        }

        @Override
        public @NotNull ModPositioningNamingFamily<MysqlViewColumn> getColumns() {
          // Columns also come back as the empty NullFamily.
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return MysqlGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return MysqlGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements that are not views give 0 here, so they count as equal in display order and
          // are never ordered against views.
          if (!(other instanceof MysqlView)) {
            return 0;
          }
          // The cast is safe because non-views returned above.
          return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlView)other);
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
        public @Nullable String getComment() {
          return MysqlGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          MysqlGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return MysqlGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Arrays.asList gives a fixed-size list backed by the varargs array, so later writes to
          // that array show through it. An empty call stores an empty list.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public @Nullable CompositeText getSourceText() {
          return MysqlGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MysqlGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isTemporary() {
          return MysqlGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MysqlGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          // The getter name differs from the property accessor name, yet it returns the same
          // auto-created flag.
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        // boolean flags and a nullable enum packed into one byte
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        /**
         * The definer stays null until it is set.
         */
        private @Nullable String myDefiner = null;

        @Override
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          checkFrozen();
          // Strings are passed through deduplicate so that equal values from many elements can
          // share one instance. A null definer stays null.
          myDefiner = MysqlGeneratedModelUtil.deduplicateNullable(definer);
        }

        @Override
        public @Nullable Level getDetailsLevel() {
          // The level slot is two bits wide, so an encoded null plus the enum constants must fit
          // in the values 0..3.
          return PropertyConverter.extractNullableEnum(
            PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact rewrites only the bits under the mask and keeps the other flags
          // unchanged. The cast back to byte is safe because every mask stays below 128.
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          // checkFrozen comes before any write, so a frozen element rejects the change before its
          // state is modified. The same rule applies to every setter here.
          checkFrozen();
          myName = MysqlGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

        /**
         * A plain int field is used because the count does not fit into the flag byte. Zero means
         * unknown or empty, and that value is not exported.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          mySourceTextLength = sourceTextLength;
        }

        @Override
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(system), 2, 4);
        }

        /**
         * Returns false even though META lists view columns as child kinds.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          String definer = getDefiner();
          if (definer != null) {
            _consumer.accept("Definer", PropertyConverter.export(definer));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            _consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          String name = getName();
          // The null check is redundant for a @NotNull name, but it is harmless. Skipping NO_NAME
          // keeps the unnamed placeholder out of the output.
          if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            _consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = getSourceTextLength();
          if (sourceTextLength != 0) {
            _consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = isSystem();
          if (system) {
            _consumer.accept("System", PropertyConverter.export(system));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Static so it can fill any MysqlView, not only this class. Every property is assigned,
         * with a missing key resetting it to its default. This means importing into a reused
         * object never leaves stale values behind.
         */
        static void importProperties(@NotNull MysqlView _obj, @NotNull NameValueGetter<String> _properties) {
          String definer = _properties.get("Definer");
          String detailsLevel = _properties.get("DetailsLevel");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");

          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          // A missing name falls back to NO_NAME rather than null, because setName requires a
          // non-null value.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
        }

        /**
         * Metadata table for view properties, giving each one's default value, getter, setter and
         * a trailing group number. The defaults here must agree with the ones importProperties
         * applies to missing keys.
         */
        static final BasicMetaProperty<MysqlView, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(LightView.COMMENT, null, BasicNamedElement::getComment,
                                  BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightView.DEFINER, null, MysqlBaseView::getDefiner,
                                  MysqlBaseView::setDefiner, 0),
          new BasicMetaProperty<>(LightView.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel,
                                  BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                  (view, errors) -> ((BasicModSourceAware)view).setErrors((List)errors), 3),
          new BasicMetaProperty<>(LightView.INVALID, false, BasicSourceAware::isInvalid,
                                  BasicModSourceAware::setInvalid, 3),
          new BasicMetaProperty<>(LightView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                  BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                  BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                  BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                  BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightView.OBFUSCATED, false, BasicSourceAware::isObfuscated,
                                  BasicModSourceAware::setObfuscated, 3),
          new BasicMetaProperty<>(LightView.OUTDATED, false, BasicElement::isOutdated,
                                  BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT, null, BasicSourceAware::getSourceText,
                                  BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                                  BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<>(LightView.SYSTEM, false, BasicTableOrView::isSystem,
                                  BasicModTableOrView::setSystem, 1),
          new BasicMetaProperty<>(LightView.TEMPORARY, false, BasicTableOrView::isTemporary,
                                  BasicModTableOrView::setTemporary, 2),
          new BasicMetaProperty<>(LightView.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                                  BasicModSourceAware::setWithDebugInfo, 3)
        };
        static final BasicMetaProperty<MysqlView, ?>[] _REFERENCES = null;

        /**
         * LightViewColumn is the only child kind a view declares.
         */
        static BasicMetaObject<MysqlView> META = new BasicMetaObject<>(ObjectKind.VIEW, MysqlView.class,
                                                                       LightView::new, LightView::importProperties, LightView._PROPERTIES,
                                                                       LightView._REFERENCES, new BasicMetaObject[]{
          LightViewColumn.META
        });

        /**
         * Column of a view. Its flags share one byte: notNull at bit 0 (1), outdated at bit 1 (2),
         * name-quoted at bit 2 (4), name-scripted at bit 3 (8) and name-surrogate at bit 4 (16).
         * For example, notNull with name-quoted set gives 1 | 4 = 5.
         */
        static final class LightViewColumn
          extends BaseModel.LightBaseRegularElement
          implements MysqlViewColumn {

          private int myHashCode;

          LightViewColumn(@NotNull BasicMetaObject<MysqlViewColumn> meta) {
            // Only this class's own META may create instances. Any other meta object trips the
            // assertion when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable View getParent() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<MysqlViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          public @Nullable String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Columns are only ordered against other view columns. Any other element compares as
           * equal, returning 0.
           */
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof MysqlViewColumn)) {
              return 0;
            }
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlViewColumn)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isComputed() {
            return MysqlGeneratedModelUtil.isComputed(this);
          }

          /**
           * Computed, default-expression and auto-created values are not kept in fields here. They
           * are delegated to MysqlGeneratedModelUtil.
           */
          @Override
          public void setComputed(boolean computed) {
            MysqlGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            return MysqlGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            MysqlGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          // Boolean properties packed into a single byte
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          @Nullable
          private String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          /**
           * A short is used for the position, which limits it to the range -32768..32767. The
           * default of 0 means no position has been assigned.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // A null comment is not exported, and import sets the comment back to null when the
            // key is absent.
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            String name = getName();
            // NO_NAME is the default that import assigns when "Name" is absent, so it is left out
            // here rather than written out and read back as a real name.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Each boolean is exported only when true; import treats a missing key as false, so
            // omitting false values loses nothing.
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean notNull = isNotNull();
            if (notNull) {
              consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            short position = getPosition();
            // A position of 0 is skipped because import restores (short)0 when "Position" is
            // missing; any other value, negative ones included, is written.
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            DasType storedType = getStoredType();
            // Exported only when it is set and is not the NO_DAS_TYPE placeholder; import maps an
            // absent "StoredType" back to NO_DAS_TYPE, so the round trip restores the placeholder.
            if (storedType != null && !MysqlGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(storedType));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every key is optional: a missing entry resets the property to the same default that
           * exportProperties omits, so export followed by import restores the values for these
           * nine keys. The keys must match the strings used in exportProperties exactly.
           */
          static void importProperties(@NotNull MysqlViewColumn _obj,
                                       @NotNull NameValueGetter<String> _properties) {
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            // The stored type is parsed relative to _obj, which is passed as the context for the
            // conversion.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj)
                                                  : ModelConsts.NO_DAS_TYPE);
          }

          /**
           * COMPUTED and DEFAULT_EXPRESSION are registered here but exportProperties and
           * importProperties do not handle them, so they do not survive that text round trip. Each
           * entry's default must match the default used in import and the value skipped in export.
           */
          static final BasicMetaProperty<MysqlViewColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(LightViewColumn.COMMENT,
                                    null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightViewColumn.COMPUTED,
                                    false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed,
                                    2),
            new BasicMetaProperty<>(LightViewColumn.DEFAULT_EXPRESSION,
                                    null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression,
                                    2),
            new BasicMetaProperty<>(LightViewColumn.NAME,
                                    ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightViewColumn.NAME_QUOTED,
                                    false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightViewColumn.NAME_SCRIPTED,
                                    false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightViewColumn.NAME_SURROGATE,
                                    false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightViewColumn.NOT_NULL,
                                    false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(LightViewColumn.OUTDATED,
                                    false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightViewColumn.POSITION,
                                    (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(LightViewColumn.STORED_TYPE,
                                    ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType,
                                    0)
          };
          static final BasicMetaProperty<MysqlViewColumn, ?>[] _REFERENCES = null;
          static BasicMetaObject<MysqlViewColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, MysqlViewColumn.class,
            LightViewColumn::new, LightViewColumn::importProperties, _PROPERTIES, _REFERENCES, null
          );

          @Override
          @NotNull
          public BasicMetaObject<MysqlViewColumn> getMetaObject() {
            return META;
          }
        }

        @Override
        @NotNull
        public BasicMetaObject<MysqlView> getMetaObject() {
          return META;
        }

      }
      /**
       * The order of this array lists the child kinds a schema may hold: routines, events, tables
       * and views.
       */
      static BasicMetaObject<MysqlSchema> META = new BasicMetaObject<>(
        ObjectKind.SCHEMA, MysqlSchema.class, LightSchema::new,
        LightSchema::importProperties,
        LightSchema._PROPERTIES, LightSchema._REFERENCES,
        new BasicMetaObject[]{
          LightRoutine.META, LightEvent.META, LightTable.META, LightView.META
        }
      );

      @Override
      @NotNull
      public BasicMetaObject<MysqlSchema> getMetaObject() {
        return META;
      }
    }

    final static class LightUser extends LightBaseRegularElement implements MysqlUser {
      private int myHashCode;

      LightUser(@NotNull BasicMetaObject<MysqlUser> meta) {
        // The constructor accepts only this class's own META; any other meta object fails the
        // assertion when assertions are enabled.
        assert META == meta : "Invalid meta passed";
      }

      /**
       * A user is reported with no parent, no parent family and no schema, even though root META
       * lists it as a child kind.
       */
      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<MysqlUser> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      /**
       * The hash is stored by the base class through this hook and returned unchanged by
       * getStoredHashCode.
       */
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
      @NotNull
      public boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }

      /**
       * Against an element that is not a MysqlUser this returns 0, so it ranks equal; only
       * user-to-user comparisons use the util ordering.
       */
      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        if (!(other instanceof MysqlUser)) {
          return 0;
        }
        return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlUser)other);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      @NotNull
      public String getDisplayName() {
        return MysqlGeneratedModelUtil.getDisplayName(this);
      }
      @Override
      public @Nullable String getComment() {
        return MysqlGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String value) {
        MysqlGeneratedModelUtil.setComment(this, value);
      }

      @Override
      public boolean isAutoCreated() {
        return MysqlGeneratedModelUtil.getAutoCreated(this);
      }

      // Packed flags: bits 0-1 SSL type, bit 2 can-login, bit 3 outdated, bits 4-6 name quoted/scripted/surrogate
      private byte _compact0 = (byte)(
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(true), 2, 4) |
        PropertyConverter.prepareCompact(PropertyConverter.compactEnum(MysqlSslType.NONE), 0, 3)
      );

      /**
       * Bit 2 starts as true, so a new user can log in until it is told otherwise.
       */
      @Override
      public boolean isCanLogin() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setCanLogin(boolean value) {
        checkFrozen();
        // applyCompact rewrites only the bits under mask 4. The SSL type and the name flags that
        // share this byte keep their values.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 4);
      }

      @Nullable private String myHost = null;

      @Override
      public @Nullable String getHost() {
        return myHost;
      }

      @Override
      public void setHost(@Nullable String value) {
        checkFrozen();
        // Strings pass through deduplicateNullable before they are stored. Any new string property
        // should follow the same pattern.
        myHost = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      private int myMaxConnections = 0;

      @Override
      public int getMaxConnections() {
        return myMaxConnections;
      }

      @Override
      public void setMaxConnections(int value) {
        checkFrozen();
        myMaxConnections = value;
      }

      private int myMaxQuestions = 0;

      @Override
      public int getMaxQuestions() {
        return myMaxQuestions;
      }

      @Override
      public void setMaxQuestions(int value) {
        checkFrozen();
        myMaxQuestions = value;
      }

      private int myMaxUpdates = 0;

      @Override
      public int getMaxUpdates() {
        return myMaxUpdates;
      }

      @Override
      public void setMaxUpdates(int value) {
        checkFrozen();
        myMaxUpdates = value;
      }

      private int myMaxUserConnections = 0;

      @Override
      public int getMaxUserConnections() {
        return myMaxUserConnections;
      }

      @Override
      public void setMaxUserConnections(int value) {
        checkFrozen();
        myMaxUserConnections = value;
      }

      private @NotNull String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      public @NotNull String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String value) {
        checkFrozen();
        // A user with no name holds ModelConsts.NO_NAME rather than null, so getName keeps its
        // @NotNull contract.
        myName = MysqlGeneratedModelUtil.deduplicate(value);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setNameQuoted(boolean value) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
      }

      @Override
      public void setNameScripted(boolean value) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 5, 32);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }

      @Override
      public void setNameSurrogate(boolean value) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 6, 64);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
      }

      @Override
      public void setOutdated(boolean value) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 3, 8);
      }

      @Nullable private OneTimeString myPassword = null;

      @Override
      public @Nullable OneTimeString getPassword() {
        return myPassword;
      }

      @Override
      public void setPassword(@Nullable OneTimeString value) {
        checkFrozen();
        myPassword = value;
      }

      @Nullable private String myPlugin = null;

      @Override
      public @Nullable String getPlugin() {
        return myPlugin;
      }

      @Override
      public void setPlugin(@Nullable String value) {
        checkFrozen();
        myPlugin = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      @NotNull private List<MysqlRoleGrant> myRoleGrants = MysqlGeneratedModelUtil.immutable(Collections.emptyList());

      @Override
      public @NotNull List<MysqlRoleGrant> getRoleGrants() {
        return myRoleGrants;
      }

      @Override
      public void setRoleGrants(@Nullable List<MysqlRoleGrant> value) {
        checkFrozen();
        // The stored list always comes from immutable(...), so callers cannot change the grants
        // through the list that getRoleGrants returns.
        myRoleGrants = MysqlGeneratedModelUtil.immutable(value);
      }

      @Override
      public void setRoleGrants(MysqlRoleGrant... value) {
        // The varargs form wraps the array with Arrays.asList and then goes through the list
        // setter. That setter runs checkFrozen and the immutable wrapping.
        setRoleGrants(Arrays.asList(value));
      }

      @Nullable private String mySslCipher = null;

      @Override
      public @Nullable String getSslCipher() {
        return mySslCipher;
      }

      @Override
      public void setSslCipher(@Nullable String value) {
        checkFrozen();
        mySslCipher = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      @Override
      public @NotNull MysqlSslType getSslType() {
        // The SSL type has only the two bits under mask 3, so values 0-3 fit. A fifth MysqlSslType
        // constant would not fit in this field unless the layout of _compact0 is widened.
        return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), MysqlBasePropertyConverter.T_MYSQL_SSL_TYPE);
      }

      @Override
      public void setSslType(@NotNull MysqlSslType value) {
        checkFrozen();
        // compactEnum is the non-nullable encoder, matching the @NotNull parameter. The root's
        // byte uses compactNullableEnum instead.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(value), 0, 3);
      }

      @Nullable private String myX509Issuer = null;

      @Override
      public @Nullable String getX509Issuer() {
        return myX509Issuer;
      }

      @Override
      public void setX509Issuer(@Nullable String value) {
        checkFrozen();
        myX509Issuer = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      @Nullable private String myX509Subject = null;

      @Override
      public @Nullable String getX509Subject() {
        return myX509Subject;
      }

      @Override
      public void setX509Subject(@Nullable String value) {
        checkFrozen();
        myX509Subject = MysqlGeneratedModelUtil.deduplicateNullable(value);
      }

      /**
       * A user is a leaf, and LightUser.META passes null for child kinds to match.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their defaults are written. Each skip test has to match the
       * fallback in importProperties and the default in _PROPERTIES, or a round trip changes the
       * value. For example, CanLogin is written only when false, because a missing key reads back
       * as true. Password and comment are never written here.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> p) {
        boolean canLogin = isCanLogin();
        // The test is inverted because the default is true. Writing only true values would lose
        // the false case on import.
        if (!canLogin) p.accept("CanLogin", PropertyConverter.export(canLogin));
        String host = getHost();
        if (host != null) p.accept("Host", PropertyConverter.export(host));
        int maxConnections = getMaxConnections();
        if (maxConnections != 0) p.accept("MaxConnections", PropertyConverter.export(maxConnections));
        int maxQuestions = getMaxQuestions();
        if (maxQuestions != 0) p.accept("MaxQuestions", PropertyConverter.export(maxQuestions));
        int maxUpdates = getMaxUpdates();
        if (maxUpdates != 0) p.accept("MaxUpdates", PropertyConverter.export(maxUpdates));
        int maxUserConnections = getMaxUserConnections();
        if (maxUserConnections != 0) p.accept("MaxUserConnections", PropertyConverter.export(maxUserConnections));
        String name = getName();
        // The NO_NAME placeholder is skipped because a missing Name key imports back as NO_NAME.
        if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) p.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) p.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) p.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) p.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean outdated = isOutdated();
        if (outdated) p.accept("Outdated", PropertyConverter.export(outdated));
        String plugin = getPlugin();
        if (plugin != null) p.accept("Plugin", PropertyConverter.export(plugin));
        List<MysqlRoleGrant> roleGrants = getRoleGrants();
        // An empty grant list is the default and is not written.
        if (!roleGrants.isEmpty()) p.accept("RoleGrants", MysqlBasePropertyConverter.exportListOfMysqlRoleGrant(roleGrants));
        String sslCipher = getSslCipher();
        if (sslCipher != null) p.accept("SslCipher", PropertyConverter.export(sslCipher));
        MysqlSslType sslType = getSslType();
        // NONE is the default SSL type. A missing SslType key imports back as NONE.
        if (sslType != null && !MysqlGeneratedModelUtil.eq(sslType, MysqlSslType.NONE)) p.accept("SslType", PropertyConverter.export(sslType));
        String x509Issuer = getX509Issuer();
        if (x509Issuer != null) p.accept("X509Issuer", PropertyConverter.export(x509Issuer));
        String x509Subject = getX509Subject();
        if (x509Subject != null) p.accept("X509Subject", PropertyConverter.export(x509Subject));
      }

      /**
       * The instance form delegates to the static form, which the meta object also uses as its
       * import function.
       */
      @Override
      public void importProperties(@NotNull NameValueGetter<String> p) {
        importProperties(this, p);
      }

      /**
       * All keys are read first, then every property is set. A key that is absent resets its
       * property to the default instead of leaving the old value in place. For example, importing
       * a map with only Host still sets CanLogin back to true and SslType back to NONE. Password
       * and comment are not touched.
       */
      static void importProperties(@NotNull MysqlUser _obj, @NotNull NameValueGetter<String> p) {
        String canLogin = p.get("CanLogin");
        String host = p.get("Host");
        String maxConnections = p.get("MaxConnections");
        String maxQuestions = p.get("MaxQuestions");
        String maxUpdates = p.get("MaxUpdates");
        String maxUserConnections = p.get("MaxUserConnections");
        String name = p.get("Name");
        String nameQuoted = p.get("NameQuoted");
        String nameScripted = p.get("NameScripted");
        String nameSurrogate = p.get("NameSurrogate");
        String outdated = p.get("Outdated");
        String plugin = p.get("Plugin");
        String roleGrants = p.get("RoleGrants");
        String sslCipher = p.get("SslCipher");
        String sslType = p.get("SslType");
        String x509Issuer = p.get("X509Issuer");
        String x509Subject = p.get("X509Subject");
        // The fallback is true, matching the initial bit in _compact0 and the CAN_LOGIN default in
        // _PROPERTIES.
        _obj.setCanLogin(canLogin != null ? PropertyConverter.importBoolean(canLogin) : true);
        _obj.setHost(host != null ? PropertyConverter.importString(host) : null);
        _obj.setMaxConnections(maxConnections != null ? PropertyConverter.importInt(maxConnections) : 0);
        _obj.setMaxQuestions(maxQuestions != null ? PropertyConverter.importInt(maxQuestions) : 0);
        _obj.setMaxUpdates(maxUpdates != null ? PropertyConverter.importInt(maxUpdates) : 0);
        _obj.setMaxUserConnections(maxUserConnections != null ? PropertyConverter.importInt(maxUserConnections) : 0);
        // The fallback is NO_NAME, the same value exportProperties skips.
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setPlugin(plugin != null ? PropertyConverter.importString(plugin) : null);
        // An absent key gives an empty list, the same case exportProperties skips.
        _obj.setRoleGrants(roleGrants != null ? MysqlBasePropertyConverter.importListOfMysqlRoleGrant(roleGrants) : Collections.emptyList());
        _obj.setSslCipher(sslCipher != null ? PropertyConverter.importString(sslCipher) : null);
        // The fallback is NONE, the same value exportProperties skips.
        _obj.setSslType(sslType != null ? MysqlBasePropertyConverter.importMysqlSslType(sslType) : MysqlSslType.NONE);
        _obj.setX509Issuer(x509Issuer != null ? PropertyConverter.importString(x509Issuer) : null);
        _obj.setX509Subject(x509Subject != null ? PropertyConverter.importString(x509Subject) : null);
      }

      /**
       * Per-property defaults, accessors and mutators. Each default here must agree with the field
       * initializer, the skip test in exportProperties and the fallback in importProperties.
       */
      static final BasicMetaProperty<MysqlUser, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(CAN_LOGIN, true, MysqlBaseUser::isCanLogin, MysqlBaseUser::setCanLogin, 0),
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(HOST, null, MysqlBaseUser::getHost, MysqlBaseUser::setHost, 0),
        new BasicMetaProperty<>(MAX_CONNECTIONS, 0, MysqlBaseUser::getMaxConnections, MysqlBaseUser::setMaxConnections, 0),
        new BasicMetaProperty<>(MAX_QUESTIONS, 0, MysqlBaseUser::getMaxQuestions, MysqlBaseUser::setMaxQuestions, 0),
        new BasicMetaProperty<>(MAX_UPDATES, 0, MysqlBaseUser::getMaxUpdates, MysqlBaseUser::setMaxUpdates, 0),
        new BasicMetaProperty<>(MAX_USER_CONNECTIONS, 0, MysqlBaseUser::getMaxUserConnections, MysqlBaseUser::setMaxUserConnections, 0),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(PASSWORD, null, BasicLogin::getPassword, BasicModLogin::setPassword, 0),
        new BasicMetaProperty<>(PLUGIN, null, MysqlBaseUser::getPlugin, MysqlBaseUser::setPlugin, 0),
        new BasicMetaProperty<>(ROLE_GRANTS, Collections.emptyList(), MysqlBaseUser::getRoleGrants, (target, value) ->
          target.setRoleGrants((@NotNull List<MysqlRoleGrant>)value), 1),
        new BasicMetaProperty<>(SSL_CIPHER, null, MysqlBaseUser::getSslCipher, MysqlBaseUser::setSslCipher, 0),
        new BasicMetaProperty<>(SSL_TYPE, MysqlSslType.NONE, MysqlBaseUser::getSslType, MysqlBaseUser::setSslType, 0),
        new BasicMetaProperty<>(X509_ISSUER, null, MysqlBaseUser::getX509Issuer, MysqlBaseUser::setX509Issuer, 0),
        new BasicMetaProperty<>(X509_SUBJECT, null, MysqlBaseUser::getX509Subject, MysqlBaseUser::setX509Subject, 0)
      };

      static final BasicMetaProperty<MysqlUser, ?>[] _REFERENCES = null;
      /**
       * Users have no child kinds, so the children array is null.
       */
      static BasicMetaObject<MysqlUser> META = new BasicMetaObject<>(
        ObjectKind.USER, MysqlUser.class, LightUser::new,
        LightUser::importProperties,
        LightUser._PROPERTIES, LightUser._REFERENCES,
        null
      );

      @Override
      public @NotNull BasicMetaObject<MysqlUser> getMetaObject() {
        return META;
      }
    }

    @Override
    public @NotNull BasicMetaObject<MysqlRoot> getMetaObject() {
      return META;
    }
  }

  static final class Schema extends BaseRegularElement<MysqlSchema> implements MysqlSchema {
    private boolean mySubstituted = false;

    private final BaseNamingFamily<Table> myTables;
    private final BaseNamingFamily<View> myViews;
    private final BaseNamingFamily<Routine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<Event> myEvents = new BaseNamingFamily<>(this, ObjectKind.SCHEDULED_EVENT, Event::new);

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

  /**
   * Mutable root element. Holds three named families (collations, schemas, users) and forwards
   * every other property to its delegate.
   */
  static final class Root extends BaseRoot<MysqlRoot> implements MysqlRoot {
    private final BaseNamingFamily<Schema> mySchemas;
    private final BaseNamingFamily<Collation> myCollations = new BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    private final BaseNamingFamily<User> myUsers;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * The schema and user families are created here, not at the field, though the collation family
     * is created at its field.
     */
    private Root(@NotNull MysqlImplModel model) {
      super(model);
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myUsers = new BaseNamingFamily<>(this, ObjectKind.USER, User::new);
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // The delegate is cast to MysqlRoot because the exported properties are the MySQL-specific
      // ones.
      MysqlRoot root = (MysqlRoot)getDelegate();
      root.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Deserialization goes through the meta object, so it uses LightRoot.META's deserializer and
      // not a per-instance one.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the families flattened in the order getFamilies returns: collations, then
      // schemas, then users.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order decides child iteration order. It must stay in step with hasChildren and
      // familyOf.
      return Arrays.asList(myCollations, mySchemas, myUsers);
    }

    @Override
    public boolean hasChildren() {
      return !myCollations.isEmpty() || !mySchemas.isEmpty() || !myUsers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Returns 0 (no ordering) for anything that is not a MysqlRoot, so the cast below cannot
      // fail.
      if (!(other instanceof MysqlRoot)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * The connection, current and substituted flags are fixed for a root. The setters ignore their
     * argument, so a set followed by a get still returns these constants.
     */
    @Override
    public boolean isAllowConnections() {
      return false;
    }

    @Override
    public void setAllowConnections(boolean _allowConnections) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean _current) {
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean _substituted) {
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    /**
     * The root is its own database, and getSchema returns null because a root has no enclosing
     * schema.
     */
    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      // Returns the light root's meta object, so both the mutable and light roots share one
      // property and child description.
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlCollation> getCollations() {
      return myCollations;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MysqlUser> getUsers() {
      return myUsers;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLLATION) return myCollations;
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.USER) return myUsers;
      return null;
    }

    @Override
    public @NotNull Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms _dbms) {
      // Each setter returns early when the value is unchanged, so modifying(true) is called only
      // for a real change. It is called before the delegate is written.
      if (getDbms().equals(_dbms)) return;
      modifying(true);
      getDelegate().setDbms(_dbms);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return getDelegate().getDefaultCasing();
    }

    @Override
    public void setDefaultCasing(@NotNull Casing _casing) {
      if (getDefaultCasing().equals(_casing)) return;
      modifying(true);
      getDelegate().setDefaultCasing(_casing);
    }

    @Override
    public @Nullable String getDefaultEngine() {
      return getDelegate().getDefaultEngine();
    }

    @Override
    public void setDefaultEngine(@Nullable String _engine) {
      // eq is used for the nullable values so that null compares equal to null. Non-null values
      // such as dbms and casing use equals directly.
      if (MysqlGeneratedModelUtil.eq(getDefaultEngine(), _engine)) return;
      modifying(true);
      getDelegate().setDefaultEngine(_engine);
    }

    @Override
    public @Nullable String getDefaultTmpEngine() {
      return getDelegate().getDefaultTmpEngine();
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String _tmpEngine) {
      if (MysqlGeneratedModelUtil.eq(getDefaultTmpEngine(), _tmpEngine)) return;
      modifying(true);
      getDelegate().setDefaultTmpEngine(_tmpEngine);
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level _explicitIntrospectionLevel) {
      if (MysqlGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), _explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(_explicitIntrospectionLevel);
    }

    @Override
    public @NotNull Grants<MysqlObjectGrant> getGrants() {
      MysqlRoot root = getDelegate();
      return root.getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
      // Grants are compared with equals, so setting an equal Grants instance marks nothing as
      // modified.
      if (getGrants().equals(grants)) return;
      modifying(true);
      MysqlRoot root = getDelegate();
      root.setGrants(grants);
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
      if (MysqlGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A collation is a leaf element under Root. It reports no children and no families, and familyOf
   * answers null for every kind.
   */
  static final class Collation extends BaseRegularElement<MysqlCollation> implements MysqlCollation {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLLATION;
    }

    private Collation(@NotNull BaseFamily<Collation> parentFamily, int index) {
      super(parentFamily, index);
    }

    /**
     * The cast holds because collations are only created inside a family whose owner is the Root.
     */
    public @org.jetbrains.annotations.NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    public @org.jetbrains.annotations.NotNull BaseNamingFamily<Collation> getParentFamily() {
      return (BaseNamingFamily<Collation>)super.getParentFamily();
    }

    public @org.jetbrains.annotations.NotNull BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      Collation.this.getMetaObject().dataDeserializer.accept(Collation.this, _properties);
    }

    public @org.jetbrains.annotations.NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    public @org.jetbrains.annotations.NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    public @org.jetbrains.annotations.NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    public @org.jetbrains.annotations.NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    public @org.jetbrains.annotations.NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Other element types give 0, which means no ordering preference against a collation. Two
     * collations are compared by the shared utility.
     */
    public @org.jetbrains.annotations.NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MysqlCollation)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlCollation)other);
    }

    public @org.jetbrains.annotations.NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    public @org.jetbrains.annotations.NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Delegates to the parent's database. The null branch covers a missing parent even though the
     * parent is declared non-null.
     */
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    /**
     * A null root gives a null schema rather than an exception.
     */
    public @Nullable BasicSchema getSchema() {
      MysqlRoot root = getRoot();
      return root == null ? null : root.getSchema();
    }

    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public @Nullable String getCharset() {
      return getDelegate().getCharset();
    }

    public void setCharset(@Nullable String charset) {
      // Unequal values call modifying(true) before the delegate changes, so the change is recorded
      // against the old state. Equal values return without marking the model as modified.
      boolean eq = MysqlGeneratedModelUtil.eq(getCharset(), charset);
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setCharset(charset);
    }

    public boolean isDefaultForCharset() {
      return getDelegate().isDefaultForCharset();
    }

    public void setDefaultForCharset(boolean defaultForCharset) {
      boolean eq = isDefaultForCharset() == defaultForCharset;
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setDefaultForCharset(defaultForCharset);
    }

    public @org.jetbrains.annotations.NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The old name part must be computed before the delegate is renamed, because afterwards it
     * would already reflect the new name. It is computed only when the name actually changes, and
     * it is then passed to handleRename.
     */
    public void setName(@NotNull String name) {
      boolean eq = Collation.this.getName().equals(name);
      ObjectNamePart oldName = eq ? null : BaseModel.computeNamePart(this);
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting is part of the name identity, so toggling it is handled as a rename, with the old
     * name part captured first. Setting the same value does nothing.
     */
    public void setNameQuoted(boolean nameQuoted) {
      boolean eq = isNameQuoted() == nameQuoted;
      ObjectNamePart oldName = eq ? null : BaseModel.computeNamePart(this);
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Same rename handling as setNameQuoted: the name part is taken before the change and passed
     * to handleRename afterwards.
     */
    public void setNameScripted(boolean nameScripted) {
      boolean eq = isNameScripted() == nameScripted;
      ObjectNamePart oldName = eq ? null : BaseModel.computeNamePart(this);
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the other name flags, the surrogate flag does not trigger rename handling. Only the
     * modification is recorded.
     */
    public void setNameSurrogate(boolean nameSurrogate) {
      boolean eq = isNameSurrogate() == nameSurrogate;
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean outdated) {
      boolean eq = isOutdated() == outdated;
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setOutdated(outdated);
    }

    /**
     * Entry point for renames made outside the setters. The caller supplies the name part as it
     * was before the change.
     */
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A user sits directly under the root and never has children of its own, so its family, child
   * and lookup methods all return empty results.
   */
  static final class User extends BaseRegularElement<MysqlUser> implements MysqlUser {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull final BaseFamily<User> parentFamily, final int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Root getParent() {
      // The cast holds only while users are created inside a family owned by the Root; attaching a
      // user family to another owner would fail here with ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @NotNull
    public BaseNamingFamily<User> getParentFamily() {
      return (BaseNamingFamily<User>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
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
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull final BasicElement other) {
      if (!(other instanceof MysqlUser)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlUser)other);
    }

    @NotNull
    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable final String value) {
      MysqlGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public BasicSchema getSchema() {
      MysqlRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    public boolean isCanLogin() {
      return getDelegate().isCanLogin();
    }

    public void setCanLogin(final boolean canLogin) {
      // Every setter below returns early when the value is unchanged, so modifying(true) is called
      // only for real changes and a no-op assignment leaves the element unmodified.
      if (isCanLogin() == canLogin) return;
      // modifying(true) runs before the delegate is written, so the element is marked as changing
      // before its stored value differs from the old one.
      modifying(true);
      getDelegate().setCanLogin(canLogin);
    }

    @Nullable
    public String getHost() {
      return getDelegate().getHost();
    }

    public void setHost(@Nullable final String host) {
      // Nullable values are compared through MysqlGeneratedModelUtil.eq rather than equals,
      // because either side may be null.
      if (MysqlGeneratedModelUtil.eq(getHost(), host)) return;
      modifying(true);
      getDelegate().setHost(host);
    }

    public int getMaxConnections() {
      return getDelegate().getMaxConnections();
    }

    public void setMaxConnections(final int maxConnections) {
      if (getMaxConnections() == maxConnections) return;
      modifying(true);
      getDelegate().setMaxConnections(maxConnections);
    }

    public int getMaxQuestions() {
      return getDelegate().getMaxQuestions();
    }

    public void setMaxQuestions(final int maxQuestions) {
      if (getMaxQuestions() == maxQuestions) return;
      modifying(true);
      getDelegate().setMaxQuestions(maxQuestions);
    }

    public int getMaxUpdates() {
      return getDelegate().getMaxUpdates();
    }

    public void setMaxUpdates(final int maxUpdates) {
      if (getMaxUpdates() == maxUpdates) return;
      modifying(true);
      getDelegate().setMaxUpdates(maxUpdates);
    }

    public int getMaxUserConnections() {
      return getDelegate().getMaxUserConnections();
    }

    public void setMaxUserConnections(final int maxUserConnections) {
      if (getMaxUserConnections() == maxUserConnections) return;
      modifying(true);
      getDelegate().setMaxUserConnections(maxUserConnections);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull final String name) {
      if (getName().equals(name)) return;
      // The old name part has to be captured before the delegate changes; after setName it would
      // already reflect the new name and handleRename would have nothing to compare against.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so this follows the same capture, modify, rename
      // order as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same as setNameQuoted: the scripted flag counts as a rename, so the old name part is
      // captured before the change.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the three setters above, this flag does not go through handleRename.
     */
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Nullable
    public OneTimeString getPassword() {
      return getDelegate().getPassword();
    }

    public void setPassword(@Nullable final OneTimeString password) {
      // OneTimeString values are compared through eq just like strings, so setting an equal
      // password is skipped and does not mark the user as modified.
      if (MysqlGeneratedModelUtil.eq(getPassword(), password)) return;
      modifying(true);
      getDelegate().setPassword(password);
    }

    @Nullable
    public String getPlugin() {
      return getDelegate().getPlugin();
    }

    public void setPlugin(@Nullable final String plugin) {
      if (MysqlGeneratedModelUtil.eq(getPlugin(), plugin)) return;
      modifying(true);
      getDelegate().setPlugin(plugin);
    }

    @NotNull
    public List<MysqlRoleGrant> getRoleGrants() {
      return getDelegate().getRoleGrants();
    }

    public void setRoleGrants(@Nullable final List<MysqlRoleGrant> roleGrants) {
      // Only the empty-to-empty case is skipped; any non-empty list is stored and marks the
      // element modified even if it matches the current grants. Passing null throws
      // NullPointerException here despite the annotation.
      if (roleGrants.isEmpty() && getRoleGrants().isEmpty()) return;
      modifying(true);
      getDelegate().setRoleGrants(roleGrants);
    }

    public void setRoleGrants(final MysqlRoleGrant... roleGrants) {
      // Arrays.asList wraps the varargs array without copying it, so the stored list is fixed-size
      // and writes through to the caller's array.
      setRoleGrants(Arrays.asList(roleGrants));
    }

    @Nullable
    public String getSslCipher() {
      return getDelegate().getSslCipher();
    }

    public void setSslCipher(@Nullable final String sslCipher) {
      if (MysqlGeneratedModelUtil.eq(getSslCipher(), sslCipher)) return;
      modifying(true);
      getDelegate().setSslCipher(sslCipher);
    }

    @NotNull
    public MysqlSslType getSslType() {
      return getDelegate().getSslType();
    }

    public void setSslType(@NotNull final MysqlSslType sslType) {
      // sslType is @NotNull, so plain equals is used rather than eq.
      if (getSslType().equals(sslType)) return;
      modifying(true);
      getDelegate().setSslType(sslType);
    }

    @Nullable
    public String getX509Issuer() {
      return getDelegate().getX509Issuer();
    }

    public void setX509Issuer(@Nullable final String x509Issuer) {
      if (MysqlGeneratedModelUtil.eq(getX509Issuer(), x509Issuer)) return;
      modifying(true);
      getDelegate().setX509Issuer(x509Issuer);
    }

    @Nullable
    public String getX509Subject() {
      return getDelegate().getX509Subject();
    }

    public void setX509Subject(@Nullable final String x509Subject) {
      if (MysqlGeneratedModelUtil.eq(getX509Subject(), x509Subject)) return;
      modifying(true);
      getDelegate().setX509Subject(x509Subject);
    }

    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A table owns seven child families. Columns and partitions keep position order, while the other
   * five are ordered by name only.
   */
  static final class Table extends BaseRegularElement<MysqlTable> implements MysqlTable {
    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingFamily<Index> myIndices;
    private final BaseNamingFamily<Key> myKeys;
    private final BaseNamingFamily<ForeignKey> myForeignKeys;
    private final BaseNamingFamily<Trigger> myTriggers;
    private final BasePositioningNamingFamily<Partition> myPartitions;
    /**
     * Checks are created in the field initializer, so they exist before the constructor body
     * builds the other families.
     */
    private final BaseNamingFamily<Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull final BaseFamily<Table> parentFamily, final int entityId) {
      super(parentFamily, entityId);
      // Column and partition families are positional, so their child order is kept as stored and
      // not sorted by name.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myPartitions = new BasePositioningNamingFamily<>(this, ObjectKind.PARTITION, Partition::new);
      myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The cast holds only when the owning family belongs to a Schema.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    public BaseNamingFamily<Table> getParentFamily() {
      return (BaseNamingFamily<Table>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are listed family by family, in the order getFamilies returns them.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order (checks, columns, foreign keys, indices, keys, partitions, triggers) fixes the
      // order of getChildren. hasChildren tests the same seven families.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myPartitions, myTriggers);
    }

    public boolean hasChildren() {
      // Becomes true as soon as any one family is non-empty; it should cover exactly the families
      // listed in getFamilies.
      return  !myChecks.isEmpty()
              ||
              !myColumns.isEmpty()
              ||
              !myForeignKeys.isEmpty()
              ||
              !myIndices.isEmpty()
              ||
              !myKeys.isEmpty()
              ||
              !myPartitions.isEmpty()
              ||
              !myTriggers.isEmpty()
              ;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull final BasicElement other) {
      // Tables are ordered only against other MySQL tables; any other element compares as equal,
      // returning 0.
      if (!(other instanceof MysqlTable)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTable)other);
    }

    @NotNull
    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isTemporary() {
      return MysqlGeneratedModelUtil.isTemporary(this);
    }

    public void setTemporary(final boolean _temporary) {
      // Temporary is not stored in a delegate field; it is read and written through
      // MysqlGeneratedModelUtil, so this setter has no unchanged-value check or modifying call of
      // its own.
      MysqlGeneratedModelUtil.setTemporary(this, _temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MysqlCheck> getChecks() {
      return myChecks;
    }

    /**
     * Maps a child kind to the family holding it; any kind a table does not contain gives null.
     */
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.PARTITION) return myPartitions;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MysqlTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlIndex> getIndices() {
      return myIndices;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlKey> getKeys() {
      return myKeys;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MysqlPartition> getPartitions() {
      return myPartitions;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlTrigger> getTriggers() {
      return myTriggers;
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Nullable
    @Override
    public Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Nullable
    @Override
    public String getEngine() {
      return getDelegate().getEngine();
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    @NotNull
    public List<NameValue> getOptions() {
      return getDelegate().getOptions();
    }

    @Nullable
    @Override
    public String getPartitionExpression() {
      return getDelegate().getPartitionExpression();
    }

    @Nullable
    @Override
    public String getPartitionMethod() {
      return getDelegate().getPartitionMethod();
    }

    @Nullable
    @Override
    public String getSubpartitionExpression() {
      return getDelegate().getSubpartitionExpression();
    }

    @Nullable
    @Override
    public String getSubpartitionMethod() {
      return getDelegate().getSubpartitionMethod();
    }

    @Nullable
    @Override
    public MysqlCollation getCollation() {
      // Resolves the stored collation reference against the model; the result is null when there
      // is no reference.
      return BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Nullable
    @Override
    public BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() {
      // Wraps the same reference that getCollation resolves, tied to COLLATION_REF.
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq compares nullable values, so setting null over null is a no-op.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      // Every setter calls modifying(true) only after its equality check and before writing the
      // delegate, so unchanged values never mark the model modified.
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MysqlGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public void setEngine(@Nullable String engine) {
      if (MysqlGeneratedModelUtil.eq(getEngine(), engine)) return;
      modifying(true);
      getDelegate().setEngine(engine);
    }

    @Override
    public void setName(@NotNull String name) {
      // getName is never null, so a plain equals check is enough here.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, so handleRename can still
      // find references that use the previous name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Runs after the delegate holds the new name, so dependents are updated from the old part to
      // the current one.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes how the name is matched, so it is treated as a rename: the old part is
      // taken first and handleRename runs afterwards.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state is part of the name as well, so the same capture, modify, handleRename
      // order as setName applies.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate state does not trigger handleRename, unlike the other name flags.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public void setOptions(@Nullable List<NameValue> options) {
      // Null and an empty list count as the same value, so clearing options that are already empty
      // makes no modification. Any non-empty list is always written, even if it equals the current
      // one.
      if ((options == null || options.isEmpty()) && getOptions().isEmpty()) return;
      modifying(true);
      getDelegate().setOptions(options);
    }

    @Override
    public void setOptions(NameValue... options) {
      // Varargs form; a call with no arguments gives an empty list and so becomes a no-op when no
      // options are set.
      setOptions(Arrays.asList(options));
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public void setPartitionExpression(@Nullable String partitionExpression) {
      if (MysqlGeneratedModelUtil.eq(getPartitionExpression(), partitionExpression)) return;
      modifying(true);
      getDelegate().setPartitionExpression(partitionExpression);
    }

    @Override
    public void setPartitionMethod(@Nullable String partitionMethod) {
      if (MysqlGeneratedModelUtil.eq(getPartitionMethod(), partitionMethod)) return;
      modifying(true);
      getDelegate().setPartitionMethod(partitionMethod);
    }

    @Override
    public void setSubpartitionExpression(@Nullable String subpartitionExpression) {
      if (MysqlGeneratedModelUtil.eq(getSubpartitionExpression(), subpartitionExpression)) return;
      modifying(true);
      getDelegate().setSubpartitionExpression(subpartitionExpression);
    }

    @Override
    public void setSubpartitionMethod(@Nullable String subpartitionMethod) {
      if (MysqlGeneratedModelUtil.eq(getSubpartitionMethod(), subpartitionMethod)) return;
      modifying(true);
      getDelegate().setSubpartitionMethod(subpartitionMethod);
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparing, so two forms of the same collation reference
      // are treated as equal and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      // Unchanged references return early, so no modification is recorded.
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Passes the rename on to the shared helper, as the name setters do after a change.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * A view as a schema child; columns are its only child family, and indices, keys, foreign keys
   * and checks are always the shared empty family.
   */
  static final class View extends BaseRegularElement<MysqlView> implements MysqlView {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * Columns keep their position and name, so child order and lookup by name both come from this
     * one family.
     */
    private final BasePositioningNamingFamily<ViewColumn> myColumns = new BasePositioningNamingFamily<ViewColumn>(this, ObjectKind.COLUMN, ViewColumn::new);

    private View(@NotNull BaseFamily<View> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is the schema, so this cast holds only while views are
      // created inside a schema's family.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<View> getParentFamily() {
      // Views live in a naming family, so the narrower cast lets callers look siblings up by name.
      return (BaseNamingFamily<View>)super.getParentFamily();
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
      // Properties are read back through the meta object's deserializer rather than through the
      // delegate, so the read path and the write path in exportProperties are separate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the flattened contents of getFamilies, so any family added later must be
      // listed there to be seen here.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    @Override
    public boolean hasChildren() {
      // Only columns are counted, which matches getFamilies returning just the column family.
      return !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another type compare as equal (0), so ordering is only defined among views.
      return other instanceof MysqlView ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlView)other) : 0;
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
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // The varargs form wraps the array in a list and takes the list path, so both forms store
      // errors the same way.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MysqlGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MysqlGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isTemporary() {
      return MysqlGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MysqlGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only matters if the owner cast yields
      // null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // The empty shared family stands in for kinds a view cannot own, so callers get a family
      // instead of null.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MysqlViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN maps to a family; any other kind returns null, unlike the getters above, which
      // return the empty family.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @Nullable String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      // Setting an equal value returns early so that modifying(true) is not called and the model
      // is not marked changed for nothing.
      if (MysqlGeneratedModelUtil.eq(getDefiner(), definer)) return;
      // modifying(true) comes before the delegate write so the change is recorded before the value
      // moves; the other setters keep the same order.
      modifying(true);
      getDelegate().setDefiner(definer);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MysqlGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, since handleRename needs the
      // previous identity to update references.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Rename handling runs after the new name is stored, so the element already reports its new
      // name when this call runs.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name, so a change of this flag is treated as a rename, with the old
      // name part captured first.
      if (isNameQuoted() == nameQuoted) return;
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
      // The scripted flag is treated as part of the name in the same way, and triggers the rename
      // handling too.
      if (isNameScripted() == nameScripted) return;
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
    public void setNameSurrogate(boolean nameSurrogate) {
      // The surrogate flag is not treated as part of the name here, so unlike the quoting and
      // scripted flags it does not trigger rename handling.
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
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // The length is compared as a plain int, so an equal value makes no modification.
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A stored routine as a schema child; arguments are its only child family. It has no comment,
   * definer or temporary property.
   */
  static final class Routine extends BaseRegularElement<MysqlRoutine> implements MysqlRoutine {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    /**
     * Arguments keep their position, matching the parameter order of the routine.
     */
    private final BasePositioningNamingFamily<Argument> myArguments = new BasePositioningNamingFamily<Argument>(this, ObjectKind.ARGUMENT, Argument::new);

    private Routine(@NotNull BaseFamily<Routine> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // As with views, the parent family's owner must be a schema for this cast to hold.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Routine> getParentFamily() {
      return (BaseNamingFamily<Routine>)super.getParentFamily();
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
      // Routine properties go through the same meta-object deserializer as views.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come only from getFamilies, which holds just the argument family.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    @Override
    public boolean hasChildren() {
      // A routine without arguments reports no children.
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Routines are ordered only against other routines; any other element gives 0.
      return other instanceof MysqlRoutine ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlRoutine)other) : 0;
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
    public @NotNull List<SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // The array is passed on as a list view, so all errors go through the single list setter.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MysqlGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MysqlGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // A routine with no parent yields a null database instead of failing.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends MysqlArgument> getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only arguments are held as a child family; every other kind returns null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setters return early when the value is unchanged, so modifying(true) runs only on a real
      // change and a repeated set of the same value leaves the model untouched.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) {
        return;
      }
      // modifying(true) is called before the delegate is written, so the element is marked as
      // modified ahead of the new value being stored.
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    @Nullable
    public String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      if (MysqlGeneratedModelUtil.eq(getDefiner(), definer)) {
        return;
      }
      modifying(true);
      getDelegate().setDefiner(definer);
    }

    @Override
    @Nullable
    public Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MysqlGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) {
        return;
      }
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public boolean isDeterministic() {
      return getDelegate().isDeterministic();
    }

    @Override
    public void setDeterministic(boolean isDeterministic) {
      if (isDeterministic() == isDeterministic) {
        return;
      }
      modifying(true);
      getDelegate().setDeterministic(isDeterministic);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Name is never null here, so equals is called on it directly; the same holds for routine
      // kind and SQL access, while nullable properties are compared through eq.
      if (getName().equals(name)) {
        return;
      }

      // The old name part is captured before the delegate changes, so handleRename can compare the
      // previous identity with the new one; taking it after the set would hand over the new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      if (isNameQuoted() == isNameQuoted) {
        return;
      }

      // Toggling quoting changes the name part even when the text stays the same, so it takes the
      // rename path with the old part captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(isNameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      if (isNameScripted() == isNameScripted) {
        return;
      }

      // Scripted state is also part of the name part, handled the same way as quoting.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(isNameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      if (isNameSurrogate() == isNameSurrogate) {
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean isOutdated) {
      if (isOutdated() == isOutdated) {
        return;
      }
      modifying(true);
      getDelegate().setOutdated(isOutdated);
    }

    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      return getDelegate().getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (getRoutineKind().equals(routineKind)) {
        return;
      }

      // Routine kind is treated like the name: it goes through the same rename handling as name,
      // quoting and scripting, so changing it follows the rename path rather than a plain property
      // update.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setRoutineKind(routineKind);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isSecurityDefiner() {
      return getDelegate().isSecurityDefiner();
    }

    @Override
    public void setSecurityDefiner(boolean isSecurityDefiner) {
      if (isSecurityDefiner() == isSecurityDefiner) {
        return;
      }
      modifying(true);
      getDelegate().setSecurityDefiner(isSecurityDefiner);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    @NotNull
    public RoutineSqlAccess getSqlAccess() {
      return getDelegate().getSqlAccess();
    }

    @Override
    public void setSqlAccess(@NotNull RoutineSqlAccess sqlAccess) {
      if (getSqlAccess().equals(sqlAccess)) {
        return;
      }
      modifying(true);
      getDelegate().setSqlAccess(sqlAccess);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * A scheduled event belongs to a Schema and has no child families of its own, so getChildren,
   * getFamilies, hasChildren and familyOf all report it as empty.
   */
  static final class Event extends BaseRegularElement<MysqlEvent> implements MysqlEvent {
    private Event(@NotNull BaseFamily<Event> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The owner of the parent family is cast straight to Schema; this holds only while events are
     * created inside a schema's family.
     */
    @Override
    public @NotNull Schema getParent() {
      Schema owner = (Schema) getParentFamily().owner;
      return owner;
    }

    /**
     * The cast to BaseNamingFamily relies on events being stored only in a naming family.
     */
    @Override
    public @NotNull BaseNamingFamily<Event> getParentFamily() {
      BaseNamingFamily<Event> parentFamily = (BaseNamingFamily<Event>) super.getParentFamily();
      return parentFamily;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEDULED_EVENT;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      this.getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, not through the setters here, so the
     * equality checks and modifying calls in those setters do not run during import.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Elements of other kinds return 0, meaning they are neither before nor after this one; only
     * another MysqlEvent is passed on for real ordering.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MysqlEvent)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlEvent)other);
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
    public @NotNull List<SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * The varargs form wraps the array with Arrays.asList and hands it to the List overload, so
     * both overloads store errors the same way.
     */
    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MysqlGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MysqlGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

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
    public @Nullable String getComment() {
      return this.getDelegate().getComment();
    }

    /**
     * Every delegate-backed setter checks equality first, so modifying(true) is called only when a
     * value actually changes. MysqlGeneratedModelUtil.eq is used in this check because these
     * values may be null.
     */
    @Override
    public void setComment(@Nullable String comment) {
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      // modifying(true) is called before the delegate is written, so the change is announced first
      // and the new value is stored after it.
      this.modifying(true);
      this.getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefiner() {
      return this.getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      if (MysqlGeneratedModelUtil.eq(getDefiner(), definer)) return;
      this.modifying(true);
      this.getDelegate().setDefiner(definer);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return this.getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MysqlGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      this.modifying(true);
      this.getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @Nullable String getEnds() {
      return this.getDelegate().getEnds();
    }

    @Override
    public void setEnds(@Nullable String ends) {
      if (MysqlGeneratedModelUtil.eq(getEnds(), ends)) return;
      this.modifying(true);
      this.getDelegate().setEnds(ends);
    }

    @Override
    public @Nullable String getInterval() {
      return this.getDelegate().getInterval();
    }

    @Override
    public void setInterval(@Nullable String interval) {
      if (MysqlGeneratedModelUtil.eq(getInterval(), interval)) return;
      this.modifying(true);
      this.getDelegate().setInterval(interval);
    }

    @Override
    public @Nullable Date getLastExecuted() {
      return this.getDelegate().getLastExecuted();
    }

    @Override
    public void setLastExecuted(@Nullable Date lastExecuted) {
      if (MysqlGeneratedModelUtil.eq(getLastExecuted(), lastExecuted)) return;
      this.modifying(true);
      this.getDelegate().setLastExecuted(lastExecuted);
    }

    @Override
    public @NotNull String getName() {
      return this.getNameImpl();
    }

    /**
     * Renaming follows a fixed order: capture the old name part, mark the element as modifying,
     * write the new name, then call handleRename with the old part. computeNamePart must run
     * before setName, because afterwards it would only see the new name.
     */
    @Override
    public void setName(@NotNull String name) {
      // An equal name returns early, so no modification is recorded and handleRename is not
      // called.
      if (this.getName().equals(name)) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      this.getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    /**
     * Quoting changes how the name is identified, so the old name part is captured before the flag
     * changes and is passed to handleRename afterwards, the same as in setName.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      this.getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    /**
     * The scripted flag is handled as part of the name, following the same capture, modify and
     * handleRename order as setName and setNameQuoted.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      this.modifying(true);
      this.getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return this.getDelegate().isNameSurrogate();
    }

    /**
     * Unlike setName, setNameQuoted and setNameScripted, this setter does not call handleRename,
     * so flipping the surrogate flag is not treated as a rename.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      this.modifying(true);
      this.getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return this.getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      this.modifying(true);
      this.getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isPreserve() {
      return this.getDelegate().isPreserve();
    }

    @Override
    public void setPreserve(boolean preserve) {
      if (isPreserve() == preserve) return;
      this.modifying(true);
      this.getDelegate().setPreserve(preserve);
    }

    @Override
    public int getSourceTextLength() {
      return this.getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      this.modifying(true);
      this.getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable String getStarts() {
      return this.getDelegate().getStarts();
    }

    @Override
    public void setStarts(@Nullable String starts) {
      if (MysqlGeneratedModelUtil.eq(getStarts(), starts)) return;
      this.modifying(true);
      this.getDelegate().setStarts(starts);
    }

    @Override
    public @Nullable MysqlEventStatus getStatus() {
      return this.getDelegate().getStatus();
    }

    @Override
    public void setStatus(@Nullable MysqlEventStatus status) {
      if (MysqlGeneratedModelUtil.eq(getStatus(), status)) return;
      this.modifying(true);
      this.getDelegate().setStatus(status);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A table column belongs to a Table. It keeps its position in a positioning naming family and
   * has no child families.
   */
  static final class TableColumn extends BaseRegularElement<MysqlTableColumn> implements MysqlTableColumn {
    private TableColumn(@NotNull BaseFamily<TableColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      Table owner = (Table) getParentFamily().owner;
      return owner;
    }

    /**
     * Returns the nearest enclosing BasicMajorObject, or null when there is none.
     */
    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    /**
     * Columns are stored in a positioning naming family, which keeps them in order as well as by
     * name, unlike events.
     */
    @Override
    public @NotNull BasePositioningNamingFamily<TableColumn> getParentFamily() {
      BasePositioningNamingFamily<TableColumn> parentFamily = (BasePositioningNamingFamily<TableColumn>) super.getParentFamily();
      return parentFamily;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      this.getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Only another MysqlTableColumn is ordered for real; any other element compares as 0.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MysqlTableColumn)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTableColumn)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Auto-increment, computed state and sequence identity are read and written through
     * MysqlGeneratedModelUtil, not through the delegate. Because of that, these setters do not use
     * the equality check and modifying call that the delegate-backed setters use.
     */
    @Override
    public boolean isAutoInc() {
      return MysqlGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      MysqlGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return MysqlGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MysqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return MysqlGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      MysqlGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A column without a table has no schema, so this returns null instead of throwing.
     */
    @Override
    public @Nullable MysqlSchema getSchema() {
      MysqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable BigInteger getAutoIncrement() {
      return this.getDelegate().getAutoIncrement();
    }

    /**
     * The auto-increment value is a BigInteger, so values beyond the long range are stored without
     * loss. Null means no value is set.
     */
    @Override
    public void setAutoIncrement(@Nullable BigInteger autoIncrement) {
      if (MysqlGeneratedModelUtil.eq(getAutoIncrement(), autoIncrement)) return;
      this.modifying(true);
      this.getDelegate().setAutoIncrement(autoIncrement);
    }

    /**
     * The column kind is read from the delegate every time. No setter for it is shown in this
     * class.
     */
    @Override
    public @NotNull ColumnKind getColumnKind() {
      return this.getDelegate().getColumnKind();
    }
    /**
     * Every setter follows one rule: return early when the value is unchanged, otherwise call
     * modifying(true) before writing to the delegate. Skipping the check would mark the element
     * modified on no-op writes.
     */
    @Override
    public void setColumnKind(@NotNull final ColumnKind columnKind) {
      if (getColumnKind().equals(columnKind)) return;
      modifying(true);
      getDelegate().setColumnKind(columnKind);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      // Nullable strings are compared with MysqlGeneratedModelUtil.eq, so setting null over null
      // is a no-op.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(final @Nullable String defaultExpression) {
      if (MysqlGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isHidden() {
      return getDelegate().isHidden();
    }

    @Override
    public void setHidden(final boolean hidden) {
      if (isHidden() == hidden) return;
      modifying(true);
      getDelegate().setHidden(hidden);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(final @NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, since handleRename needs the
      // name as it was; computing it after the write would pass the new name.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes how the name is rendered, so this goes through the same rename handling as
     * setName.
     */
    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting affects the name part as well, so the old part is captured and handleRename runs
     * after the write.
     */
    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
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
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(final boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Override
    public @Nullable String getOnUpdate() {
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(final @Nullable String onUpdate) {
      if (MysqlGeneratedModelUtil.eq(getOnUpdate(), onUpdate)) return;
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(final short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(final @NotNull DasType storedType) {
      // equals is called on the current stored type, which is declared non-null, so the argument
      // may be any value.
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    /**
     * Resolves the stored reference against the model; the result is null when there is no
     * reference or it cannot be resolved.
     */
    @Override
    public @Nullable MysqlCollation getCollation() {
      return BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    /**
     * The incoming reference is simplified before comparing, so a reference that reduces to the
     * stored one counts as unchanged and is not written; the simplified form is what gets stored.
     */
    @Override
    public void setCollationRef(final @Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    /**
     * Runs the same rename handling as the name setters, for renames that start outside this
     * element.
     */
    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * An index is a leaf element under a table: it has no child families, getChildren is always
   * empty, and familyOf always returns null.
   */
  static final class Index extends BaseModel.BaseRegularElement<MysqlIndex> implements MysqlIndex {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseFamily<Index> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<Index> getParentFamily() {
      // The parent family is narrowed to a naming family, which the name accessors on this element
      // depend on.
      return (BaseNamingFamily<Index>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    @NotNull public Table getParent() {
      //noinspection NullableProblems
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Deserialization goes through the meta object's deserializer rather than the delegate,
      // unlike exportProperties.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      //noinspection NullableProblems
      return JBIterable.empty();
    }


    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      //noinspection NullableProblems
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Only indexes are ordered against each other; any other kind compares as equal (0) and
      // keeps its relative position.
      if (!(other instanceof MysqlIndex)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlIndex)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      //noinspection NullableProblems
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      //noinspection NullableProblems
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isClustering() {
      return MysqlGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean value) {
      MysqlGeneratedModelUtil.setClustering(this, value);
    }

    @Override
    public @Nullable String getCondition() {
      return MysqlGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String value) {
      MysqlGeneratedModelUtil.setCondition(this, value);
    }

    @Override
    public boolean isFunctionBased() {
      return MysqlGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean value) {
      MysqlGeneratedModelUtil.setFunctionBased(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent casts the family owner to Table, so a null owner yields a null parent and
      // therefore a null database.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      MysqlTable table = getTable();
      // Resolves the schema through the owning table; with no table there is no schema.
      return table == null ? null : table.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      //noinspection NullableProblems
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Skips the write only when both the incoming and the stored list are empty, so clearing an
      // already-empty list never marks the model modified. A null argument fails on isEmpty here
      // before the delegate is reached.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Varargs convenience; Arrays.asList wraps the array, so it goes through the same
      // empty-check as the list overload.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Compares through eq rather than equals so a null current or new comment is handled without
      // a dereference.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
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
      // A no-op rename returns before computeNamePart, so unchanged names never reach modifying or
      // handleRename.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, because handleRename needs
      // the pre-change identity to update references.
      ObjectNamePart oldName = computeNamePart(this);
      // modifying(true) runs before the delegate write so the change is registered ahead of the
      // new value being stored.
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (isNameQuoted() == quoted) return;
      // Quoting is part of the name identity, so toggling it follows the same capture, modify,
      // write, handleRename order as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (isNameScripted() == scripted) return;
      // Scripted status also changes the name identity; the old part is taken before the write for
      // handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Flag setters return early on an unchanged value so modifying is only called for real
      // changes.
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public @NotNull List<Integer> getPrefixLengths() {
      //noinspection NullableProblems
      return getDelegate().getPrefixLengths();
    }

    @Override
    public void setPrefixLengths(@Nullable List<Integer> prefixLengths) {
      // Same empty-to-empty shortcut as setColNames; any non-empty side, or a differing content,
      // goes through modifying and the delegate.
      if (prefixLengths.isEmpty() && getPrefixLengths().isEmpty()) return;
      modifying(true);
      getDelegate().setPrefixLengths(prefixLengths);
    }

    @Override
    public void setPrefixLengths(Integer... prefixLengths) {
      // Varargs form of the list setter with the same empty-to-empty shortcut.
      setPrefixLengths(Arrays.asList(prefixLengths));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      //noinspection NullableProblems
      return getDelegate().getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Only the both-empty case is skipped; two equal non-empty sets still mark the model
      // modified.
      if (reverseColNames.isEmpty() && getReverseColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setReverseColNames(reverseColNames);
    }

    @Override
    public @Nullable String getType() {
      return getDelegate().getType();
    }

    @Override
    public void setType(@Nullable String type) {
      // Null-aware comparison; setting the same type, including null to null, leaves the model
      // unmodified.
      if (MysqlGeneratedModelUtil.eq(getType(), type)) return;
      modifying(true);
      getDelegate().setType(type);
    }

    @Override
    public boolean isUnique() {
      return getDelegate().isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (isUnique() == unique) return;
      modifying(true);
      getDelegate().setUnique(unique);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

  }

  final static class Key extends BaseRegularElement<MysqlKey> implements MysqlKey {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    private Key(@NotNull BaseFamily<Key> parentFamily, final int eid) {
      super(parentFamily, eid);
    }

    @NotNull
    @Override
    public BaseNamingFamily<Key> getParentFamily() {
      return (BaseNamingFamily<Key>)super.getParentFamily();
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the naming family is cast to Table, so a key must only be created in a family
      // owned by a table.
      Table owner = (Table)getParentFamily().owner;
      return owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }


    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer rather than the delegate, while export
      // writes straight from the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A key is a leaf: it has no child families, so children, families and hasChildren all report
     * empty.
     */
    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Only another key is ordered against this one; any other element kind compares as 0,
      // meaning no preference.
      return other instanceof MysqlKey ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlKey)other) : 0;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return MysqlGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      // Unlike the foreign key, column names of a key are stored through the utility class and not
      // directly on the delegate here.
      MysqlGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // The varargs form wraps the array with Arrays.asList, a fixed-size view, and passes it to
      // the list setter.
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDeferrable() {
      return MysqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MysqlSchema getSchema() {
      MysqlTable table = getTable();
      // The schema comes from the owning table; null is passed through when there is no table.
      return table != null ? table.getSchema() : null;
    }

    /**
     * No object kind has a family under a key, so lookups always return null.
     */
    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so setting the current name records no
      // modification and triggers no rename handling.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, because handleRename needs
      // the previous identity to update references that still point at it.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Runs after the delegate holds the new name, so the rename logic sees both the old part and
      // the current state.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it is handled as a rename: old part
      // first, then the change, then handleRename.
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
      // Scripted status also feeds the name part, so it follows the same capture, modify and
      // handleRename order as setName.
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
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate status is stored without rename handling, unlike the quoted and scripted flags.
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
      // Unchanged outdated status returns early, so no modification is recorded.
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isPrimary() {
      return getDelegate().isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      // Unchanged primary status returns early, so no modification is recorded.
      if (isPrimary() == primary) return;
      modifying(true);
      getDelegate().setPrimary(primary);
    }

    @Nullable
    @Override
    public MysqlIndex getUnderlyingIndex() {
      // Resolves the stored reference to an index; the result can be null, as the annotation
      // allows.
      return BasicMetaUtils.resolve(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Nullable
    @Override
    public BasicReference getUnderlyingIndexRef() {
      return getDelegate().getUnderlyingIndexRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends MysqlIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparison, so two forms that simplify to the same
      // reference count as unchanged and mark nothing modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, UNDERLYING_INDEX_REF, ref);
      // Objects.equals treats two nulls as equal, so clearing an already empty reference is a
      // no-op.
      if (Objects.equals(sRef, getUnderlyingIndexRef())) return;
      modifying(true);
      getDelegate().setUnderlyingIndexRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

  }

  final static class ForeignKey extends BaseRegularElement<MysqlForeignKey> implements MysqlForeignKey {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    private ForeignKey(@NotNull BaseFamily<ForeignKey> parentFamily, final int eid) {
      super(parentFamily, eid);
    }

    @NotNull
    @Override
    public BaseNamingFamily<ForeignKey> getParentFamily() {
      return (BaseNamingFamily<ForeignKey>)super.getParentFamily();
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owning family's owner is cast to Table, so foreign keys must only live in families
      // owned by a table.
      Table owner = (Table)getParentFamily().owner;
      return owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }


    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export is done by the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A foreign key is a leaf: it reports no children and no families.
     */
    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Only another foreign key is ordered against this one; any other element kind compares as
      // 0.
      return other instanceof MysqlForeignKey ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlForeignKey)other) : 0;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDeferrable() {
      return MysqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MysqlSchema getSchema() {
      MysqlTable table = getTable();
      // The schema comes from the owning table; null is passed through when there is no table.
      return table != null ? table.getSchema() : null;
    }

    /**
     * No object kind has a family under a foreign key, so lookups always return null.
     */
    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // An empty list replacing an empty list is skipped. Any other pair counts as a change, even
      // identical non-empty lists. A null argument fails on isEmpty despite the annotation.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // The varargs form wraps the array as a fixed-size list view; calling it with no arguments
      // gives an empty list, which is a no-op when no columns are stored.
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same order as for keys: compare first, capture the old name part, mark modified, store,
      // then handle the rename.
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
      // Quoting changes the name identity, so the old part is captured before the flag is stored.
      if (isNameQuoted() == nameQuoted) return;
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
      // Scripted status is handled as a rename, in the same capture, store, notify order.
      if (isNameScripted() == nameScripted) return;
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
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate status is stored without rename handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }
    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      //noinspection ConstantConditions
      return getDelegate().getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // Setters skip equal values so that modifying(true) runs only on a real change; it always
      // runs before the delegate is written.
      if (getOnDelete().equals(onDelete))return;
      // Called before the delegate write, so the element is flagged as changing while its old
      // state is still readable.
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      //noinspection ConstantConditions
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (getOnUpdate().equals(onUpdate))return;
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated)return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      //noinspection ConstantConditions
      return getDelegate().getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Only an empty-to-empty change counts as no change; any other call marks the key modified,
      // even with an equal non-empty list. A null list throws here before anything is recorded.
      if (refColNames.isEmpty() && getRefColNames().isEmpty())return;
      modifying(true);
      getDelegate().setRefColNames(refColNames);
    }

    @Override
    public void setRefColNames(String... refColNames) {
      //noinspection ArraysAsListWithZeroOrOneArgument
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    @Nullable
    public BasicModKey getRefKey() {
      // Resolves lazily through the stored reference each time and may return null when the
      // reference does not resolve.
      return BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    @Nullable
    public BasicReference getRefKeyRef() {
      return MysqlGeneratedModelUtil.getRefKeyRef(this);
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable final BasicReference ref) {
      MysqlGeneratedModelUtil.setRefKeyRef(this, ref);
    }

    @Override
    @Nullable
    public MysqlTable getRefTable() {
      return BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    @Nullable
    public BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends MysqlTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable final BasicReference ref) {
      // The reference is simplified before the comparison, so a ref that simplifies to the stored
      // one causes no modification.
      final BasicReference sRef = BasicMetaUtils.simplify(this, REF_TABLE_REF, ref);
      // Objects.equals lets a null ref match a stored null, so clearing an unset table reference
      // is a no-op.
      if (Objects.equals(sRef, getRefTableRef()))return;
      modifying(true);
      getDelegate().setRefTableRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

  }
  // Trigger element of a table: adapts the MySQL trigger model to the generic model API by delegating
  // to MysqlGeneratedModelUtil and to the wrapped MysqlTrigger.
  static final class Trigger extends BaseModel.BaseRegularElement<MysqlTrigger> implements MysqlTrigger {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseModel.BaseFamily<Trigger> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is always a Table, so the cast relies on triggers being
      // created only in table families.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<Trigger> getParentFamily() {
      // The narrower return type relies on triggers being held in a naming family, so names can be
      // looked up within the table.
      return (BaseModel.BaseNamingFamily<Trigger>)super.getParentFamily();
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
      // Import goes through the meta object's deserializer, while export writes straight from the
      // delegate. The two paths have to stay in step on the property names they use.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A trigger is a leaf: it has no child families, getChildren is always empty and familyOf
     * always returns null. Das children are still resolved through MysqlGeneratedModelUtil.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Ordering is defined only between triggers. Any other element kind compares as 0, meaning
      // no relative order.
      return !(other instanceof MysqlTrigger) ? 0 : MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTrigger)other);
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
    public @NotNull List<String> getColNames() {
      return MysqlGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      MysqlGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // The varargs form wraps the array with Arrays.asList, a fixed-size view backed by the
      // caller's array, and forwards it to the List overload.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getCondition() {
      return MysqlGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MysqlGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // This overload forwards to the List form in the same way as setColNames.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MysqlGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MysqlGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, yet the null check keeps getDatabase returning null rather
      // than throwing if no parent is set.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      // The schema comes from the owning table. With no table, the result is null.
      MysqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      // The equality check goes through MysqlGeneratedModelUtil.eq and not String.equals, because
      // either definer may be null.
      if (MysqlGeneratedModelUtil.eq(getDefiner(), definer)) return;
      modifying(true);
      getDelegate().setDefiner(definer);
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return getDelegate().getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // A null set and an empty set count as the same "no events" value. Clearing events that are
      // already empty does not mark the element modified, but any non-empty set always reaches the
      // delegate.
      if ((events == null || events.isEmpty()) && getEvents().isEmpty()) return;
      modifying(true);
      getDelegate().setEvents(events);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name part must be computed before modifying and before the delegate is updated,
      // because handleRename needs the previous identity. If it were taken afterwards, old and new
      // names would match.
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
      // Quoting is part of the computed name part, so toggling it counts as a rename. The old part
      // is captured first, just as in setName.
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
      // Scripting is also part of the name part, so changing it goes through the same capture,
      // modify and handleRename order as setName.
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
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Only a changed length marks the element modified. Setting the same value again is a no-op.
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public @NotNull TrigTurn getTurn() {
      return getDelegate().getTurn();
    }

    @Override
    public void setTurn(@NotNull TrigTurn turn) {
      // getTurn is declared @NotNull, so calling equals on it is expected not to throw even when
      // the argument differs.
      if (getTurn().equals(turn)) return;
      modifying(true);
      getDelegate().setTurn(turn);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A table partition; its only child family holds subpartitions, which reuse ObjectKind.PARTITION
   * as their kind.
   */
  static final class Partition extends BaseModel.BaseRegularElement<MysqlPartition> implements MysqlPartition {
    /**
     * Subpartitions share the PARTITION kind, so kind-based lookups at this level resolve to this
     * family rather than to a sibling partition.
     */
    private final BaseModel.BasePositioningNamingFamily<Subpartition> mySubpartitions = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.PARTITION, Subpartition::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.PARTITION;
    }

    private Partition(@NotNull BaseModel.BaseFamily<Partition> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owning family is created by a table, so the owner cast to Table holds for every
      // partition built through that family.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BasePositioningNamingFamily<Partition> getParentFamily() {
      return (BaseModel.BasePositioningNamingFamily<Partition>)super.getParentFamily();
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

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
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
      return (List<? extends ModFamily<? extends BasicModElement>>)Collections.singletonList(mySubpartitions);
    }

    @Override
    public boolean hasChildren() {
      return !mySubpartitions.isEmpty();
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
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of other types compare as equal (0), so ordering only distinguishes partitions
      // from each other.
      return !(other instanceof MysqlPartition) ? 0 : MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlPartition)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, but the null check keeps a detached element from failing
      // here.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public MysqlSchema getSchema() {
      MysqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MysqlSubpartition> getSubpartitions() {
      return mySubpartitions;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // PARTITION maps to the subpartition family because children of a partition carry that same
      // kind; every other kind has no family here.
      if (kind == ObjectKind.PARTITION) {
        return mySubpartitions;
      }
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Unchanged values return before modifying(true), so setting the same comment records no
      // modification.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name part must be computed before the delegate changes, because handleRename needs
      // the previous identity to update references.
      if (getName().equals(name)) return;
      // Captured ahead of modifying(true) and setName so it still reflects the name before the
      // change.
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
    public void setNameQuoted(boolean quoted) {
      if (isNameQuoted() == quoted) return;
      // Quoting is part of the name identity, so toggling it goes through the same
      // capture-then-rename sequence as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (isNameScripted() == scripted) return;
      // Scripted state also affects the name part, so references are updated as for a rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Surrogate and outdated flags are not treated as renames, so no old name is captured and no
      // rename handling runs.
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Equal positions return early so no modification is recorded for a no-op reorder.
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    @Nullable
    public String getValue() {
      return getDelegate().getValue();
    }

    @Override
    public void setValue(@Nullable String value) {
      // eq is used instead of equals because both the current and new value may be null.
      if (MysqlGeneratedModelUtil.eq(getValue(), value)) return;
      modifying(true);
      getDelegate().setValue(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Model element for a MySQL check constraint; getters and setters forward to the delegate, and
   * setters with a same-value guard return before modifying(true), so an unchanged value never
   * marks the model as modified.
   */
  static final class Check extends BaseRegularElement<MysqlCheck> implements MysqlCheck {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.CHECK;
    }

    private Check(@NotNull BaseFamily<Check> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owning family's owner is always a Table for a check, so this cast is what makes the
      // parent type.
      return (Table)(getParentFamily().owner);
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull BaseNamingFamily<Check> getParentFamily() {
      return (BaseNamingFamily<Check>)super.getParentFamily();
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
      // Properties are read through the meta object's deserializer rather than the delegate,
      // unlike exportProperties, which writes from the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A check is a leaf: it has no children and no families, and familyOf returns null for every
      // kind.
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
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of other kinds have no relative order to a check and compare as equal.
      if (!(other instanceof MysqlCheck)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlCheck)other);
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
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDeferrable() {
      return MysqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check stays even though getParent is declared non-null; with no parent the
      // database is null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      MysqlTable t = getTable();
      return t != null ? t.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public boolean isAutoCreated() {
      return getDelegate().isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (isAutoCreated() == autoCreated) return;
      // modifying(true) is called before the delegate is written, so the change is registered
      // while the old value is still in place.
      modifying(true);
      getDelegate().setAutoCreated(autoCreated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // A null list and an empty list count as the same value, so clearing columns that are
      // already empty is a no-op and does not mark the element as modified.
      if ((colNames == null || colNames.isEmpty()) && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList wraps the varargs array, so a call with no arguments passes an empty list
      // and takes the no-op path when no columns are set.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The name part is captured before the delegate changes, because handleRename needs the
      // previous name to update whatever was keyed by it; computed afterwards it would equal the
      // new name.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Quoting changes the name part even when the text stays the same, so it goes through the
      // same old-name capture and rename handling as setName.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Scripted status is part of the name part as well, so it is handled like a rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable String getPredicate() {
      return getDelegate().getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      // Compared with eq rather than equals so that a null predicate on either side is handled
      // without a NullPointerException.
      if (MysqlGeneratedModelUtil.eq(getPredicate(), predicate)) return;
      modifying(true);
      getDelegate().setPredicate(predicate);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * View column element. Stored properties (naming, typing, comments) go to the delegate,
   * derived ones and rename handling to MysqlGeneratedModelUtil.
   */
  static final class ViewColumn extends BaseRegularElement<MysqlViewColumn> implements MysqlViewColumn {
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import goes through the meta object's deserializer while export goes to the delegate, so
      // both must agree on property names.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind ofKind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, ofKind);
    }

    /**
     * A view column is a leaf: it has no children, no families and no family for any kind.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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

    /**
     * Private, so instances are created only within this model.
     */
    private ViewColumn(@NotNull BaseFamily<ViewColumn> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement second) {
      // Columns of another kind are unordered relative to this one and get 0.
      return !(second instanceof MysqlViewColumn) ? 0 : MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlViewColumn)second);
    }

    @Override
    public @NotNull String identity(boolean escapeAll, boolean includePath, boolean asPath) {
      return MysqlGeneratedModelUtil.identity(this, escapeAll, includePath, asPath);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isComputed() {
      return MysqlGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MysqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return MysqlGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String expression) {
      MysqlGeneratedModelUtil.setDefaultExpression(this, expression);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null when there is no parent, even though getParent is declared not null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull View getParent() {
      // The owner of the parent family is cast to View, so a view column must only ever be created
      // inside a view's column family.
      View o = (View)getParentFamily().owner;
      return o;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      MysqlView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      // The parent family is a positioning naming family; this cast relies on view columns being
      // registered only in such families.
      return (BasePositioningNamingFamily<ViewColumn>)super.getParentFamily();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returns early on an equal name, so no modification is recorded and no rename is
      // propagated.
      if (getName().equals(name)) return;
      // The name part is captured before the delegate changes, because handleRename needs the old
      // identity to update references to this column.
      ObjectNamePart oldPart = computeNamePart(this);
      // Marks the model modified only after the no-op check, so setting an equal value never flags
      // a change.
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldPart);
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // The old name part is taken before the quoting flag flips, since quoting changes how the
      // name is written and handleRename compares against the old form.
      ObjectNamePart oldPart = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldPart);

    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The scripted flag takes part in the name part as well, so the same capture-then-rename
      // order as in setName applies.
      ObjectNamePart oldPart = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldPart);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Unlike the other name setters, a surrogate change records a modification but never
      // triggers rename handling.
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null on either side, so equality goes through the null-tolerant eq helper
      // rather than equals.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType type) {
      // Stored types are compared by equals; an equal type leaves the model untouched.
      if (getStoredType().equals(type)) return;
      modifying(true);
      getDelegate().setStoredType(type);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldPart) {
      MysqlGeneratedModelUtil.handleRename(this, oldPart);
    }
  }

  /**
   * Routine argument element; state lives in the delegate, and each setter returns early when the
   * value is unchanged, so an unchanged set never marks the model modified.
   */
  static final class Argument extends BaseRegularElement<MysqlArgument> implements MysqlArgument {
    private Argument(@NotNull BaseFamily<Argument> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Routine getParent() {
      // The owning family's owner is always a Routine for arguments; the cast relies on that.
      Routine routine = ((Routine)getParentFamily().owner);
      return routine;
    }

    /**
     * An argument's change alters its parent's path, as the routine's identity includes its
     * arguments.
     */
    @Override
    protected boolean affectsParentPath() {
      return true;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<Argument> getParentFamily() {
      // Arguments live in a positioning, naming family, so the narrower type is returned for
      // callers that need position-based lookup.
      BasePositioningNamingFamily<Argument> m = (BasePositioningNamingFamily<Argument>)super.getParentFamily();
      return m;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Routine parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Properties are read through the meta-object's deserializer rather than field by field.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Arguments are leaves: no children, no families, and familyOf always returns null.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(final @NotNull BasicElement other) {
      // Arguments are only ordered against other arguments; any other element compares as equal
      // (0).
      if (!(other instanceof MysqlArgument)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlArgument)other);
    }

    @Override
    public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String v) {
      MysqlGeneratedModelUtil.setComment(this, v);
    }

    @Override
    public boolean isNotNull() {
      return MysqlGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      MysqlGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared not null, so the null branch is only a guard.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      // The schema is reached through the routine, and null when there is none.
      MysqlRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(final @NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return getDelegate().getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(final @NotNull ArgumentDirection v) {
      if (getArgumentDirection().equals(v)) return;
      // the direction is part of the routine's name, so the routine is renamed too
      BasicModElement parent = getParent();
      // The parent's name part is captured before the delegate changes, because the direction
      // feeds the routine's name; taking it afterwards would hand handleRename the new name as the
      // old one.
      ObjectNamePart oldParentName = computeNamePart(parent);
      // modifying(true) is called before the delegate is written, matching the order in every
      // setter here.
      modifying(true);
      getDelegate().setArgumentDirection(v);
      if (parent != null) {
        MysqlGeneratedModelUtil.handleRename(parent, oldParentName);
      }
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String v) {
      // Null-aware comparison, since the default expression may be null on either side.
      if (MysqlGeneratedModelUtil.eq(getDefaultExpression(), v)) return;
      modifying(true);
      getDelegate().setDefaultExpression(v);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is computed before the delegate is updated so handleRename gets the
      // previous name; computing it after the change would pass the new name twice.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Quoting changes the name part, so it is treated as a rename and the old part is captured
      // first.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Scripted state also changes the name part, so it goes through the same capture-then-rename
      // order as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      // The surrogate flag does not trigger handleRename; only modifying is signalled.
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short v) {
      // Position is a short, so values are limited to its range.
      if (getPosition() == v) return;
      modifying(true);
      getDelegate().setPosition(v);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(final @NotNull DasType v) {
      if (getStoredType().equals(v)) return;
      // the stored type is part of the routine's name, so the routine is renamed too
      BasicModElement parent = getParent();
      // As with the direction, the routine's old name part must be taken before the stored type
      // changes, since the type is part of the routine's name.
      ObjectNamePart oldParentName = computeNamePart(parent);
      modifying(true);
      getDelegate().setStoredType(v);
      if (parent != null) {
        MysqlGeneratedModelUtil.handleRename(parent, oldParentName);
      }
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart name) {
      MysqlGeneratedModelUtil.handleRename(this, name);
    }
  }

  /**
   * A subpartition is a leaf: it owns no families, so it has no children and familyOf gives null
   * for every kind.
   */
  static final class Subpartition extends BaseRegularElement<MysqlSubpartition> implements MysqlSubpartition {
    private Subpartition(@NotNull BaseFamily<Subpartition> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public Partition getParent() {
      // The cast holds only while a subpartition family is always owned by a Partition; a family
      // with any other owner fails here with ClassCastException.
      return (Partition)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<Subpartition> getParentFamily() {
      return (BasePositioningNamingFamily<Subpartition>)super.getParentFamily();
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

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // The per-class deserializer writes the properties straight into this element and skips the
      // setters.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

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
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another kind give 0, meaning no order between them.
      if (!(other instanceof MysqlSubpartition)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlSubpartition)other);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      // A subpartition reports the same kind as a partition; other kinds of elements tell it apart
      // only by type.
      return ObjectKind.PARTITION;
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }
  
    @Override
    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }
  
    @Override
  
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }
  
    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // getParent is declared not null, so the null branch is only a guard; the database always
      // comes from the parent partition.
      return parent != null ? parent.getDatabase() : null;
    }
  
    @Override
    @Nullable
    public MysqlSchema getSchema() {
      final MysqlPartition partition = getPartition();
      // The schema comes from the partition and is null when getPartition returns null.
      return partition != null ? partition.getSchema() : null;
    }
  
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setting an equal value returns early, so modifying(true) runs only on a real change.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }
  
    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, so that handleRename can see
      // both the old and the new name.
      final ObjectNamePart oldName = computeNamePart(this);
      // modifying(true) comes before the delegate write in every setter, so the change is flagged
      // before any state moves.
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
      // Quoting is part of the name's identity, so a change to it goes through the same rename
      // path as setName.
      final ObjectNamePart oldName = computeNamePart(this);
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
      // The scripted flag changes the name part too, so it also records the old name and runs
      // handleRename.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  
    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The surrogate flag does not run handleRename, unlike the name, quoted and scripted
      // setters.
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }
  
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  
  }

}
