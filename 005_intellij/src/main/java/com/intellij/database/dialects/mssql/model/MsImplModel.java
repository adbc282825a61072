/*
 * Implements the SQL Server database model in two layers. The Light classes nested under LightRoot
 * hold plain data: fields with defaults, setters that call checkFrozen first, flags packed into a
 * compact field, and text export and import that skip and then restore the same defaults. The
 * wrappers Root, Database, Schema, Table, TableColumn, Index, Key, ForeignKey and Check form the
 * live tree. Each wrapper owns its child families, finds its parent through its family's owner,
 * and most of its setters write to the delegate only when the value differs, after
 * modifying(true). Static META objects tie each kind to its factory, importer, properties,
 * references and child kinds.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrant;
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrantController;
import com.intellij.database.dialects.mssql.model.properties.MsPropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.NameValueType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModHideableObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicToggleable;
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
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import static com.intellij.database.dialects.mssql.model.MsGeneratedModelUtil.eq;
import static com.intellij.database.dialects.mssql.model.MsGeneratedModelUtil.refImporter;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.CascadeRule.no_action;
import static com.intellij.database.model.properties.PropertyConverter.T_CASCADE_RULE;
import static com.intellij.database.model.properties.PropertyConverter.applyCompact;
import static com.intellij.database.model.properties.PropertyConverter.compactBoolean;
import static com.intellij.database.model.properties.PropertyConverter.compactEnum;
import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;
import static com.intellij.database.model.properties.PropertyConverter.extractBoolean;
import static com.intellij.database.model.properties.PropertyConverter.extractCompact;
import static com.intellij.database.model.properties.PropertyConverter.extractEnum;
import static com.intellij.database.model.properties.PropertyConverter.importBoolean;
import static com.intellij.database.model.properties.PropertyConverter.importCascadeRule;
import static com.intellij.database.model.properties.PropertyConverter.importListOfString;
import static com.intellij.database.model.properties.PropertyConverter.importString;
import static com.intellij.database.model.properties.PropertyConverter.prepareCompact;

/**
 * A model instance holds exactly one Root, and every other element hangs below that root's
 * database family. Light data objects and live wrappers are paired: each wrapper reaches its light
 * object through getDelegate.
 */
final class MsImplModel extends BaseModel implements MsModel {

  /**
   * The meta model creates instances through the constructor below and uses LightRoot.META as its
   * root description, with Dbms.MSSQL as the database kind.
   */
  public static final BasicMetaModel<MsModel> META =
    new BasicMetaModel<>(Dbms.MSSQL, LightRoot.META, MsModel.class, MsImplModel::new);

  /**
   * Only passes the text storage up. The root is built afterwards by the myRoot field initializer,
   * which Java runs after the super constructor returns, so BaseModel is fully set up before the
   * Root constructor sees the model.
   */
  protected MsImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }

  @NotNull
  @Override
  public BasicMetaModel<MsModel> getMetaModel() {
    // Every instance reports the same static META, so all SQL Server models share one meta model,
    // one root description and one factory.
    return META;
  }

  /**
   * Final and created once per model, so getRoot always returns the same instance; the root's
   * database family is created inside the Root constructor.
   */
  private final Root myRoot = new Root(this);

  // Binds reference properties to the meta objects they may point to
  static {
    // The arguments tie the referenced-key reference of a foreign key to the referenced-table
    // reference and then to the key meta, in that order, so a referenced key is bound relative to
    // the table the same foreign key points to.
    MsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey.META.getReference(MsForeignKey.REF_KEY_REF),
         false, LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey.META.getReference(MsForeignKey.REF_TABLE_REF),
         LightRoot.LightDatabase.LightSchema.LightTable.LightKey.META);
    // The referenced-table reference is bound to the database meta and then the table meta, the
    // path from a database down to one of its tables.
    MsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey.META.getReference(MsForeignKey.REF_TABLE_REF),
         false, LightRoot.LightDatabase.META, LightRoot.LightDatabase.LightSchema.LightTable.META);
    // A key's underlying index is bound to the table meta and then the index meta, so it names an
    // index within a table.
    MsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightKey.META.getReference(MsKey.UNDERLYING_INDEX_REF),
         false, LightRoot.LightDatabase.LightSchema.LightTable.META, LightRoot.LightDatabase.LightSchema.LightTable.LightIndex.META);
    // An index's full-text unique index is bound along the same table-then-index path as a key's
    // underlying index.
    MsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightIndex.META.getReference(MsIndex.FULLTEXT_UNIQUE_INDEX_REF),
         false, LightRoot.LightDatabase.LightSchema.LightTable.META, LightRoot.LightDatabase.LightSchema.LightTable.LightIndex.META);
    // Collations, default constraints and data spaces are no kinds of this model: their references keep the names and resolve to nothing.
    MsGeneratedModelUtil.bind(LightRoot.LightDatabase.META.getReference(MsDatabase.COLLATION_REF), false, LightRoot.META);
    MsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightTableColumn.META.getReference(MsStoredColumn.COLLATION_REF), false, LightRoot.META);
    MsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightTableColumn.META.getReference(MsStoredColumn.DEFAULT_CONSTRAINT_REF), false, LightRoot.META);
    MsGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightIndex.META.getReference(MsLikeIndex.DATA_SPACE_REF), false, LightRoot.META);
  }

  @NotNull
  @Override
  public MsRoot getRoot() {
    // Returns the single root created with the model; callers navigate the whole tree from here.
    return myRoot;
  }

  /**
   * Plain data behind the root: grants, checksum, Dbms, default casing, the outdated flag and the
   * server version, each in its own field, with setters guarded by checkFrozen and text export and
   * import. It has no parent, schema or children of its own; the Root wrapper owns the database
   * family and forwards its properties here.
   */
  static final class LightRoot extends LightBaseRoot implements MsRoot {
      /**
       * Starts at the controller's shared no-grants value. Export compares against that same value
       * to decide whether to write Grants, and import restores it when the key is missing.
       */
      private Grants<MsObjectGrant> myGrants = MsObjectGrantController.INSTANCE.getNoGrants();

      @Override
      public @NotNull Grants<MsObjectGrant> getGrants() {
        return myGrants;
      }

      @Override
      public void setGrants(@NotNull Grants<MsObjectGrant> value) {
        checkFrozen();
        myGrants = value;
      }

      /**
       * 0 stands for no checksum. It is the default, it is never exported, and import sets it
       * again when PermissionsCheckSum is absent.
       */
      private long myPermissionsCheckSum = 0L;

      @Override
      public long getPermissionsCheckSum() {
        return myPermissionsCheckSum;
      }

      @Override
      public void setPermissionsCheckSum(long value) {
        checkFrozen();
        myPermissionsCheckSum = value;
      }


    /**
     * The meta argument exists so the constructor fits the factory reference that META is built
     * with. The assert only checks that the right meta was passed, and does nothing when
     * assertions are disabled.
     */
    LightRoot(@NotNull BasicMetaObject<MsRoot> _meta) {
      assert META == _meta : "Invalid meta passed";
    }

    @Nullable
    @Override
    public BasicModRoot getParent() {
      // The root is the top of the tree, so both its parent and its parent family are null.
      return null;
    }

    @Nullable
    @Override
    public ModSingletonFamily<MsRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      // A root belongs to no schema; callers get null here.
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

    private int myHashCode;

    @NotNull
    @Override
    public ModNamingFamily<MsDatabase> getDatabases() {
      // The light root holds no children: its database family is the shared empty NullFamily. The
      // real family lives in the Root wrapper.
      return NullFamily.INSTANCE;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not an MsRoot compares as 0, equal to this root. Only two roots are
      // passed to MsGeneratedModelUtil for a real order.
      if (!(other instanceof MsRoot)) return 0;
      return MsGeneratedModelUtil.getDisplayOrder(this, (MsRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The default goes through validateDbms like every value set later, so the stored Dbms has
     * always passed that check. The default is also the value export leaves out.
     */
    private @NotNull Dbms myDbms = validateDbms(Dbms.MSSQL);
    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms newV) {
      // Validation runs on every write, so a value from import or from a caller is checked the
      // same way as the default.
      checkFrozen();
      myDbms = validateDbms(newV);
    }

    /**
     * UNKNOWN_CASING is the default; export writes DefaultCasing only for another value, and
     * import restores UNKNOWN_CASING when the key is missing.
     */
    private @NotNull Casing myDefaultCasing = UNKNOWN_CASING;
    @Override
    public @NotNull Casing getDefaultCasing() {
      return myDefaultCasing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing newV) {
      checkFrozen();
      myDefaultCasing = newV;
    }

    /**
     * Outdated starts false, is exported only when true, and is reset to false by an import that
     * lacks the key.
     */
    private boolean myOutdated = false;
    @Override
    public boolean isOutdated() {
      return myOutdated;
    }

    @Override
    public void setOutdated(boolean newV) {
      checkFrozen();
      myOutdated = newV;
    }

    /**
     * The server version may stay null. Export writes it only when one is set, and import resets
     * it to null when the key is missing.
     */
    private @Nullable Version myServerVersion = null;
    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version newV) {
      checkFrozen();
      myServerVersion = newV;
    }

    @Override
    public boolean hasChildren() {
      // A light root never has children, whatever the Root wrapper holds.
      return false;
    }

    /**
     * An MSSQL Dbms, UNKNOWN_CASING, a false Outdated flag and a null server version are left
     * out. importProperties restores these same defaults when their keys are missing.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Grants and checksum are written before the root's own keys. Each is compared with its
        // default first, so a root with no grants and a zero checksum produces neither key.
        Grants<MsObjectGrant> grants = getGrants();
        if (!MsGeneratedModelUtil.eq(grants, MsObjectGrantController.INSTANCE.getNoGrants())) consumer.accept("Grants", PropertyConverter.export(grants));
        long permissionsCheckSum = getPermissionsCheckSum();
        if (permissionsCheckSum != 0L) consumer.accept("PermissionsCheckSum", PropertyConverter.export(permissionsCheckSum));
      Dbms dbms = getDbms();
      // The null test comes before the comparison, so a null Dbms is skipped just like the MSSQL
      // default.
      if (dbms != null && !MsGeneratedModelUtil.eq(dbms, Dbms.MSSQL)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
      Casing defaultCasing = getDefaultCasing();
      if (defaultCasing != null && !MsGeneratedModelUtil.eq(defaultCasing, UNKNOWN_CASING)) {
        consumer.accept("DefaultCasing", PropertyConverter.export(defaultCasing));
      }
      boolean outdated = isOutdated();
      // Booleans are written only when true; false is the default the importer falls back to.
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      Version serverVersion = getServerVersion();
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Delegates to the static form so the same code also serves META's deserializer, which is
      // handed any MsRoot rather than only a LightRoot.
      importProperties(this, _properties);
    }

    /**
     * Reads every key first and then runs each setter with either the parsed text or the default.
     * A missing key therefore resets its property instead of keeping the old value. For example,
     * input holding only an Outdated entry leaves Dbms at MSSQL, casing at UNKNOWN_CASING and the
     * server version at null, whatever they were before.
     */
    static void importProperties(@NotNull MsRoot _obj, @NotNull NameValueGetter<String> _properties) {
        String grantsText = _properties.get("Grants");
        String permissionsCheckSumText = _properties.get("PermissionsCheckSum");
        // Grants are parsed with the dialect's own grants converter. A missing key restores the
        // shared no-grants value that export compares against.
        _obj.setGrants(grantsText != null ? MsPropertyConverter.importGrantsMsObjectGrant(grantsText) : MsObjectGrantController.INSTANCE.getNoGrants());
        _obj.setPermissionsCheckSum(permissionsCheckSumText != null ? PropertyConverter.importLong(permissionsCheckSumText) : 0L);
      String dbmsStr = _properties.get("Dbms");
      String defaultCasingStr = _properties.get("DefaultCasing");
      String outdatedStr = _properties.get("Outdated");
      String serverVersionStr = _properties.get("ServerVersion");
      // The setter validates again, so a parsed Dbms passes through validateDbms just like the
      // MSSQL default.
      _obj.setDbms(dbmsStr != null ? PropertyConverter.importDbms(dbmsStr) : Dbms.MSSQL);
      _obj.setDefaultCasing(defaultCasingStr != null ? PropertyConverter.importCasing(defaultCasingStr) : UNKNOWN_CASING);
      _obj.setOutdated(outdatedStr != null ? PropertyConverter.importBoolean(outdatedStr) : false);
      // A missing ServerVersion gives null, the one nullable default among the root's properties.
      _obj.setServerVersion(serverVersionStr != null ? PropertyConverter.importVersion(serverVersionStr) : null);
    }

    /**
     * Each entry pairs a property id with the same default that export skips and import restores,
     * plus getter and setter references. The grants and checksum entries use the MsGrantsHolder
     * accessors, and the other four use the shared root and element accessors.
     */
    final static BasicMetaProperty<MsRoot, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(MsGrantsHolder.GRANTS, MsObjectGrantController.INSTANCE.getNoGrants(), MsGrantsHolder::getGrants, MsGrantsHolder::setGrants, 0),
        new BasicMetaProperty<>(MsGrantsHolder.PERMISSIONS_CHECK_SUM, 0L, MsGrantsHolder::getPermissionsCheckSum, MsGrantsHolder::setPermissionsCheckSum, 0),
      new BasicMetaProperty<>(DBMS, Dbms.MSSQL, BasicRoot::getDbms, BasicModRoot::setDbms, 1),
      new BasicMetaProperty<>(DEFAULT_CASING, UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 0),
      new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1)};
    /**
     * The root has no reference properties, so the array is null rather than empty; the database
     * and lower kinds that have references fill in their own arrays.
     */
    final static BasicMetaProperty<MsRoot, ?>[] _REFERENCES = null;

    /**
     * The root kind. Its factory is the LightRoot constructor and its importer the static
     * importProperties, and its only child meta is the database meta.
     */
    static BasicMetaObject<MsRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MsRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
      LightDatabase.META}
    );

    /**
     * Plain data for a database. The collation reference, object id, online flag, extended
     * properties, grants and checksum sit in their own fields, the comment and name are
     * deduplicated strings, and five flags share _compact0. Parent, parent family and schema are
     * all null, and its schema family is the empty NullFamily; the Database wrapper supplies the
     * live links.
     */
    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements MsDatabase {
      /**
       * Holds the collation reference as given. This light class never resolves it; getCollation
       * below returns null.
       */
      private @Nullable BasicReference myCollationRef = null;

      @Override
      public @Nullable BasicReference getCollationRef() {
        return myCollationRef;
      }

      @Override
      public void setCollationRef(@Nullable BasicReference ref) {
        checkFrozen();
        myCollationRef = ref;
      }

      @Override
      public @Nullable BasicReferenceInfo<? extends BasicNamedElement> getCollationRefInfo() {
        // Wraps the stored reference together with this element and the reference id. Nothing is
        // resolved here.
        return BasicReferenceInfo.create(this, MsDatabase.COLLATION_REF, getCollationRef());
      }

      @Override
      public @Nullable BasicNamedElement getCollation() {
        // Always null at this level. The Database wrapper resolves the reference through
        // BasicMetaUtils.
        return null;
      }

      /**
       * Long.MIN_VALUE marks an id that was never set. Export leaves that value out, and import
       * restores it when ObjectId is missing, so an id of 0 is still a real id that gets written.
       */
      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() {
        return myObjectId;
      }

      @Override
      public void setObjectId(long value) {
        checkFrozen();
        myObjectId = value;
      }

      /**
       * Defaults to false and is written only when true.
       */
      private boolean myOnline = false;

      @Override
      public boolean isOnline() {
        return myOnline;
      }

      @Override
      public void setOnline(boolean value) {
        checkFrozen();
        myOnline = value;
      }

      /**
       * Starts as the shared empty list. Setters store whatever MsGeneratedModelUtil.immutable
       * returns for the list given.
       */
      private List<NameValueType> myExtendedProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValueType> getExtendedProperties() {
        return myExtendedProperties;
      }

      @Override
      public void setExtendedProperties(@NotNull List<NameValueType> value) {
        checkFrozen();
        myExtendedProperties = MsGeneratedModelUtil.immutable(value);
      }

      /**
       * Same no-grants default as the root, compared the same way on export.
       */
      private Grants<MsObjectGrant> myGrants = MsObjectGrantController.INSTANCE.getNoGrants();

      @Override
      public @NotNull Grants<MsObjectGrant> getGrants() {
        return myGrants;
      }

      @Override
      public void setGrants(@NotNull Grants<MsObjectGrant> value) {
        checkFrozen();
        myGrants = value;
      }

      private long myPermissionsCheckSum = 0L;

      @Override
      public long getPermissionsCheckSum() {
        return myPermissionsCheckSum;
      }

      @Override
      public void setPermissionsCheckSum(long value) {
        checkFrozen();
        myPermissionsCheckSum = value;
      }


      @Override
      public @Nullable Root getParent() {
        // A light element keeps no parent link. The Database wrapper finds its parent through the
        // owner of its family.
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<MsDatabase> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      LightDatabase(@NotNull BasicMetaObject<MsDatabase> meta) {
        super();
        // The assert checks that the factory was called with this class's own META; with
        // assertions off it does nothing.
        assert META == meta : "Invalid meta passed";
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

      @Override
      public @NotNull ModNamingFamily<MsSchema> getSchemas() {
        // The light database holds no schemas: its family is the shared empty NullFamily.
        return NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return MsGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return MsGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return MsGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return MsGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // Elements of another type compare as 0. Only two databases are ordered through
        // MsGeneratedModelUtil.
        if (!(other instanceof MsDatabase)) return 0;
        return MsGeneratedModelUtil.getDisplayOrder(this, (MsDatabase)other);
      }

      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      public @NotNull String getDisplayName() {
        return MsGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAllowConnections() {
        // Allow-connections has no field in this class. It is read and written through
        // MsGeneratedModelUtil and has no key in export or import.
        return MsGeneratedModelUtil.isAllowConnections(this);
      }

      @Override
      public void setAllowConnections(boolean value) {
        MsGeneratedModelUtil.setAllowConnections(this, value);
      }

      @Override
      public boolean isAutoCreated() {
        return MsGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Ignores the value. isSubstituted below always returns false at this level, while the
       * Database wrapper keeps its own substitution flag.
       */
      @Override
      public void setSubstituted(boolean newV) {
      }

      @Override
      public boolean isSubstituted() {
        return false;
      }

      /**
       * Five flags share this byte, one bit each: 0 current, 1 outdated, 2 name quoted, 3 name
       * scripted, 4 name surrogate. Each pair of numbers is a shift and its mask, with mask = 1 <<
       * shift, so (4, 16) is bit 4. For example, a database that is current and has a quoted name
       * has bits 0 and 2 set.
       */
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
      /**
       * Null means no comment. The setter passes values through deduplicateNullable, which accepts
       * null.
       */
      private @Nullable String myComment = null;
      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String newV) {
        checkFrozen();
        myComment = MsGeneratedModelUtil.deduplicateNullable(newV);
      }

      @Override
      public boolean isCurrent() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));}

      @Override
      public void setCurrent(boolean newV) {
        checkFrozen();
        // applyCompact gets the current byte, the new bit and this flag's shift and mask, so only
        // bit 0 is addressed. Its int result is narrowed back to a byte.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 0, 1);
      }

      /**
       * Starts as NO_NAME, the value export treats as no name and import restores when Name is
       * missing. Setters pass every name through deduplicate.
       */
      private @NotNull String myName = MsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      @Override
      public @NotNull String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String newV) {
        checkFrozen();
        myName = MsGeneratedModelUtil.deduplicate(newV);
      }

      @Override
      public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));}

      @Override
      public void setNameQuoted(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 2, 4);
      }

      @Override
      public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));}

      @Override
      public void setNameScripted(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 3, 8);
      }

      @Override
      public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));}

      @Override
      public void setNameSurrogate(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 4, 16);
      }

      @Override
      public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));}

      @Override
      public void setOutdated(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 1, 2);
      }

      @Override
      public boolean hasChildren() {
        // A light database never reports children, whatever schemas the wrapper holds.
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // The collation reference goes first, written by BasicRefImporter under the collation
        // reference id; a null reference is handed over just the same.
        BasicRefImporter.exportReference(getCollationRef(), MsDatabase.COLLATION_REF, consumer);
        long objectId = getObjectId();
        // The unset sentinel is skipped, so only a real object id reaches the output.
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        boolean online = isOnline();
        if (online) consumer.accept("Online", PropertyConverter.export(online));
        List<NameValueType> extendedProperties = getExtendedProperties();
        // An empty list writes nothing. Import turns a missing key back into the empty list.
        if (!extendedProperties.isEmpty()) consumer.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(extendedProperties));
        Grants<MsObjectGrant> grants = getGrants();
        // Grants are compared with the shared no-grants value, not tested for emptiness.
        if (!MsGeneratedModelUtil.eq(grants, MsObjectGrantController.INSTANCE.getNoGrants())) consumer.accept("Grants", PropertyConverter.export(grants));
        long permissionsCheckSum = getPermissionsCheckSum();
        if (permissionsCheckSum != 0L) consumer.accept("PermissionsCheckSum", PropertyConverter.export(permissionsCheckSum));
        String comment = getComment();
        if (comment != null) {
          consumer.accept("Comment", PropertyConverter.export(comment));
        }
        boolean current = isCurrent();
        if (current) {
          consumer.accept("Current", PropertyConverter.export(current));
        }
        String name = getName();
        // The default name is left out. Import then restores NO_NAME from the missing key, so the
        // round trip is exact.
        if (name != null && !MsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Every key is fetched before any setter runs, and each absent key sets its property back to
       * the default export skips. A reused object therefore ends in the same state as a fresh one.
       */
      static void importProperties(@NotNull MsDatabase _obj, @NotNull NameValueGetter<String> _properties) {
        // The collation reference is read by the shared reference importer for this element's meta
        // object and the collation reference id; it decides for itself what an absent reference
        // yields.
        _obj.setCollationRef(MsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MsDatabase.COLLATION_REF, _properties));
        String objectIdText = _properties.get("ObjectId");
        String onlineText = _properties.get("Online");
        String extendedPropertiesText = _properties.get("ExtendedProperties");
        String grantsText = _properties.get("Grants");
        String permissionsCheckSumText = _properties.get("PermissionsCheckSum");
        // An absent id restores the Long.MIN_VALUE sentinel rather than 0, matching the test in
        // exportProperties.
        _obj.setObjectId(objectIdText != null ? PropertyConverter.importLong(objectIdText) : Long.MIN_VALUE);
        _obj.setOnline(onlineText != null ? PropertyConverter.importBoolean(onlineText) : false);
        // An absent list becomes Collections.emptyList(), which the setter then passes through
        // immutable.
        _obj.setExtendedProperties(extendedPropertiesText != null ? PropertyConverter.importListOfNameValueType(extendedPropertiesText) : Collections.emptyList());
        _obj.setGrants(grantsText != null ? MsPropertyConverter.importGrantsMsObjectGrant(grantsText) : MsObjectGrantController.INSTANCE.getNoGrants());
        _obj.setPermissionsCheckSum(permissionsCheckSumText != null ? PropertyConverter.importLong(permissionsCheckSumText) : 0L);
        String commentStr = _properties.get("Comment");
        // The name-related flags and outdated are read after the Ms-specific properties; export
        // follows the same order.
        String currentStr = _properties.get("Current");
        String nameStr = _properties.get("Name");
        String nameQuotedStr = _properties.get("NameQuoted");
        String nameScriptedStr = _properties.get("NameScripted");
        String nameSurrogateStr = _properties.get("NameSurrogate");
        String outdatedStr = _properties.get("Outdated");
        _obj.setComment(commentStr != null ? PropertyConverter.importString(commentStr) : null);
        _obj.setCurrent(currentStr != null ? PropertyConverter.importBoolean(currentStr) : false);
        // An absent name restores NO_NAME, which the setter deduplicates like any other name.
        _obj.setName(nameStr != null ? PropertyConverter.importString(nameStr) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuotedStr != null ? PropertyConverter.importBoolean(nameQuotedStr) : false);
        _obj.setNameScripted(nameScriptedStr != null ? PropertyConverter.importBoolean(nameScriptedStr) : false);
        _obj.setNameSurrogate(nameSurrogateStr != null ? PropertyConverter.importBoolean(nameSurrogateStr) : false);
        _obj.setOutdated(outdatedStr != null ? PropertyConverter.importBoolean(outdatedStr) : false);
      }

      /**
       * Each entry holds the property id, the default that export skips and import restores, and
       * getter and setter references. ALLOW_CONNECTIONS, marked 3, is the one entry here with no
       * field and no export key. SUBSTITUTED is listed although the light setter ignores its
       * value.
       */
      final static BasicMetaProperty<MsDatabase, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(BasicModIdentifiedElement.OBJECT_ID, Long.MIN_VALUE, MsDatabase::getObjectId, MsDatabase::setObjectId, 1),
        new BasicMetaProperty<>(MsDatabase.ONLINE, false, MsDatabase::isOnline, MsDatabase::setOnline, 0),
        new BasicMetaProperty<>(MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, Collections.emptyList(), MsDatabase::getExtendedProperties, MsDatabase::setExtendedProperties, 0),
        new BasicMetaProperty<>(MsGrantsHolder.GRANTS, MsObjectGrantController.INSTANCE.getNoGrants(), MsDatabase::getGrants, MsDatabase::setGrants, 0),
        new BasicMetaProperty<>(MsGrantsHolder.PERMISSIONS_CHECK_SUM, 0L, MsDatabase::getPermissionsCheckSum, MsDatabase::setPermissionsCheckSum, 0),
        new BasicMetaProperty<>(ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 3),
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
        new BasicMetaProperty<>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1)};
      /**
       * The database's one reference property is its collation, with the accessors that export and
       * import also use.
       */
      final static BasicMetaProperty<MsDatabase, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference<>(MsDatabase.COLLATION_REF, MsDatabase::getCollationRef, MsDatabase::setCollationRef, 0)};
      /**
       * The database kind. Its factory is the LightDatabase constructor and its importer the
       * static importProperties, and its only child meta is the schema meta.
       */
      static BasicMetaObject<MsDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, MsDatabase.class, LightDatabase::new, LightDatabase::importProperties, LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});
      /**
       * Plain data for a schema: object id, extended properties, grants, checksum, comment, name,
       * the last introspection timestamp and version, and five flags in _compact0. It holds no
       * alias types and no tables, its parent, parent family and database are null, and getSchema
       * returns the schema itself.
       */
      static final class LightSchema extends BaseModel.LightBaseRegularElement implements MsSchema {
        @Override
        public @NotNull ModNamingFamily<MsAliasType> getAliasTypes() {
          // The light schema holds no alias types; the shared NullFamily stands for an empty
          // family.
          return NullFamily.INSTANCE;
        }

      /**
       * Same sentinel as the database: Long.MIN_VALUE means unset and is neither exported nor kept
       * after an import that lacks ObjectId.
       */
      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() {
        return myObjectId;
      }

      @Override
      public void setObjectId(long value) {
        checkFrozen();
        myObjectId = value;
      }

      /**
       * Starts empty and is replaced by whatever immutable returns on each set.
       */
      private List<NameValueType> myExtendedProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValueType> getExtendedProperties() {
        return myExtendedProperties;
      }

      @Override
      public void setExtendedProperties(@NotNull List<NameValueType> value) {
        checkFrozen();
        myExtendedProperties = MsGeneratedModelUtil.immutable(value);
      }

      /**
       * Starts at the shared no-grants value, the value export compares against.
       */
      private Grants<MsObjectGrant> myGrants = MsObjectGrantController.INSTANCE.getNoGrants();

      @Override
      public @NotNull Grants<MsObjectGrant> getGrants() {
        return myGrants;
      }

      @Override
      public void setGrants(@NotNull Grants<MsObjectGrant> value) {
        checkFrozen();
        myGrants = value;
      }

      /**
       * 0 means no checksum and is not exported.
       */
      private long myPermissionsCheckSum = 0L;

      @Override
      public long getPermissionsCheckSum() {
        return myPermissionsCheckSum;
      }

      @Override
      public void setPermissionsCheckSum(long value) {
        checkFrozen();
        myPermissionsCheckSum = value;
      }

        /**
         * Holds the hash the base class stores through setStoredHashCode.
         */
        private int myHashCode;

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }




        @Override
        public @NotNull ModNamingFamily<MsTable> getTables() {
          // The light schema has no tables; the Schema wrapper owns the live table family.
          return NullFamily.INSTANCE;
        }


        @Override
        public @Nullable Database getParent() {
          // No parent link at this level. The Schema wrapper reaches its database through its
          // family's owner.
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MsSchema> getParentFamily() {
          return null;
        }

        @Override
        public MsDatabase getDatabase() {
          // The light schema cannot reach a database and returns null.
          return null;
        }

        @Override
        public MsSchema getSchema() {
          // A schema is its own schema, so elements that ask their schema can stop here.
          return this;
        }

        LightSchema(@NotNull BasicMetaObject<MsSchema> meta) {
          super();
          // Checks that the factory passed this class's own META; with assertions off it does
          // nothing.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable String getRealName() {
          return MsGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MsGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return MsGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return MsGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          // Only two schemas are ordered through MsGeneratedModelUtil; anything else compares as
          // 0.
          if (!(other instanceof MsSchema)) return 0;
          return MsGeneratedModelUtil.getDisplayOrder(this, (MsSchema)other);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return MsGeneratedModelUtil.getDisplayName(this);
        }
        // Boolean flags packed into one byte: outdated, current, name quoted, scripted, surrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter
          .prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter
          .prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter
                                          .prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter
                                          .prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        /**
         * Null means no comment. Values pass through deduplicateNullable.
         */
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
          myComment = MsGeneratedModelUtil.deduplicateNullable(comment);
        }
      
        @Override
        public boolean isCurrent() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }
      
        @Override
        public void setCurrent(boolean current) {
          checkFrozen();
          // Only bit 0 is addressed; the other four flags go to applyCompact unchanged as part of
          // the current byte.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 0, 1);
        }
        /**
         * Null until a timestamp is set. Export writes it only when present, and import resets it
         * to null when the key is missing.
         */
        @Nullable
        private Instant myLastIntrospectionLocalTimestamp = null;
        @Override
        @Nullable
        public Instant getLastIntrospectionLocalTimestamp() {
          return myLastIntrospectionLocalTimestamp;
        }
      
        @Override
        public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
          checkFrozen();
          myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
        }
        /**
         * 0 is the default. It is not exported and is restored on import when
         * LastIntrospectionVersion is missing.
         */
        private int myLastIntrospectionVersion = 0;
        @Override
        public int getLastIntrospectionVersion() {
          return myLastIntrospectionVersion;
        }
      
        @Override
        public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
          checkFrozen();
          myLastIntrospectionVersion = lastIntrospectionVersion;
        }
        /**
         * Starts as the deduplicated NO_NAME, the value export leaves out.
         */
        @NotNull
        private String myName = MsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @Override
        @NotNull
        public String getName() {
          return this.myName;
        }
      
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = MsGeneratedModelUtil.deduplicate(name);
        }
      
        @Override
        public boolean isNameQuoted() {
          // Bit 2 (mask 4) of _compact0.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }
      
        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
        }
      
        @Override
        public boolean isNameScripted() {
          // Bit 3 (mask 8) of _compact0.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }
      
        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
        }
      
        @Override
        public boolean isNameSurrogate() {
          // Bit 4 (mask 16) of _compact0.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }
      
        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
        }
      
        @Override
        public boolean isOutdated() {
          // Bit 1 (mask 2) of _compact0.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }
      
        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
        }

        @Override
        public boolean isSubstituted() {
          // Always false here; the Schema wrapper keeps its own substitution flag.
          return false;
        }
      
        /**
         * The value is ignored, which matches isSubstituted above always returning false.
         */
        @Override
        public void setSubstituted(boolean substituted) {

        }
      
        @Override
        public boolean isAutoCreated() {
          return MsGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public boolean hasChildren() {
          // A light schema never reports children.
          return false;
        }
      
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // The Ms-specific properties come first, then the shared ones, and each is skipped when it
        // equals its default.
        long objectId = getObjectId();
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        List<NameValueType> extendedProperties = getExtendedProperties();
        if (!extendedProperties.isEmpty()) consumer.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(extendedProperties));
        Grants<MsObjectGrant> grants = getGrants();
        if (!MsGeneratedModelUtil.eq(grants, MsObjectGrantController.INSTANCE.getNoGrants())) consumer.accept("Grants", PropertyConverter.export(grants));
        long permissionsCheckSum = getPermissionsCheckSum();
        if (permissionsCheckSum != 0L) consumer.accept("PermissionsCheckSum", PropertyConverter.export(permissionsCheckSum));
          // A null comment writes nothing, and import turns the missing key back into null.
          @Nullable String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean current = isCurrent();
          if (current) {
            consumer.accept("Current", PropertyConverter.export(current));
          }
          @Nullable Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
          // The timestamp is written through the Instant export and read back with importInstant.
          if (lastIntrospectionLocalTimestamp != null) {
            consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
          }
          int lastIntrospectionVersion = getLastIntrospectionVersion();
          // Version 0 is indistinguishable from "never introspected" once exported, because the
          // default 0 is left out.
          if (lastIntrospectionVersion != 0) {
            consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
          }
          @Nullable String name = getName();
          // NO_NAME is compared with eq, and a default name is left out.
          if (name != null && !MsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
        }
      
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }
      
        /**
         * Static and typed on MsSchema, so META can use it for any schema implementation. All keys
         * are read before their setters run, and each missing key resets its property to the
         * default.
         */
        static void importProperties(@NotNull MsSchema _obj, @NotNull NameValueGetter<String> _properties) {
        String objectIdText = _properties.get("ObjectId");
        String extendedPropertiesText = _properties.get("ExtendedProperties");
        String grantsText = _properties.get("Grants");
        String permissionsCheckSumText = _properties.get("PermissionsCheckSum");
        // An absent ObjectId restores Long.MIN_VALUE, the sentinel export skips.
        _obj.setObjectId(objectIdText != null ? PropertyConverter.importLong(objectIdText) : Long.MIN_VALUE);
        _obj.setExtendedProperties(extendedPropertiesText != null ? PropertyConverter.importListOfNameValueType(extendedPropertiesText) : Collections.emptyList());
        // Grants are parsed with the dialect's grants converter, falling back to the shared
        // no-grants value.
        _obj.setGrants(grantsText != null ? MsPropertyConverter.importGrantsMsObjectGrant(grantsText) : MsObjectGrantController.INSTANCE.getNoGrants());
        _obj.setPermissionsCheckSum(permissionsCheckSumText != null ? PropertyConverter.importLong(permissionsCheckSumText) : 0L);
          @Nullable final String comment = _properties.get("Comment");
          @Nullable final String current = _properties.get("Current");
          @Nullable final String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
          @Nullable final String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
          @Nullable final String name = _properties.get("Name");
          @Nullable final String nameQuoted = _properties.get("NameQuoted");
          @Nullable final String nameScripted = _properties.get("NameScripted");
          @Nullable final String nameSurrogate = _properties.get("NameSurrogate");
          @Nullable final String outdated = _properties.get("Outdated");
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
          // The timestamp goes through importInstant, the counterpart of the Instant export; a
          // missing key gives null.
          _obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
          // A missing version gives 0, the value export leaves out.
          _obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
          // A missing name restores NO_NAME.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }
      
        /**
         * Four Ms-specific entries come first, then the shared schema properties. Each entry's
         * default is the value export skips and import restores.
         */
        static final BasicMetaProperty<MsSchema, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(BasicModIdentifiedElement.OBJECT_ID, Long.MIN_VALUE, MsSchema::getObjectId, MsSchema::setObjectId, 1),
        new BasicMetaProperty<>(MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, Collections.emptyList(), MsSchema::getExtendedProperties, MsSchema::setExtendedProperties, 0),
        new BasicMetaProperty<>(MsGrantsHolder.GRANTS, MsObjectGrantController.INSTANCE.getNoGrants(), MsSchema::getGrants, MsSchema::setGrants, 0),
        new BasicMetaProperty<>(MsGrantsHolder.PERMISSIONS_CHECK_SUM, 0L, MsSchema::getPermissionsCheckSum, MsSchema::setPermissionsCheckSum, 0),
          new BasicMetaProperty<>(LightSchema.COMMENT, null, BasicNamedElement::getComment,
                                                    BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(LightSchema.CURRENT, false, BasicNamespace::isCurrent,
                                                    BasicModNamespace::setCurrent, 1),
          new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LOCAL_TIMESTAMP, null,
                                                    BasicSchema::getLastIntrospectionLocalTimestamp,
                                                    BasicModSchema::setLastIntrospectionLocalTimestamp, 1),
          new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_VERSION, 0, 
                                                    BasicSchema::getLastIntrospectionVersion,
                                                    BasicModSchema::setLastIntrospectionVersion, 1),
          new BasicMetaProperty<>(LightSchema.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                                    BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightSchema.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                                    BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightSchema.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                    BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightSchema.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                    BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightSchema.OUTDATED, false, BasicElement::isOutdated,
                                                    BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightSchema.SUBSTITUTED, false, BasicNamespace::isSubstituted,
                                                    BasicModNamespace::setSubstituted, 1)
        };
        /**
         * A schema has no reference properties, so the array is null rather than empty.
         */
        static final BasicMetaProperty<MsSchema, ?>[] _REFERENCES = null;
        /**
         * Plain data for a table: object id, created and modified timestamps, extended properties,
         * grants, checksum, comment, name, and five flags in _compact0. Its parent, parent family
         * and schema are null, and all its child families are NullFamily; the Table wrapper owns
         * the live families.
         */
        static final class LightTable extends LightBaseRegularElement implements MsTable {
      /**
       * Long.MIN_VALUE marks an unset id; export skips it and import restores it.
       */
      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() {
        return myObjectId;
      }

      @Override
      public void setObjectId(long value) {
        checkFrozen();
        myObjectId = value;
      }

      /**
       * Null until set. Both timestamps are written only when present and go back to null on an
       * import that lacks their key.
       */
      private Date myCreatedTimestamp = null;

      @Override
      public @Nullable Date getCreatedTimestamp() {
        return myCreatedTimestamp;
      }

      @Override
      public void setCreatedTimestamp(@Nullable Date value) {
        checkFrozen();
        myCreatedTimestamp = value;
      }

      private Date myModifiedTimestamp = null;

      @Override
      public @Nullable Date getModifiedTimestamp() {
        return myModifiedTimestamp;
      }

      @Override
      public void setModifiedTimestamp(@Nullable Date value) {
        checkFrozen();
        myModifiedTimestamp = value;
      }

      /**
       * Starts empty; the setter stores what immutable returns for the given list.
       */
      private List<NameValueType> myExtendedProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValueType> getExtendedProperties() {
        return myExtendedProperties;
      }

      @Override
      public void setExtendedProperties(@NotNull List<NameValueType> value) {
        checkFrozen();
        myExtendedProperties = MsGeneratedModelUtil.immutable(value);
      }

      /**
       * Starts at the shared no-grants value.
       */
      private Grants<MsObjectGrant> myGrants = MsObjectGrantController.INSTANCE.getNoGrants();

      @Override
      public @NotNull Grants<MsObjectGrant> getGrants() {
        return myGrants;
      }

      @Override
      public void setGrants(@NotNull Grants<MsObjectGrant> value) {
        checkFrozen();
        myGrants = value;
      }

      /**
       * 0 means no checksum; it is neither exported nor kept by an import that lacks the key.
       */
      private long myPermissionsCheckSum = 0L;

      @Override
      public long getPermissionsCheckSum() {
        return myPermissionsCheckSum;
      }

      @Override
      public void setPermissionsCheckSum(long value) {
        checkFrozen();
        myPermissionsCheckSum = value;
      }

          private int myHashCode;

          LightTable(@NotNull BasicMetaObject<MsTable> meta) {
            // No explicit super call here, unlike the other light classes; the implicit
            // no-argument super constructor runs instead. The assert checks the meta and does
            // nothing with assertions off.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Always null: the light table holds no parent link.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MsTable> getParentFamily() {
            // No parent family either; the Table wrapper returns its real family.
            return null;
          }

          @Override
          public MsSchema getSchema() {
            // The light table cannot reach its schema and returns null.
            return null;
          }

          @Override
          protected void setStoredHashCode(int _value) {
            myHashCode = _value;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * Every child family of a table is the shared NullFamily, so a table here never holds
           * checks, columns, keys, indices or foreign keys.
           */
          @Override
          public @NotNull ModNamingFamily<MsCheck> getChecks() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<MsTableColumn> getColumns() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<MsForeignKey> getForeignKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<MsIndex> getIndices() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<MsKey> getKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }


          @Override
          public @Nullable String getRealName() {
            // Naming, predecessors, surrogate status, order, identity and display name all come
            // from MsGeneratedModelUtil, given this element.
            return MsGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MsGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MsGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MsGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof MsTable)) return 0;
            // Only two tables are ordered by MsGeneratedModelUtil; anything else compares as 0.
            return MsGeneratedModelUtil.getDisplayOrder(this, (MsTable)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return MsGeneratedModelUtil.getDisplayName(this);
          }

          /**
           * The system flag is not one of the packed bits. It is read and written through
           * MsGeneratedModelUtil, and exportProperties and importProperties do not carry it.
           */
          @Override
          public boolean isSystem() {
            return MsGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            MsGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isAutoCreated() {
            // AutoCreated has no field here and no export key; MsGeneratedModelUtil decides it.
            return MsGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed boolean flags: bit 0 temporary, 1 outdated, 2 nameQuoted, 3 nameScripted, 4 nameSurrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           4,
                                                                           1 << 4) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           3,
                                                                           1 << 3) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           2,
                                                                           1 << 2) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           1,
                                                                           1 << 1) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           0,
                                                                           1 << 0));
          /**
           * Null means no comment; setters deduplicate non-null values.
           */
          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            myComment = MsGeneratedModelUtil.deduplicateNullable(comment);
          }

          /**
           * Starts as the deduplicated NO_NAME, the default export omits.
           */
          private @NotNull String myName = MsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            // Reads the field into a local of the same name and returns it; the result is the same
            // as returning the field.
            String myName = this.myName;
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = MsGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Bit 2 (mask 1 << 2 = 4) of _compact0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 1 << 2);
          }

          @Override
          public boolean isNameScripted() {
            // Bit 3 (mask 8) of _compact0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 1 << 3);
          }

          @Override
          public boolean isNameSurrogate() {
            // Bit 4 (mask 16) of _compact0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 1 << 4);
          }

          @Override
          public boolean isOutdated() {
            // Bit 1 (mask 2) of _compact0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1 << 1));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 1 << 1);
          }

          @Override
          public boolean isTemporary() {
            // Bit 0 (mask 1). Temporary is the one table-specific flag kept in the packed byte.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1 << 0));
          }

          @Override
          public void setTemporary(boolean temporary) {
            checkFrozen();
            // Only bit 0 is addressed, so the name flags and outdated stay as they were.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(temporary), 0, 1 << 0);
          }

          @Override
          public boolean hasChildren() {
            // A light table never reports children.
            return false;
          }

          /**
           * Six Ms-specific entries come first, then the shared ones. SYSTEM, marked 2, has no
           * field and no export key. TEMPORARY is stored in bit 0 and is both listed and exported.
           */
          static final BasicMetaProperty<MsTable, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(BasicModIdentifiedElement.OBJECT_ID, Long.MIN_VALUE, MsTable::getObjectId, MsTable::setObjectId, 1),
        new BasicMetaProperty<>(MsSchemaObject.CREATED_TIMESTAMP, null, MsTable::getCreatedTimestamp, MsTable::setCreatedTimestamp, 0),
        new BasicMetaProperty<>(MsSchemaObject.MODIFIED_TIMESTAMP, null, MsTable::getModifiedTimestamp, MsTable::setModifiedTimestamp, 0),
        new BasicMetaProperty<>(MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, Collections.emptyList(), MsTable::getExtendedProperties, MsTable::setExtendedProperties, 0),
        new BasicMetaProperty<>(MsGrantsHolder.GRANTS, MsObjectGrantController.INSTANCE.getNoGrants(), MsTable::getGrants, MsTable::setGrants, 0),
        new BasicMetaProperty<>(MsGrantsHolder.PERMISSIONS_CHECK_SUM, 0L, MsTable::getPermissionsCheckSum, MsTable::setPermissionsCheckSum, 0),new BasicMetaProperty<>(LightTable.COMMENT,
                                                                                                   null,
                                                                                                   BasicNamedElement::getComment,
                                                                                                   BasicModNamedElement::setComment,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME,
                                                                                                   ModelConsts.NO_NAME,
                                                                                                   BasicNamedElement::getName,
                                                                                                   BasicModNamedElement::setName,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME_QUOTED,
                                                                                                   false,
                                                                                                   BasicNamedElement::isNameQuoted,
                                                                                                   BasicModNamedElement::setNameQuoted,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME_SCRIPTED,
                                                                                                   false,
                                                                                                   BasicNamedElement::isNameScripted,
                                                                                                   BasicModNamedElement::setNameScripted,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME_SURROGATE,
                                                                                                   false,
                                                                                                   BasicNamedElement::isNameSurrogate,
                                                                                                   BasicModNamedElement::setNameSurrogate,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.OUTDATED,
                                                                                                   false,
                                                                                                   BasicElement::isOutdated,
                                                                                                   BasicModElement::setOutdated,
                                                                                                   1),
                                                                           new BasicMetaProperty<>(LightTable.SYSTEM,
                                                                                                   false,
                                                                                                   BasicTableOrView::isSystem,
                                                                                                   BasicModTableOrView::setSystem,
                                                                                                   2),
                                                                           new BasicMetaProperty<>(LightTable.TEMPORARY,
                                                                                                   false,
                                                                                                   BasicTableOrView::isTemporary,
                                                                                                   BasicModTableOrView::setTemporary,
                                                                                                   0)};

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Ms-specific properties are written first in declaration order, each only when it differs
        // from its default.
        long objectId = getObjectId();
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        Date createdTimestamp = getCreatedTimestamp();
        // Dates are written only when set; import turns a missing key back into null.
        if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
        Date modifiedTimestamp = getModifiedTimestamp();
        if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
        List<NameValueType> extendedProperties = getExtendedProperties();
        if (!extendedProperties.isEmpty()) consumer.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(extendedProperties));
        Grants<MsObjectGrant> grants = getGrants();
        // Grants are compared with the shared no-grants value.
        if (!MsGeneratedModelUtil.eq(grants, MsObjectGrantController.INSTANCE.getNoGrants())) consumer.accept("Grants", PropertyConverter.export(grants));
        long permissionsCheckSum = getPermissionsCheckSum();
        if (permissionsCheckSum != 0L) consumer.accept("PermissionsCheckSum", PropertyConverter.export(permissionsCheckSum));
            String comment = getComment();
            // A null comment writes nothing.
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String name = getName();
            // NO_NAME is left out via eq.
            if (name != null && !MsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            boolean temporary = isTemporary();
            // Temporary is written last and only when true.
            if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> properties) {
            importProperties(this, properties);
          }

          /**
           * Static and typed on MsTable, so it works on any implementation, not only
           * LightTable.
           */
          static void importProperties(@NotNull MsTable obj, @NotNull NameValueGetter<String> properties) {
        // Every key is fetched before any setter runs. Each missing key resets its property to the
        // default export skips, so importing into a used table gives the same state as into a new
        // one.
        String objectIdText = properties.get("ObjectId");
        String createdTimestampText = properties.get("CreatedTimestamp");
        String modifiedTimestampText = properties.get("ModifiedTimestamp");
        String extendedPropertiesText = properties.get("ExtendedProperties");
        String grantsText = properties.get("Grants");
        String permissionsCheckSumText = properties.get("PermissionsCheckSum");
        // An absent id restores Long.MIN_VALUE, not 0.
        obj.setObjectId(objectIdText != null ? PropertyConverter.importLong(objectIdText) : Long.MIN_VALUE);
        // Timestamps go through importDate, the counterpart of the Date export.
        obj.setCreatedTimestamp(createdTimestampText != null ? PropertyConverter.importDate(createdTimestampText) : null);
        obj.setModifiedTimestamp(modifiedTimestampText != null ? PropertyConverter.importDate(modifiedTimestampText) : null);
        obj.setExtendedProperties(extendedPropertiesText != null ? PropertyConverter.importListOfNameValueType(extendedPropertiesText) : Collections.emptyList());
        // Grants use the dialect converter and fall back to the shared no-grants value.
        obj.setGrants(grantsText != null ? MsPropertyConverter.importGrantsMsObjectGrant(grantsText) : MsObjectGrantController.INSTANCE.getNoGrants());
        obj.setPermissionsCheckSum(permissionsCheckSumText != null ? PropertyConverter.importLong(permissionsCheckSumText) : 0L);
            String comment = properties.get("Comment");
            String name = properties.get("Name");
            String nameQuoted = properties.get("NameQuoted");
            String nameScripted = properties.get("NameScripted");
            String nameSurrogate = properties.get("NameSurrogate");
            String outdated = properties.get("Outdated");
            String temporary = properties.get("Temporary");
            obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            // A missing name restores NO_NAME.
            obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // A missing Temporary clears bit 0.
            obj.setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }

          /**
           * A table has no reference properties, so the array is null.
           */
          static final BasicMetaProperty<MsTable, ?>[] _REFERENCES = null;

          /**
           * Plain data for a check constraint: object id, timestamps, extended properties, column
           * names, comment, predicate, name, and six flags in _compact0. Disabled has no field and
           * goes through MsGeneratedModelUtil. Major object, parent, parent family and schema are
           * all null; the Check wrapper supplies them.
           */
          static final class LightCheck extends BaseModel.LightBaseRegularElement implements MsCheck {
      /**
       * Long.MIN_VALUE means unset, the value export skips and import restores.
       */
      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() {
        return myObjectId;
      }

      @Override
      public void setObjectId(long value) {
        checkFrozen();
        myObjectId = value;
      }

      /**
       * Null until set; exported only when present.
       */
      private Date myCreatedTimestamp = null;

      @Override
      public @Nullable Date getCreatedTimestamp() {
        return myCreatedTimestamp;
      }

      @Override
      public void setCreatedTimestamp(@Nullable Date value) {
        checkFrozen();
        myCreatedTimestamp = value;
      }

      private Date myModifiedTimestamp = null;

      @Override
      public @Nullable Date getModifiedTimestamp() {
        return myModifiedTimestamp;
      }

      @Override
      public void setModifiedTimestamp(@Nullable Date value) {
        checkFrozen();
        myModifiedTimestamp = value;
      }

      /**
       * Starts empty; each set stores what immutable returns.
       */
      private List<NameValueType> myExtendedProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValueType> getExtendedProperties() {
        return myExtendedProperties;
      }

      @Override
      public void setExtendedProperties(@NotNull List<NameValueType> value) {
        checkFrozen();
        myExtendedProperties = MsGeneratedModelUtil.immutable(value);
      }

            private int myHashCode;

            LightCheck(@NotNull BasicMetaObject<MsCheck> meta) {
              super();
              // Checks that the factory passed this class's META; with assertions off it does
              // nothing.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              // The light check has no major object; the Check wrapper finds one among its
              // parents.
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<MsCheck> getParentFamily() {
              return null;
            }

            @Override
            public @Nullable Table getParent() {
              // No parent link at this level.
              return null;
            }

            @Override
            public MsSchema getSchema() {
              // No schema at this level; the wrapper asks its table.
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
              return MsGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return MsGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return MsGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public boolean isElementSurrogate() {
              return MsGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Other element types compare as 0; only two checks reach MsGeneratedModelUtil.
              return other instanceof MsCheck ? MsGeneratedModelUtil.getDisplayOrder(this, (MsCheck)other) : 0;
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return MsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              // Disabled has no field in this class. It is read and written through
              // MsGeneratedModelUtil and has no key in export or import.
              return MsGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              MsGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isAutoCreated() {
              // AutoCreated comes from MsGeneratedModelUtil and is never exported.
              return MsGeneratedModelUtil.getAutoCreated(this);
            }

            // boolean properties packed one bit each: surrogate, scripted, quoted, outdated, deferrable, initially deferred
            private byte _compact0 =
              (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            /**
             * Starts as the result of immutable on an empty list. The setter accepts null and
             * passes it to immutable as given.
             */
            private @NotNull List<String> myColNames = MsGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              checkFrozen();
              myColNames = MsGeneratedModelUtil.immutable(colNames);
            }

            @Override
            public void setColNames(String... colNames) {
              // Wraps the array with Arrays.asList and goes through the list setter, so the frozen
              // check and the immutable conversion still apply.
              setColNames(Arrays.asList(colNames));
            }

            /**
             * Null means no comment; setters deduplicate non-null values.
             */
            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              myComment = MsGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Override
            public boolean isDeferrable() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // Only bit 1 is addressed; the int result is narrowed back to a byte.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 1, 2);
            }

            @Override
            public boolean isInitiallyDeferred() {
              // Bit 0 (mask 1) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 0, 1);
            }

            /**
             * Starts as the deduplicated NO_NAME.
             */
            private @NotNull String myName = MsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              myName = MsGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Bit 3 (mask 8) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 8);
            }

            @Override
            public boolean isNameScripted() {
              // Bit 4 (mask 16) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 16);
            }

            @Override
            public boolean isNameSurrogate() {
              // Bit 5 (mask 32), the highest of the six bits in use.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 32);
            }

            @Override
            public boolean isOutdated() {
              // Bit 2 (mask 4) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
            }

            /**
             * The check's condition text. Null means none; setters deduplicate non-null values,
             * and export writes it only when present.
             */
            private @Nullable String myPredicate = null;

            @Override
            public @Nullable String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              checkFrozen();
              myPredicate = MsGeneratedModelUtil.deduplicateNullable(predicate);
            }

            @Override
            public boolean hasChildren() {
              // A light check never reports children.
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // The Ms-specific properties come first, then the shared ones in alphabetical key order,
        // each skipped when it equals its default.
        long objectId = getObjectId();
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        Date createdTimestamp = getCreatedTimestamp();
        if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
        Date modifiedTimestamp = getModifiedTimestamp();
        if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
        List<NameValueType> extendedProperties = getExtendedProperties();
        if (!extendedProperties.isEmpty()) consumer.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(extendedProperties));
              // An empty column list writes nothing; import restores an empty list.
              List<String> colNames = getColNames();
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean deferrable = isDeferrable();
              if (deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export(deferrable));
              }
              boolean initiallyDeferred = isInitiallyDeferred();
              if (initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
              }
              String name = getName();
              if (name != null && !MsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
              // The predicate is the last key written and is skipped when null.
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
             * Static and typed on MsCheck, so META can use it for any check. Every key is read
             * before its setter runs, and a missing key resets its property to the default.
             */
            static void importProperties(@NotNull MsCheck _obj, @NotNull NameValueGetter<String> _properties) {
        String objectIdText = _properties.get("ObjectId");
        String createdTimestampText = _properties.get("CreatedTimestamp");
        String modifiedTimestampText = _properties.get("ModifiedTimestamp");
        String extendedPropertiesText = _properties.get("ExtendedProperties");
        // An absent id restores the Long.MIN_VALUE sentinel.
        _obj.setObjectId(objectIdText != null ? PropertyConverter.importLong(objectIdText) : Long.MIN_VALUE);
        _obj.setCreatedTimestamp(createdTimestampText != null ? PropertyConverter.importDate(createdTimestampText) : null);
        _obj.setModifiedTimestamp(modifiedTimestampText != null ? PropertyConverter.importDate(modifiedTimestampText) : null);
        _obj.setExtendedProperties(extendedPropertiesText != null ? PropertyConverter.importListOfNameValueType(extendedPropertiesText) : Collections.emptyList());
              // Raw strings for the shared properties are gathered before any of them is applied.
              String colNames = _properties.get("ColNames");
              String comment  = _properties.get("Comment");
              String deferrable  = _properties.get("Deferrable");
              String initiallyDeferred  = _properties.get("InitiallyDeferred");
              String name  = _properties.get("Name");
              String nameQuoted  = _properties.get("NameQuoted");
              String nameScripted  = _properties.get("NameScripted");
              String nameSurrogate  = _properties.get("NameSurrogate");
              String outdated  = _properties.get("Outdated");
              String predicate  = _properties.get("Predicate");
              // Column names go through importListOfString, the counterpart of exportListOfString;
              // a missing key gives an empty list.
              _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
              _obj.setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
              // A missing name restores NO_NAME.
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // A missing predicate sets null.
              _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            /**
             * Four Ms-specific entries come first, then the shared ones. DISABLED, marked 2, has
             * no field and no export key.
             */
            static final BasicMetaProperty<MsCheck, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(BasicModIdentifiedElement.OBJECT_ID, Long.MIN_VALUE, MsCheck::getObjectId, MsCheck::setObjectId, 1),
        new BasicMetaProperty<>(MsSchemaObject.CREATED_TIMESTAMP, null, MsCheck::getCreatedTimestamp, MsCheck::setCreatedTimestamp, 0),
        new BasicMetaProperty<>(MsSchemaObject.MODIFIED_TIMESTAMP, null, MsCheck::getModifiedTimestamp, MsCheck::setModifiedTimestamp, 0),
        new BasicMetaProperty<>(MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, Collections.emptyList(), MsCheck::getExtendedProperties, MsCheck::setExtendedProperties, 0),
              new BasicMetaProperty<>(LightCheck.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                      (target, value) -> ((BasicModColumniation)target).setColNames((List<String>)value), 1),
              new BasicMetaProperty<>(LightCheck.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightCheck.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0),
              new BasicMetaProperty<>(LightCheck.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(LightCheck.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0),
              new BasicMetaProperty<>(LightCheck.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightCheck.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightCheck.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightCheck.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightCheck.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightCheck.PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0)
            };

            /**
             * A check has no reference properties.
             */
            static final BasicMetaProperty<MsCheck, ?>[] _REFERENCES = null;

            /**
             * The check kind, with no child metas (null) because a check holds no children.
             */
            static BasicMetaObject<MsCheck> META =
              new BasicMetaObject<>(ObjectKind.CHECK, MsCheck.class, LightCheck::new, LightCheck::importProperties, LightCheck._PROPERTIES, LightCheck._REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<MsCheck> getMetaObject() {
              // Returns this class's META, the same object the constructor assert compares
              // against.
              return META;
            }
          }

          /**
           * Plain data for a table column. The default-constraint and collation references, the
           * sparse, column-set, row-guid and hidden flags, and the extended properties sit in
           * their own fields. Comment, default expression, name, position, sequence identity and
           * stored type follow, and six further flags share _compact0. Major object, parent,
           * parent family and schema are null at this level.
           */
          static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements MsTableColumn {
      /**
       * Holds the default-constraint reference as given; getDefaultConstraint below never resolves
       * it.
       */
      private @Nullable BasicReference myDefaultConstraintRef = null;

      @Override
      public @Nullable BasicReference getDefaultConstraintRef() {
        return myDefaultConstraintRef;
      }

      @Override
      public void setDefaultConstraintRef(@Nullable BasicReference ref) {
        checkFrozen();
        myDefaultConstraintRef = ref;
      }

      @Override
      public @Nullable BasicReferenceInfo<? extends MsDefaultConstraint> getDefaultConstraintRefInfo() {
        // Wraps the stored reference with this element and its id; nothing is resolved.
        return BasicReferenceInfo.create(this, MsStoredColumn.DEFAULT_CONSTRAINT_REF, getDefaultConstraintRef());
      }

      @Override
      public @Nullable MsDefaultConstraint getDefaultConstraint() {
        // Always null here; the TableColumn wrapper resolves through BasicMetaUtils.
        return null;
      }

      /**
       * Holds the collation reference as given; getCollation below returns null.
       */
      private @Nullable BasicReference myCollationRef = null;

      @Override
      public @Nullable BasicReference getCollationRef() {
        return myCollationRef;
      }

      @Override
      public void setCollationRef(@Nullable BasicReference ref) {
        checkFrozen();
        myCollationRef = ref;
      }

      @Override
      public @Nullable BasicReferenceInfo<? extends BasicNamedElement> getCollationRefInfo() {
        return BasicReferenceInfo.create(this, MsStoredColumn.COLLATION_REF, getCollationRef());
      }

      @Override
      public @Nullable BasicNamedElement getCollation() {
        return null;
      }

      /**
       * Sparse, column set, row guid and hidden are plain boolean fields rather than bits of
       * _compact0. Each defaults to false and is exported only when true.
       */
      private boolean mySparse = false;

      @Override
      public boolean isSparse() {
        return mySparse;
      }

      @Override
      public void setSparse(boolean value) {
        checkFrozen();
        mySparse = value;
      }

      private boolean myColumnSet = false;

      @Override
      public boolean isColumnSet() {
        return myColumnSet;
      }

      @Override
      public void setColumnSet(boolean value) {
        checkFrozen();
        myColumnSet = value;
      }

      private boolean myRowGuid = false;

      @Override
      public boolean isRowGuid() {
        return myRowGuid;
      }

      @Override
      public void setRowGuid(boolean value) {
        checkFrozen();
        myRowGuid = value;
      }

      /**
       * Hidden defaults to false and is written only when true.
       */
      private boolean myHidden = false;

      @Override
      public boolean isHidden() {
        return myHidden;
      }

      @Override
      public void setHidden(boolean value) {
        checkFrozen();
        myHidden = value;
      }

      /**
       * Starts empty; each set stores what immutable returns.
       */
      private List<NameValueType> myExtendedProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValueType> getExtendedProperties() {
        return myExtendedProperties;
      }

      @Override
      public void setExtendedProperties(@NotNull List<NameValueType> value) {
        checkFrozen();
        myExtendedProperties = MsGeneratedModelUtil.immutable(value);
      }

            private int myHashCode;

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              // The light column has no major object; the wrapper looks for one among its parents.
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<MsTableColumn> getParentFamily() {
              // No parent family here; the wrapper returns its positioning family.
              return null;
            }

            @Override
            public @Nullable Table getParent() {
              return null;
            }

            LightTableColumn(@NotNull BasicMetaObject<MsTableColumn> meta) {
              super();
              // Checks that the factory passed this class's META; with assertions off it does
              // nothing.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public MsSchema getSchema() {
              // No schema at this level; the wrapper asks its table.
              return null;
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
              // Stores the hash given by the caller; nothing here computes it.
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            public @Nullable String getRealName() {
              return MsGeneratedModelUtil.getRealName(this);
            }


            @java.lang.Override
            @org.jetbrains.annotations.Nullable
            public java.lang.String getNaturalName() {
              // LightTableColumn.this is the same object as this, since the method belongs
              // directly to this class.
              return MsGeneratedModelUtil.getNaturalName(LightTableColumn.this);
            }



            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public java.lang.Iterable<? extends com.intellij.database.model.basic.BasicElement> getPredecessors() {
              return MsGeneratedModelUtil.getPredecessors(LightTableColumn.this);
            }
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public boolean isElementSurrogate() {
              return MsGeneratedModelUtil.isElementSurrogate(LightTableColumn.this);
            }

            /**
             * Any element that is not a MsTableColumn gets 0, so an order is only computed
             * between two columns.
             */
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public int getDisplayOrder(final com.intellij.database.model.basic.@org.jetbrains.annotations.NotNull BasicElement other) {
              if (!(other instanceof MsTableColumn)) {
                return 0;
              }
              else {
                return MsGeneratedModelUtil.getDisplayOrder(LightTableColumn.this, (MsTableColumn) other);
              }
            }
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public java.lang.String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return MsGeneratedModelUtil.identity(LightTableColumn.this, includingSurrogate, forPath, normalize);
            }
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public java.lang.String getDisplayName() {
              return MsGeneratedModelUtil.getDisplayName(LightTableColumn.this);
            }
            /**
             * AutoInc has no field in this class; reads and writes go through
             * MsGeneratedModelUtil. It is listed in _PROPERTIES but is neither exported nor
             * imported by the methods below.
             */
            @java.lang.Override
            public boolean isAutoInc() {
              return MsGeneratedModelUtil.isAutoInc(LightTableColumn.this);
            }

            @java.lang.Override
            public void setAutoInc(final boolean autoInc) {
              MsGeneratedModelUtil.setAutoInc(LightTableColumn.this, autoInc);
            }

            /**
             * AutoCreated has no setter here and no key in export or import; its value comes only
             * from MsGeneratedModelUtil.
             */
            @java.lang.Override
            public boolean isAutoCreated() {
              return MsGeneratedModelUtil.getAutoCreated(LightTableColumn.this);
            }

            // Boolean flags packed into one byte, one bit per property
            private byte _compact0=(byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1<<5) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1<<4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1<<3) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1<<2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1<<1) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            /**
             * Null means no comment; setters deduplicate non-null values.
             */
            private @org.jetbrains.annotations.Nullable java.lang.String myComment=null;

            @java.lang.Override
            public @org.jetbrains.annotations.Nullable java.lang.String getComment() {
              return myComment;
            }

            @java.lang.Override
            public void setComment(final @org.jetbrains.annotations.Nullable java.lang.String aComment) {
              checkFrozen();
              myComment = MsGeneratedModelUtil.deduplicateNullable(aComment);
            }

            @java.lang.Override
            public boolean isComputed() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @java.lang.Override
            public void setComputed(final boolean aComputed) {
              checkFrozen();
              // Only bit 0 is addressed; the narrowing cast keeps the result a byte.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aComputed), 0, 1);
            }

            /**
             * Null means no default. Setters deduplicate the text, and export writes it only when
             * present.
             */
            private @org.jetbrains.annotations.Nullable java.lang.String myDefaultExpression=null;

            @java.lang.Override
            public @org.jetbrains.annotations.Nullable java.lang.String getDefaultExpression() {
              return myDefaultExpression;
            }

            @java.lang.Override
            public void setDefaultExpression(final @org.jetbrains.annotations.Nullable java.lang.String aDefaultExpression) {
              checkFrozen();
              myDefaultExpression = MsGeneratedModelUtil.deduplicateNullable(aDefaultExpression);
            }

            /**
             * Starts as the deduplicated NO_NAME.
             */
            private @org.jetbrains.annotations.NotNull java.lang.String myName= MsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @java.lang.Override
            public @org.jetbrains.annotations.NotNull java.lang.String getName() {
              return myName;
            }
            @java.lang.Override
            public void setName(final @org.jetbrains.annotations.NotNull java.lang.String aName) {
              checkFrozen();
              myName = MsGeneratedModelUtil.deduplicate(aName);
            }

            @java.lang.Override
            public boolean isNameQuoted() {
              // Bit 3 (mask 1 << 3 = 8) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1<<3));
            }

            @java.lang.Override
            public void setNameQuoted(final boolean aNameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNameQuoted), 3, 1<<3);
            }

            @java.lang.Override
            public boolean isNameScripted() {
              // Bit 4 (mask 16) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1<<4));
            }

            @java.lang.Override
            public void setNameScripted(final boolean aNameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNameScripted), 4, 1<<4);
            }

            @java.lang.Override
            public boolean isNameSurrogate() {
              // Bit 5 (mask 32) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1<<5));
            }

            @java.lang.Override
            public void setNameSurrogate(final boolean aNameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNameSurrogate), 5, 1<<5);
            }

            @java.lang.Override
            public boolean isNotNull() {
              // Bit 1 (mask 2) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1<<1));
            }

            @java.lang.Override
            public void setNotNull(final boolean aNotNull) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNotNull), 1, 1<<1);
            }

            @java.lang.Override
            public boolean isOutdated() {
              // Bit 2 (mask 4) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1<<2));
            }

            @java.lang.Override
            public void setOutdated(final boolean aOutdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aOutdated), 2, 1<<2);
            }

            /**
             * Position 0 is the default. Export skips it and import restores it when Position is
             * missing.
             */
            private short myPosition=0;

            @java.lang.Override
            public short getPosition() {
              return myPosition;
            }

            @java.lang.Override
            public void setPosition(final short aPosition) {
              checkFrozen();
              myPosition = aPosition;
            }

            /**
             * Null means no identity settings; export writes it only when set.
             */
            private @org.jetbrains.annotations.Nullable SequenceIdentity mySequenceIdentity=null;

            @java.lang.Override
            public @org.jetbrains.annotations.Nullable SequenceIdentity getSequenceIdentity() {
              return mySequenceIdentity;
            }

            @java.lang.Override
            public void setSequenceIdentity(final @org.jetbrains.annotations.Nullable SequenceIdentity aSequenceIdentity) {
              checkFrozen();
              mySequenceIdentity = aSequenceIdentity;
            }

            /**
             * Starts as ModelConsts.NO_DAS_TYPE, the value export skips and import restores.
             */
            private @org.jetbrains.annotations.NotNull com.intellij.database.types.DasType myStoredType= ModelConsts.NO_DAS_TYPE;

            @java.lang.Override
            public @org.jetbrains.annotations.NotNull DasType getStoredType() {
              return myStoredType;
            }
            @java.lang.Override
            public void setStoredType(final @org.jetbrains.annotations.NotNull DasType aStoredType) {
              checkFrozen();
              myStoredType = aStoredType;
            }

            @java.lang.Override
            public boolean hasChildren() {
              // A light column never reports children.
              return false;
            }

            @java.lang.Override
            public void exportProperties(
            final com.intellij.database.model.@org.jetbrains.annotations.NotNull NameValueConsumer<java.lang.String> consumer) {
        // Both references are written first, by BasicRefImporter under their own reference ids.
        BasicRefImporter.exportReference(getDefaultConstraintRef(), MsStoredColumn.DEFAULT_CONSTRAINT_REF, consumer);
        BasicRefImporter.exportReference(getCollationRef(), MsStoredColumn.COLLATION_REF, consumer);
        boolean sparse = isSparse();
        // The four Ms-specific flags are written only when true.
        if (sparse) consumer.accept("Sparse", PropertyConverter.export(sparse));
        boolean columnSet = isColumnSet();
        if (columnSet) consumer.accept("ColumnSet", PropertyConverter.export(columnSet));
        boolean rowGuid = isRowGuid();
        if (rowGuid) consumer.accept("RowGuid", PropertyConverter.export(rowGuid));
        boolean hidden = isHidden();
        if (hidden) consumer.accept("Hidden", PropertyConverter.export(hidden));
        List<NameValueType> extendedProperties = getExtendedProperties();
        if (!extendedProperties.isEmpty()) consumer.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(extendedProperties));
              {
                // Each shared property sits in its own block with a local __v, which keeps the
                // variable names from clashing between blocks.
                java.lang.String __v=this.getComment();
                if (__v!=null) {
                  consumer.accept("Comment", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isComputed();
                if (__v) {
                  consumer.accept("Computed", PropertyConverter.export(__v));
                }
              }
              {
                java.lang.String __v=this.getDefaultExpression();
                if (__v!=null) {
                  consumer.accept("DefaultExpression", PropertyConverter.export(__v));
                }
              }
              {
                java.lang.String __v=this.getName();
                // NO_NAME is compared with eq and skipped.
                if (__v!=null && !MsGeneratedModelUtil.eq(__v, ModelConsts.NO_NAME)) {
                  consumer.accept("Name", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNameQuoted();
                if (__v) {
                  consumer.accept("NameQuoted", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNameScripted();
                if (__v) {
                  consumer.accept("NameScripted", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNameSurrogate();
                if (__v) {
                  consumer.accept("NameSurrogate", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNotNull();
                if (__v) {
                  consumer.accept("NotNull", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isOutdated();
                if (__v) {
                  consumer.accept("Outdated", PropertyConverter.export(__v));
                }
              }
              {
                short __v=this.getPosition();
                // A position of 0 is not written, and an import without Position sets 0 again, so
                // the round trip holds for every value.
                if (__v!=0) {
                  consumer.accept("Position", PropertyConverter.export(__v));
                }
              }
              {
                SequenceIdentity __v=this.getSequenceIdentity();
                if (__v!=null) {
                  consumer.accept("SequenceIdentity", PropertyConverter.export(__v));
                }
              }
              {
                DasType __v=this.getStoredType();
                // The stored type is compared with NO_DAS_TYPE through eq; the default is not
                // written.
                if (__v!=null && !MsGeneratedModelUtil.eq(__v, ModelConsts.NO_DAS_TYPE)) {
                  consumer.accept("StoredType", PropertyConverter.export(__v));
                }
              }
            }

            @java.lang.Override
            public void importProperties(
            final com.intellij.database.model.@org.jetbrains.annotations.NotNull NameValueGetter<java.lang.String> _properties) {
              importProperties(LightTableColumn.this, _properties);
            }
            /**
             * Static form taking the interface, so META can import into any MsTableColumn its
             * factory creates; the instance method delegates here. Every key is read before any
             * setter runs. A missing key resets its property to the default instead of keeping the
             * old value, so importing into a used object gives the same result as into a fresh
             * one.
             */
            static void importProperties(final @org.jetbrains.annotations.NotNull MsTableColumn _obj,
            final com.intellij.database.model.@org.jetbrains.annotations.NotNull NameValueGetter<java.lang.String> _properties) {
        // The two references are read first by the shared reference importer, each with this
        // column's meta object and its reference id.
        _obj.setDefaultConstraintRef(MsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MsStoredColumn.DEFAULT_CONSTRAINT_REF, _properties));
        _obj.setCollationRef(MsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MsStoredColumn.COLLATION_REF, _properties));
        String sparseText = _properties.get("Sparse");
        String columnSetText = _properties.get("ColumnSet");
        String rowGuidText = _properties.get("RowGuid");
        String hiddenText = _properties.get("Hidden");
        String extendedPropertiesText = _properties.get("ExtendedProperties");
        // A missing flag becomes false, the value export leaves out.
        _obj.setSparse(sparseText != null ? PropertyConverter.importBoolean(sparseText) : false);
        _obj.setColumnSet(columnSetText != null ? PropertyConverter.importBoolean(columnSetText) : false);
        _obj.setRowGuid(rowGuidText != null ? PropertyConverter.importBoolean(rowGuidText) : false);
        _obj.setHidden(hiddenText != null ? PropertyConverter.importBoolean(hiddenText) : false);
        // A missing list becomes Collections.emptyList(), which the setter then passes through
        // immutable.
        _obj.setExtendedProperties(extendedPropertiesText != null ? PropertyConverter.importListOfNameValueType(extendedPropertiesText) : Collections.emptyList());
              // The raw strings for the shared properties are all fetched before any of them is
              // applied.
              final java.lang.String comment=_properties.get("Comment");
              final java.lang.String computed=_properties.get("Computed");
              final java.lang.String defaultExpression=_properties.get("DefaultExpression");
              final java.lang.String name=_properties.get("Name");
              final java.lang.String nameQuoted=_properties.get("NameQuoted");
              final java.lang.String nameScripted=_properties.get("NameScripted");
              final java.lang.String nameSurrogate=_properties.get("NameSurrogate");
              final java.lang.String notNull=_properties.get("NotNull");
              final java.lang.String outdated=_properties.get("Outdated");
              final java.lang.String position=_properties.get("Position");
              final java.lang.String sequenceIdentity=_properties.get("SequenceIdentity");
              final java.lang.String storedType=_properties.get("StoredType");
              _obj.setComment((comment!=null)?PropertyConverter.importString(comment):null);
              _obj.setComputed((computed!=null)?PropertyConverter.importBoolean(computed):false);
              _obj.setDefaultExpression((defaultExpression!=null)?PropertyConverter.importString(defaultExpression):null);
              // A missing name restores NO_NAME.
              _obj.setName((name!=null)?PropertyConverter.importString(name):ModelConsts.NO_NAME);
              _obj.setNameQuoted((nameQuoted!=null)?PropertyConverter.importBoolean(nameQuoted):false);
              _obj.setNameScripted((nameScripted!=null)?PropertyConverter.importBoolean(nameScripted):false);
              _obj.setNameSurrogate((nameSurrogate!=null)?PropertyConverter.importBoolean(nameSurrogate):false);
              _obj.setNotNull((notNull!=null)?PropertyConverter.importBoolean(notNull):false);
              _obj.setOutdated((outdated!=null)?PropertyConverter.importBoolean(outdated):false);
              // Position is parsed with importShort, and a missing key gives (short)0.
              _obj.setPosition((position!=null)?PropertyConverter.importShort(position):(short)0);
              _obj.setSequenceIdentity((sequenceIdentity!=null)?PropertyConverter.importSequenceIdentity(sequenceIdentity):null);
              // The stored type is parsed with the column itself passed as context, unlike every
              // other value; a missing key gives NO_DAS_TYPE.
              _obj.setStoredType((storedType!=null)?PropertyConverter.importDasType(storedType, _obj):ModelConsts.NO_DAS_TYPE);
            }
            /**
             * Five Ms-specific entries come first, then the shared ones. AUTO_INC, marked 2, has
             * no field here and no export key.
             */
            static final BasicMetaProperty<MsTableColumn, ?>[] _PROPERTIES=new BasicMetaProperty[]{
        new BasicMetaProperty<>(MsTableColumn.SPARSE, false, MsTableColumn::isSparse, MsTableColumn::setSparse, 0),
        new BasicMetaProperty<>(MsTableColumn.COLUMN_SET, false, MsTableColumn::isColumnSet, MsTableColumn::setColumnSet, 0),
        new BasicMetaProperty<>(MsTableColumn.ROW_GUID, false, MsTableColumn::isRowGuid, MsTableColumn::setRowGuid, 0),
        new BasicMetaProperty<>(BasicModHideableObject.HIDDEN, false, MsTableColumn::isHidden, MsTableColumn::setHidden, 0),
        new BasicMetaProperty<>(MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, Collections.emptyList(), MsTableColumn::getExtendedProperties, MsTableColumn::setExtendedProperties, 0),new BasicMetaProperty<>(LightTableColumn.AUTO_INC, false, com.intellij.database.model.basic.BasicTableColumn::isAutoInc,
            com.intellij.database.model.basic.BasicModTableColumn::setAutoInc, 2),new BasicMetaProperty<>(LightTableColumn.COMMENT, null, com.intellij.database.model.basic.BasicNamedElement::getComment,
            com.intellij.database.model.basic.BasicModNamedElement::setComment, 0),new BasicMetaProperty<>(BasicModTableOrViewColumn.COMPUTED, false, com.intellij.database.model.basic.BasicTableOrViewColumn::isComputed,
            com.intellij.database.model.basic.BasicModTableOrViewColumn::setComputed, 1),new BasicMetaProperty<>(LightTableColumn.DEFAULT_EXPRESSION, null, com.intellij.database.model.basic.BasicTypedElement::getDefaultExpression,
            com.intellij.database.model.basic.BasicModTypedElement::setDefaultExpression, 0),new BasicMetaProperty<>(LightTableColumn.NAME, ModelConsts.NO_NAME, com.intellij.database.model.basic.BasicNamedElement::getName,
            com.intellij.database.model.basic.BasicModNamedElement::setName, 0),new BasicMetaProperty<>(LightTableColumn.NAME_QUOTED, false, com.intellij.database.model.basic.BasicNamedElement::isNameQuoted,
            com.intellij.database.model.basic.BasicModNamedElement::setNameQuoted, 0),new BasicMetaProperty<>(LightTableColumn.NAME_SCRIPTED, false, com.intellij.database.model.basic.BasicNamedElement::isNameScripted,
            com.intellij.database.model.basic.BasicModNamedElement::setNameScripted, 0),new BasicMetaProperty<>(LightTableColumn.NAME_SURROGATE, false, com.intellij.database.model.basic.BasicNamedElement::isNameSurrogate,
            com.intellij.database.model.basic.BasicModNamedElement::setNameSurrogate, 0),new BasicMetaProperty<>(LightTableColumn.NOT_NULL, false, com.intellij.database.model.basic.BasicTypedElement::isNotNull,
            com.intellij.database.model.basic.BasicModTypedElement::setNotNull, 0),new BasicMetaProperty<>(LightTableColumn.OUTDATED, false, com.intellij.database.model.basic.BasicElement::isOutdated,
            com.intellij.database.model.basic.BasicModElement::setOutdated, 1),new BasicMetaProperty<>(LightTableColumn.POSITION, ((short)0), com.intellij.database.model.basic.BasicArrangedElement::getPosition,
            com.intellij.database.model.basic.BasicModArrangedElement::setPosition, 1),new BasicMetaProperty<>(LightTableColumn.SEQUENCE_IDENTITY, null, com.intellij.database.model.basic.BasicTableColumn::getSequenceIdentity,
            com.intellij.database.model.basic.BasicModTableColumn::setSequenceIdentity, 0),new BasicMetaProperty<>(LightTableColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, com.intellij.database.model.basic.BasicTypedElement::getStoredType,
            com.intellij.database.model.basic.BasicModTypedElement::setStoredType, 0)};
            /**
             * Two reference properties, default constraint and collation, with the accessors that
             * export and import also use.
             */
            static final BasicMetaProperty<MsTableColumn, ?>[] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<>(MsStoredColumn.DEFAULT_CONSTRAINT_REF, MsTableColumn::getDefaultConstraintRef, MsTableColumn::setDefaultConstraintRef, 0),new BasicMetaReference<>(MsStoredColumn.COLLATION_REF, MsTableColumn::getCollationRef, MsTableColumn::setCollationRef, 0)};
            /**
             * The column kind, with no child metas because a column holds no children.
             */
            static BasicMetaObject<MsTableColumn> META =
              new BasicMetaObject<>(ObjectKind.COLUMN, MsTableColumn.class, LightTableColumn::new, LightTableColumn::importProperties, LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES, null);

            @java.lang.Override
            public @org.jetbrains.annotations.NotNull BasicMetaObject<MsTableColumn> getMetaObject() {
              // Returns this class's META, the object the constructor assert checks against.
              return META;
            }
          }

          /**
           * Plain data for a foreign key: object id, timestamps, extended properties, column
           * names, referenced column names, comment, name, the referenced-table reference, and a
           * 16-bit _compact0 holding six flags and both cascade rules. The referenced-key
           * reference and the disabled flag have no field and go through MsGeneratedModelUtil, and
           * getRefKey and getRefTable return null at this level.
           */
          static final class LightForeignKey extends LightBaseRegularElement implements MsForeignKey {
      /**
       * Long.MIN_VALUE means unset, the value export skips and import restores.
       */
      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() {
        return myObjectId;
      }

      @Override
      public void setObjectId(long value) {
        checkFrozen();
        myObjectId = value;
      }

      /**
       * Null until set; exported only when present.
       */
      private Date myCreatedTimestamp = null;

      @Override
      public @Nullable Date getCreatedTimestamp() {
        return myCreatedTimestamp;
      }

      @Override
      public void setCreatedTimestamp(@Nullable Date value) {
        checkFrozen();
        myCreatedTimestamp = value;
      }

      private Date myModifiedTimestamp = null;

      @Override
      public @Nullable Date getModifiedTimestamp() {
        return myModifiedTimestamp;
      }

      @Override
      public void setModifiedTimestamp(@Nullable Date value) {
        checkFrozen();
        myModifiedTimestamp = value;
      }

      /**
       * Starts empty; each set stores what immutable returns.
       */
      private List<NameValueType> myExtendedProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValueType> getExtendedProperties() {
        return myExtendedProperties;
      }

      @Override
      public void setExtendedProperties(@NotNull List<NameValueType> value) {
        checkFrozen();
        myExtendedProperties = MsGeneratedModelUtil.immutable(value);
      }

            private int myHashCode;
            LightForeignKey(@NotNull BasicMetaObject<MsForeignKey> meta) {
              super();
              // Checks that the factory passed this class's META; with assertions off it does
              // nothing.
              assert META == meta : "Invalid meta passed";
            }
            @Override
            public @Nullable Table getParent() {
              // No parent link at this level; the ForeignKey wrapper casts its family's owner to a
              // Table.
              return null;
            }
            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              // No major object here; the wrapper searches its parents.
              return null;
            }
            @Override
            public @Nullable ModNamingFamily<MsForeignKey> getParentFamily() {
              return null;
            }
            @Override
            public MsSchema getSchema() {
              // No schema here; the wrapper asks its table.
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
              return MsGeneratedModelUtil.getRealName(this);
            }
            @Override
            public @Nullable String getNaturalName() {
              return MsGeneratedModelUtil.getNaturalName(this);
            }
            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return MsGeneratedModelUtil.getPredecessors(this);
            }
            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }
            @Override
            public @NotNull String getDisplayName() {
              return MsGeneratedModelUtil.getDisplayName(this);
            }
            @Override
            public boolean isDisabled() {
              // Disabled has no field in this class. It goes through MsGeneratedModelUtil and is
              // neither exported nor imported.
              return MsGeneratedModelUtil.isDisabled(this);
            }
            @Override
            public void setDisabled(boolean disabled) {
              MsGeneratedModelUtil.setDisabled(this, disabled);
            }
            @Override
            public boolean isAutoCreated() {
              return MsGeneratedModelUtil.getAutoCreated(this);
            }
  
            // all boolean and cascade-rule properties are packed into this field
            private short _compact0 = ((short)(prepareCompact(compactBoolean(false), 11, 2048) | prepareCompact(compactBoolean(false), 10, 1024) | prepareCompact(compactBoolean(false), 9, 512) | prepareCompact(compactBoolean(false), 8, 256) | prepareCompact(compactBoolean(false), 7, 128) | prepareCompact(compactBoolean(false), 6, 64) | prepareCompact(compactEnum(CascadeRule.no_action), 3, 56) | prepareCompact(compactEnum(CascadeRule.no_action), 0, 7)));
            /**
             * Starts as immutable on an empty list; the setter passes even a null argument to
             * immutable.
             */
            private @NotNull List<String> myColNames = MsGeneratedModelUtil.immutable(Collections.emptyList());
            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }
            @Override
            public void setColNames(@Nullable List<String> colNames) {
              checkFrozen();
              myColNames = MsGeneratedModelUtil.immutable(colNames);
            }
            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList wraps the array and the list setter applies the frozen check and the
              // immutable conversion.
              setColNames(Arrays.asList(colNames));
            }
            /**
             * Null means no comment; setters deduplicate non-null values.
             */
            private @Nullable String myComment = null;
            @Override
            public @Nullable String getComment() {
              return myComment;
            }
            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              myComment = MsGeneratedModelUtil.deduplicateNullable(comment);
            }
            @Override
            public boolean isDeferrable() {
              return extractBoolean(extractCompact(_compact0, 7, 128));
            }
            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // Only bit 7 is addressed; the int result of applyCompact is narrowed back to a
              // short.
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(deferrable), 7, 128));
            }
            @Override
            public boolean isInitiallyDeferred() {
              // Bit 6 (mask 64) of _compact0.
              return extractBoolean(extractCompact(_compact0, 6, 64));
            }
            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(initiallyDeferred), 6, 64));
            }
            /**
             * Starts as the deduplicated NO_NAME, imported statically from ModelConsts.
             */
            private @NotNull String myName = MsGeneratedModelUtil.deduplicate(NO_NAME);
            @Override
            public @NotNull String getName() {
              return myName;
            }
            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              myName = MsGeneratedModelUtil.deduplicate(name);
            }
            @Override
            public boolean isNameQuoted() {
              // Bit 9 (mask 512) of _compact0.
              return extractBoolean(extractCompact(_compact0, 9, 512));
            }
            @Override
            public void setNameQuoted(boolean quoted) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(quoted), 9, 512));
            }
            @Override
            public boolean isNameScripted() {
              // Bit 10 (mask 1024) of _compact0.
              return extractBoolean(extractCompact(_compact0, 10, 1024));
            }
            @Override
            public void setNameScripted(boolean scripted) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(scripted), 10, 1024));
            }
            @Override
            public boolean isNameSurrogate() {
              // Bit 11 (mask 2048), the highest bit in use.
              return extractBoolean(extractCompact(_compact0, 11, 2048));
            }
            @Override
            public void setNameSurrogate(boolean surrogate) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(surrogate), 11, 2048));
            }
            @Override
            public @NotNull CascadeRule getOnDelete() {
              // Reads the 3-bit field at shift 3 and turns its code back into a CascadeRule
              // through T_CASCADE_RULE. A 3-bit field has room for codes 0 to 7; the initial value
              // packed here is no_action.
              return extractEnum(extractCompact(_compact0, 3, 56), T_CASCADE_RULE);
            }
            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              checkFrozen();
              // The rule's code from compactEnum is placed in bits 3 to 5; for example, a code of
              // 2 becomes 2 << 3 = 16, inside mask 56.
              _compact0 = ((short)applyCompact(_compact0, compactEnum(onDelete), 3, 56));
            }
            @Override
            public @NotNull CascadeRule getOnUpdate() {
              // On update uses the lowest three bits (shift 0, mask 7), decoded the same way as on
              // delete.
              return extractEnum(extractCompact(_compact0, 0, 7), T_CASCADE_RULE);
            }
            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              checkFrozen();
              // Only bits 0 to 2 are addressed, so on delete and the flags stay as they were.
              _compact0 = ((short)applyCompact(_compact0, compactEnum(onUpdate), 0, 7));
            }
            @Override
            public boolean isOutdated() {
              // Bit 8 (mask 256) of _compact0.
              return extractBoolean(extractCompact(_compact0, 8, 256));
            }
            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(outdated), 8, 256));
            }
            /**
             * The referenced columns, kept in the same immutable form as the local column names.
             */
            private @NotNull List<String> myRefColNames = MsGeneratedModelUtil.immutable(Collections.emptyList());
            @Override
            public @NotNull List<String> getRefColNames() {
              return myRefColNames;
            }
            @Override
            public void setRefColNames(@Nullable List<String> refColNames) {
              checkFrozen();
              myRefColNames = MsGeneratedModelUtil.immutable(refColNames);
            }
            @Override
            public void setRefColNames(String... refColNames) {
              // Wraps the array and goes through the list setter.
              setRefColNames(Arrays.asList(refColNames));
            }
            @Override
            public @Nullable BasicModKey getRefKey() {
              // Always null here; the ForeignKey wrapper resolves the reference.
              return null;
            }
            @Override
            public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
              // Wraps the reference that MsGeneratedModelUtil returns with this element and
              // REF_KEY_REF.
              return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
            }
            @Override
            public @Nullable BasicReference getRefKeyRef() {
              // The referenced-key reference has no field in this class; MsGeneratedModelUtil
              // reads and writes it.
              return MsGeneratedModelUtil.getRefKeyRef(this);
            }
            @Override
            public void setRefKeyRef(@Nullable BasicReference ref) {
              MsGeneratedModelUtil.setRefKeyRef(this, ref);
            }
            @Override
            public @Nullable MsTable getRefTable() {
              // Always null here; the wrapper resolves the referenced table.
              return null;
            }
            @Override
            public @Nullable BasicReferenceInfo<? extends MsTable> getRefTableRefInfo() {
              // Wraps the stored referenced-table reference with this element and REF_TABLE_REF.
              return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
            }
            /**
             * The referenced-table reference is the one reference this light class stores in a
             * field; export writes it and import reads it back.
             */
            private BasicReference myRefTable = null;
            @Override
            public @Nullable BasicReference getRefTableRef() {
              return myRefTable;
            }
            @Override
            public void setRefTableRef(@Nullable BasicReference ref) {
              myRefTable = ref;
            }
            @Override
            public boolean hasChildren() {
              // A light foreign key never reports children.
              return false;
            }
            @Override
            public boolean isElementSurrogate() {
              return MsGeneratedModelUtil.isElementSurrogate(this);
            }
            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Other element types compare as 0; only two foreign keys are ordered by
              // MsGeneratedModelUtil.
              if (!(other instanceof MsForeignKey)) return 0;
              return MsGeneratedModelUtil.getDisplayOrder(this, (MsForeignKey) other);
            }
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Ms-specific properties come first, then the shared ones, each skipped at its default.
        // The referenced-key reference and disabled are not written here at all.
        long objectId = getObjectId();
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        Date createdTimestamp = getCreatedTimestamp();
        if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
        Date modifiedTimestamp = getModifiedTimestamp();
        if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
        List<NameValueType> extendedProperties = getExtendedProperties();
        if (!extendedProperties.isEmpty()) consumer.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(extendedProperties));
              // These keys are written with the statically imported export helpers, which are the
              // same PropertyConverter methods the other classes call by full name.
              List<String> colNamesValue = getColNames();
              if (!colNamesValue.isEmpty()) {
                consumer.accept("ColNames", exportListOfString(colNamesValue));
              }
              String commentValue = getComment();
              if (commentValue != null) {
                consumer.accept("Comment", export(commentValue));
              }
              boolean deferrableValue = isDeferrable();
              if (deferrableValue) {
                consumer.accept("Deferrable", export(deferrableValue));
              }
              boolean initiallyDeferredValue = isInitiallyDeferred();
              if (initiallyDeferredValue) {
                consumer.accept("InitiallyDeferred", export(initiallyDeferredValue));
              }
              String nameValue = getName();
              if (nameValue != null && !eq(nameValue, NO_NAME)) {
                consumer.accept("Name", export(nameValue));
              }
              boolean nameQuotedValue = isNameQuoted();
              if (nameQuotedValue) {
                consumer.accept("NameQuoted", export(nameQuotedValue));
              }
              boolean nameScriptedValue = isNameScripted();
              if (nameScriptedValue) {
                consumer.accept("NameScripted", export(nameScriptedValue));
              }
              boolean nameSurrogateValue = isNameSurrogate();
              if (nameSurrogateValue) {
                consumer.accept("NameSurrogate", export(nameSurrogateValue));
              }
              CascadeRule onDeleteValue = getOnDelete();
              // A rule is written only when it is not no_action, the default import restores.
              if (onDeleteValue != null && !eq(onDeleteValue, no_action)) {
                consumer.accept("OnDelete", export(onDeleteValue));
              }
              CascadeRule onUpdateValue = getOnUpdate();
              if (onUpdateValue != null && !eq(onUpdateValue, no_action)) {
                consumer.accept("OnUpdate", export(onUpdateValue));
              }
              boolean outdatedValue = isOutdated();
              if (outdatedValue) {
                consumer.accept("Outdated", export(outdatedValue));
              }
              // An empty list of referenced columns writes nothing.
              List<String> refColNamesValue = getRefColNames();
              if (!refColNamesValue.isEmpty()) {
                consumer.accept("RefColNames", exportListOfString(refColNamesValue));
              }
              BasicReference refTableRefRefValue = getRefTableRef();
              // The referenced-table reference is written last, by BasicRefImporter under
              // REF_TABLE_REF.
              BasicRefImporter.exportReference(refTableRefRefValue, REF_TABLE_REF, consumer);
            }
            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }
            /**
             * Static so the META descriptor can pass it as a method reference for any
             * MsForeignKey. All raw values are read first, then applied through the setters.
             * Each setter except setRefTableRef calls checkFrozen before it changes anything.
             */
            static void importProperties(@NotNull MsForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
        // The four Ms-specific properties are read and set first.
        String objectIdText = _properties.get("ObjectId");
        String createdTimestampText = _properties.get("CreatedTimestamp");
        String modifiedTimestampText = _properties.get("ModifiedTimestamp");
        String extendedPropertiesText = _properties.get("ExtendedProperties");
        // An absent id restores Long.MIN_VALUE.
        _obj.setObjectId(objectIdText != null ? PropertyConverter.importLong(objectIdText) : Long.MIN_VALUE);
        _obj.setCreatedTimestamp(createdTimestampText != null ? PropertyConverter.importDate(createdTimestampText) : null);
        _obj.setModifiedTimestamp(modifiedTimestampText != null ? PropertyConverter.importDate(modifiedTimestampText) : null);
        _obj.setExtendedProperties(extendedPropertiesText != null ? PropertyConverter.importListOfNameValueType(extendedPropertiesText) : Collections.emptyList());
              // The raw strings for the shared properties are all fetched before any is applied.
              String colNamesValue = _properties.get("ColNames");
              String commentValue = _properties.get("Comment");
              String deferrableValue = _properties.get("Deferrable");
              String initiallyDeferredValue = _properties.get("InitiallyDeferred");
              String nameValue = _properties.get("Name");
              String nameQuotedValue = _properties.get("NameQuoted");
              String nameScriptedValue = _properties.get("NameScripted");
              String nameSurrogateValue = _properties.get("NameSurrogate");
              String onDeleteValue = _properties.get("OnDelete");
              String onUpdateValue = _properties.get("OnUpdate");
              String outdatedValue = _properties.get("Outdated");
              String refColNamesValue = _properties.get("RefColNames");
              _obj.setColNames(colNamesValue != null ? importListOfString(colNamesValue) : Collections.emptyList());
              _obj.setComment(commentValue != null ? importString(commentValue) : null);
              _obj.setDeferrable(deferrableValue != null ? importBoolean(deferrableValue) : false);
              _obj.setInitiallyDeferred(initiallyDeferredValue != null ? importBoolean(initiallyDeferredValue) : false);
              _obj.setName(nameValue != null ? importString(nameValue) : NO_NAME);
              _obj.setNameQuoted(nameQuotedValue != null ? importBoolean(nameQuotedValue) : false);
              _obj.setNameScripted(nameScriptedValue != null ? importBoolean(nameScriptedValue) : false);
              _obj.setNameSurrogate(nameSurrogateValue != null ? importBoolean(nameSurrogateValue) : false);
              // A missing OnDelete or OnUpdate restores no_action, the same value export leaves
              // out.
              _obj.setOnDelete(onDeleteValue != null ? importCascadeRule(onDeleteValue) : no_action);
              _obj.setOnUpdate(onUpdateValue != null ? importCascadeRule(onUpdateValue) : no_action);
              _obj.setOutdated(outdatedValue != null ? importBoolean(outdatedValue) : false);
              // A missing list of referenced columns becomes an empty list.
              _obj.setRefColNames(refColNamesValue != null ? importListOfString(refColNamesValue) : Collections.emptyList());
              // The referenced-table reference is read last, by the shared reference importer for
              // this element's meta object.
              _obj.setRefTableRef(refImporter().importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
            }
            /**
             * Four Ms-specific entries come first, then the shared ones. DISABLED, marked 2, has
             * no field and no export key.
             */
            static final BasicMetaProperty<MsForeignKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(BasicModIdentifiedElement.OBJECT_ID, Long.MIN_VALUE, MsForeignKey::getObjectId, MsForeignKey::setObjectId, 1),
        new BasicMetaProperty<>(MsSchemaObject.CREATED_TIMESTAMP, null, MsForeignKey::getCreatedTimestamp, MsForeignKey::setCreatedTimestamp, 0),
        new BasicMetaProperty<>(MsSchemaObject.MODIFIED_TIMESTAMP, null, MsForeignKey::getModifiedTimestamp, MsForeignKey::setModifiedTimestamp, 0),
        new BasicMetaProperty<>(MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, Collections.emptyList(), MsForeignKey::getExtendedProperties, MsForeignKey::setExtendedProperties, 0),
              new BasicMetaProperty<>(LightForeignKey.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (target, value) -> ((BasicModColumniation)target).setColNames((List)value), 0),
              new BasicMetaProperty<>(LightForeignKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightForeignKey.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0),
              new BasicMetaProperty<>(LightForeignKey.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(LightForeignKey.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightForeignKey.ON_DELETE, CascadeRule.no_action, BasicForeignKey::getOnDelete, BasicModForeignKey::setOnDelete, 0),
              new BasicMetaProperty<>(LightForeignKey.ON_UPDATE, CascadeRule.no_action, BasicForeignKey::getOnUpdate, BasicModForeignKey::setOnUpdate, 0),
              new BasicMetaProperty<>(LightForeignKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightForeignKey.REF_COL_NAMES, Collections.emptyList(), BasicForeignKey::getRefColNames, (target, value) -> ((BasicModForeignKey)target).setRefColNames((List)value), 0)
            };
            /**
             * REF_KEY_REF, marked 3, goes through MsGeneratedModelUtil and is not exported.
             * REF_TABLE_REF, marked 0, is stored in a field and is exported.
             */
            static final BasicMetaProperty<MsForeignKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(LightForeignKey.REF_KEY_REF, BasicForeignKey::getRefKeyRef, BasicModForeignKey::setRefKeyRef, 3),
              new BasicMetaReference<>(LightForeignKey.REF_TABLE_REF, BasicForeignKey::getRefTableRef, BasicModForeignKey::setRefTableRef, 0)
            };
            /**
             * The foreign-key kind, with no child metas.
             */
            static BasicMetaObject<MsForeignKey>
              META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, MsForeignKey.class, MsImplModel.LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey::new, LightForeignKey::importProperties, LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, null);

            @Override
            @SuppressWarnings("unchecked")
            public @NotNull BasicMetaObject<MsForeignKey> getMetaObject() {
              // Returns this class's META, the object the constructor assert compares with.
              return META;
            }
          }

          /**
           * Plain data for an index. The full-text unique index and data space references, row and
           * page lock options, full-text flag, included columns, partitions, pad and ignore-dup
           * options, fill factor, disabled flag, position, object id, extended properties and
           * clustering each sit in their own field. Column names, reverse column names, comment
           * and name follow, and five flags share _compact0. Condition and function-based go
           * through MsGeneratedModelUtil.
           */
          static final class LightIndex extends LightBaseRegularElement implements MsIndex {
      /**
       * Holds the full-text unique index reference as given; getFulltextUniqueIndex below never
       * resolves it.
       */
      private @Nullable BasicReference myFulltextUniqueIndexRef = null;

      @Override
      public @Nullable BasicReference getFulltextUniqueIndexRef() {
        return myFulltextUniqueIndexRef;
      }

      @Override
      public void setFulltextUniqueIndexRef(@Nullable BasicReference ref) {
        checkFrozen();
        myFulltextUniqueIndexRef = ref;
      }

      @Override
      public @Nullable BasicReferenceInfo<? extends MsIndex> getFulltextUniqueIndexRefInfo() {
        // Wraps the stored reference with this index and the reference id; nothing is resolved.
        return BasicReferenceInfo.create(this, MsLikeIndex.FULLTEXT_UNIQUE_INDEX_REF, getFulltextUniqueIndexRef());
      }

      @Override
      public @Nullable MsIndex getFulltextUniqueIndex() {
        // Always null here; the Index wrapper resolves through BasicMetaUtils.
        return null;
      }

      /**
       * Each lock option is a plain boolean that defaults to false and is exported only when true.
       */
      private boolean myOptionAllowRowLocks = false;

      @Override
      public boolean isOptionAllowRowLocks() {
        return myOptionAllowRowLocks;
      }

      @Override
      public void setOptionAllowRowLocks(boolean value) {
        checkFrozen();
        myOptionAllowRowLocks = value;
      }

      private boolean myOptionAllowPageLocks = false;

      @Override
      public boolean isOptionAllowPageLocks() {
        return myOptionAllowPageLocks;
      }

      @Override
      public void setOptionAllowPageLocks(boolean value) {
        checkFrozen();
        myOptionAllowPageLocks = value;
      }

      /**
       * The full-text flag, false by default and written only when true.
       */
      private boolean myFulltext = false;

      @Override
      public boolean isFulltext() {
        return myFulltext;
      }

      @Override
      public void setFulltext(boolean value) {
        checkFrozen();
        myFulltext = value;
      }

      /**
       * Starts as the empty list itself; each set stores what immutable returns.
       */
      private List<String> myIncludedColNames = Collections.emptyList();

      @Override
      public @NotNull List<String> getIncludedColNames() {
        return myIncludedColNames;
      }

      @Override
      public void setIncludedColNames(@NotNull List<String> value) {
        checkFrozen();
        myIncludedColNames = MsGeneratedModelUtil.immutable(value);
      }

      /**
       * Holds the data space reference as given. Only the reference and its info are offered here;
       * there is no resolving getter in this class.
       */
      private @Nullable BasicReference myDataSpaceRef = null;

      @Override
      public @Nullable BasicReference getDataSpaceRef() {
        return myDataSpaceRef;
      }

      @Override
      public void setDataSpaceRef(@Nullable BasicReference ref) {
        checkFrozen();
        myDataSpaceRef = ref;
      }

      @Override
      public @Nullable BasicReferenceInfo<? extends BasicNamedElement> getDataSpaceRefInfo() {
        return BasicReferenceInfo.create(this, MsLikeIndex.DATA_SPACE_REF, getDataSpaceRef());
      }

      /**
       * Starts as the empty list; each set stores what immutable returns.
       */
      private List<String> myPartitions = Collections.emptyList();

      @Override
      public @NotNull List<String> getPartitions() {
        return myPartitions;
      }

      @Override
      public void setPartitions(@NotNull List<String> value) {
        checkFrozen();
        myPartitions = MsGeneratedModelUtil.immutable(value);
      }

      private boolean myOptionPad = false;

      @Override
      public boolean isOptionPad() {
        return myOptionPad;
      }

      @Override
      public void setOptionPad(boolean value) {
        checkFrozen();
        myOptionPad = value;
      }

      private boolean myOptionIgnoreDup = false;

      @Override
      public boolean isOptionIgnoreDup() {
        return myOptionIgnoreDup;
      }

      @Override
      public void setOptionIgnoreDup(boolean value) {
        checkFrozen();
        myOptionIgnoreDup = value;
      }

      /**
       * 0 is the default fill factor; export skips it and import restores it.
       */
      private short myFillFactor = (short)0;

      @Override
      public short getFillFactor() {
        return myFillFactor;
      }

      @Override
      public void setFillFactor(short value) {
        checkFrozen();
        myFillFactor = value;
      }

      /**
       * Unlike checks and foreign keys, an index stores disabled in its own field and exports it.
       */
      private boolean myDisabled = false;

      @Override
      public boolean isDisabled() {
        return myDisabled;
      }

      @Override
      public void setDisabled(boolean value) {
        checkFrozen();
        myDisabled = value;
      }

      /**
       * Position 0 is the default; export skips it and import restores it.
       */
      private short myPosition = (short)0;

      @Override
      public short getPosition() {
        return myPosition;
      }

      @Override
      public void setPosition(short value) {
        checkFrozen();
        myPosition = value;
      }

      /**
       * Long.MIN_VALUE means unset.
       */
      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() {
        return myObjectId;
      }

      @Override
      public void setObjectId(long value) {
        checkFrozen();
        myObjectId = value;
      }

      /**
       * Starts empty; each set stores what immutable returns.
       */
      private List<NameValueType> myExtendedProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValueType> getExtendedProperties() {
        return myExtendedProperties;
      }

      @Override
      public void setExtendedProperties(@NotNull List<NameValueType> value) {
        checkFrozen();
        myExtendedProperties = MsGeneratedModelUtil.immutable(value);
      }

            private int myHashCode;

            LightIndex(@NotNull BasicMetaObject<MsIndex> meta) {
              super();
              // Checks that the factory passed this class's META; with assertions off it does
              // nothing.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable Table getParent() {
              // No parent link at this level; the Index wrapper casts its family's owner.
              return null;
            }

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              // No major object here; the wrapper searches its parents.
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<MsIndex> getParentFamily() {
              return null;
            }

            @Override
            public MsSchema getSchema() {
              // No schema here; the wrapper asks its table.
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
              return MsGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return MsGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return MsGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return MsGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              if (!(other instanceof MsIndex)) {
                return 0;
              }
              // The cast to BasicIndex picks the index form of getDisplayOrder for this element;
              // other element types compare as 0.
              return MsGeneratedModelUtil.getDisplayOrder((BasicIndex)this, (MsIndex) other);
            }

            @Override
            public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, boolean normalize) {
              return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return MsGeneratedModelUtil.getDisplayName(this);
            }

            /**
             * Clustering is a plain boolean field. Export writes it first and import sets it
             * first.
             */
            private boolean myClustering = false;

            @Override
            public boolean isClustering() {
              return myClustering;
            }

            @Override
            public void setClustering(boolean clustering) {
              checkFrozen();
              myClustering = clustering;
            }

            @Override
            public @Nullable String getCondition() {
              // Condition has no field in this class; MsGeneratedModelUtil reads and writes it,
              // and it has no export key.
              return MsGeneratedModelUtil.getCondition(this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              MsGeneratedModelUtil.setCondition(this, condition);
            }

            @Override
            public boolean isFunctionBased() {
              // Function-based has no field either; it goes through MsGeneratedModelUtil and is
              // not exported.
              return MsGeneratedModelUtil.isFunctionBased(this);
            }

            @Override
            public void setFunctionBased(boolean functionBased) {
              MsGeneratedModelUtil.setFunctionBased(this, functionBased);
            }

            @Override
            public boolean isAutoCreated() {
              // AutoCreated comes from MsGeneratedModelUtil and is never exported.
              return MsGeneratedModelUtil.getAutoCreated(this);
            }

            // Packed flags: bit 0 unique, bit 1 outdated, bit 2 name quoted, bit 3 name scripted, bit 4 name surrogate
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            /**
             * Starts as immutable on an empty list; the setter passes even null to immutable.
             */
            @NotNull
            private List<String> myColNames = MsGeneratedModelUtil.immutable(Collections.emptyList());

            @NotNull
            @Override
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              checkFrozen();
              myColNames = MsGeneratedModelUtil.immutable(colNames);
            }

            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList wraps the array before the list setter runs.
              setColNames(Arrays.asList(colNames));
            }

            /**
             * Null means no comment.
             */
            @Nullable
            private String myComment = null;

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              myComment = MsGeneratedModelUtil.deduplicateNullable(comment);
            }

            /**
             * Starts as the deduplicated NO_NAME.
             */
            @NotNull
            private String myName = MsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @NotNull
            @Override
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              myName = MsGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Bit 2 (mask 4) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
            }

            @Override
            public boolean isNameScripted() {
              // Bit 3 (mask 8) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
            }

            @Override
            public boolean isNameSurrogate() {
              // Bit 4 (mask 16) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
            }

            @Override
            public boolean isOutdated() {
              // Bit 1 (mask 2) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
            }

            /**
             * A set rather than a list. It starts as immutable on an empty set and is exported
             * with exportSetOfString.
             */
            @NotNull
            private Set<String> myReverseColNames = MsGeneratedModelUtil.immutable(Collections.emptySet());

            @NotNull
            @Override
            public Set<String> getReverseColNames() {
              return myReverseColNames;
            }

            @Override
            public void setReverseColNames(@Nullable Set<String> reverseColNames) {
              checkFrozen();
              myReverseColNames = MsGeneratedModelUtil.immutable(reverseColNames);
            }

            @Override
            public boolean isUnique() {
              // Bit 0 (mask 1) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setUnique(boolean unique) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(unique), 0, 1);
            }

            @Override
            public boolean hasChildren() {
              // A light index never reports children.
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // Clustering is written first, ahead of the references and options, and only when
              // true.
              boolean clustering = isClustering();
              if (clustering) consumer.accept("Clustering", PropertyConverter.export(clustering));
        // Both references are written by BasicRefImporter at their place in the key order, the
        // full-text unique index first and the data space after the included columns.
        BasicRefImporter.exportReference(getFulltextUniqueIndexRef(), MsLikeIndex.FULLTEXT_UNIQUE_INDEX_REF, consumer);
        boolean optionAllowRowLocks = isOptionAllowRowLocks();
        if (optionAllowRowLocks) consumer.accept("OptionAllowRowLocks", PropertyConverter.export(optionAllowRowLocks));
        boolean optionAllowPageLocks = isOptionAllowPageLocks();
        if (optionAllowPageLocks) consumer.accept("OptionAllowPageLocks", PropertyConverter.export(optionAllowPageLocks));
        boolean fulltext = isFulltext();
        if (fulltext) consumer.accept("Fulltext", PropertyConverter.export(fulltext));
        List<String> includedColNames = getIncludedColNames();
        if (!includedColNames.isEmpty()) consumer.accept("IncludedColNames", PropertyConverter.exportListOfString(includedColNames));
        BasicRefImporter.exportReference(getDataSpaceRef(), MsLikeIndex.DATA_SPACE_REF, consumer);
        List<String> partitions = getPartitions();
        if (!partitions.isEmpty()) consumer.accept("Partitions", PropertyConverter.exportListOfString(partitions));
        boolean optionPad = isOptionPad();
        if (optionPad) consumer.accept("OptionPad", PropertyConverter.export(optionPad));
        boolean optionIgnoreDup = isOptionIgnoreDup();
        if (optionIgnoreDup) consumer.accept("OptionIgnoreDup", PropertyConverter.export(optionIgnoreDup));
        short fillFactor = getFillFactor();
        // A fill factor of 0 writes nothing; import restores 0 when the key is missing.
        if (fillFactor != 0) consumer.accept("FillFactor", PropertyConverter.export(fillFactor));
        boolean disabled = isDisabled();
        if (disabled) consumer.accept("Disabled", PropertyConverter.export(disabled));
        short position = getPosition();
        // Position 0 is skipped, so an index at position 0 and one with no position export the
        // same way.
        if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
        long objectId = getObjectId();
        // The object id comes after the options here, unlike tables and checks, where it is
        // written first.
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        List<NameValueType> extendedProperties = getExtendedProperties();
        if (!extendedProperties.isEmpty()) consumer.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(extendedProperties));
              List<String> colNames = getColNames();
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              String name = getName();
              if (name != null && !MsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
              Set<String> reverseColNames = getReverseColNames();
              // Reverse column names use the set form of the string exporter.
              if (!reverseColNames.isEmpty()) {
                consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
              }
              boolean unique = isUnique();
              if (unique) {
                consumer.accept("Unique", PropertyConverter.export(unique));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Static and typed on MsIndex, so META can use it for any index. Reads and sets are
             * interleaved, yet each property's key is read before its own setter runs, and a
             * missing key resets the property to its default.
             */
            static void importProperties(@NotNull MsIndex _obj, @NotNull NameValueGetter<String> _properties) {
              String clusteringText = _properties.get("Clustering");
              // Clustering is set before any other property.
              _obj.setClustering(clusteringText != null ? PropertyConverter.importBoolean(clusteringText) : false);
        // The full-text unique index reference is read by the shared reference importer for this
        // element's meta object.
        _obj.setFulltextUniqueIndexRef(MsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MsLikeIndex.FULLTEXT_UNIQUE_INDEX_REF, _properties));
        String optionAllowRowLocksText = _properties.get("OptionAllowRowLocks");
        String optionAllowPageLocksText = _properties.get("OptionAllowPageLocks");
        String fulltextText = _properties.get("Fulltext");
        String includedColNamesText = _properties.get("IncludedColNames");
        // The data space reference is read in the middle of the option keys, in the same position
        // export writes it.
        _obj.setDataSpaceRef(MsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MsLikeIndex.DATA_SPACE_REF, _properties));
        String partitionsText = _properties.get("Partitions");
        // Partitions are set right away, before the other option flags are applied.
        _obj.setPartitions(partitionsText != null ? PropertyConverter.importListOfString(partitionsText) : Collections.emptyList());
        String optionPadText = _properties.get("OptionPad");
        String optionIgnoreDupText = _properties.get("OptionIgnoreDup");
        String fillFactorText = _properties.get("FillFactor");
        String disabledText = _properties.get("Disabled");
        String positionText = _properties.get("Position");
        String objectIdText = _properties.get("ObjectId");
        String extendedPropertiesText = _properties.get("ExtendedProperties");
        _obj.setOptionAllowRowLocks(optionAllowRowLocksText != null ? PropertyConverter.importBoolean(optionAllowRowLocksText) : false);
        _obj.setOptionAllowPageLocks(optionAllowPageLocksText != null ? PropertyConverter.importBoolean(optionAllowPageLocksText) : false);
        _obj.setFulltext(fulltextText != null ? PropertyConverter.importBoolean(fulltextText) : false);
        _obj.setIncludedColNames(includedColNamesText != null ? PropertyConverter.importListOfString(includedColNamesText) : Collections.emptyList());
        _obj.setOptionPad(optionPadText != null ? PropertyConverter.importBoolean(optionPadText) : false);
        _obj.setOptionIgnoreDup(optionIgnoreDupText != null ? PropertyConverter.importBoolean(optionIgnoreDupText) : false);
        // A missing FillFactor gives (short)0.
        _obj.setFillFactor(fillFactorText != null ? PropertyConverter.importShort(fillFactorText) : (short)0);
        _obj.setDisabled(disabledText != null ? PropertyConverter.importBoolean(disabledText) : false);
        _obj.setPosition(positionText != null ? PropertyConverter.importShort(positionText) : (short)0);
        // An absent id restores Long.MIN_VALUE.
        _obj.setObjectId(objectIdText != null ? PropertyConverter.importLong(objectIdText) : Long.MIN_VALUE);
        _obj.setExtendedProperties(extendedPropertiesText != null ? PropertyConverter.importListOfNameValueType(extendedPropertiesText) : Collections.emptyList());
              // The shared properties' raw strings are all fetched before any is applied.
              String colNames = _properties.get("ColNames");
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String reverseColNames = _properties.get("ReverseColNames");
              String unique = _properties.get("Unique");

              _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              // A missing name restores NO_NAME.
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // Reverse column names are parsed with importSetOfString; a missing key gives an
              // empty set.
              _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
              _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            }

            /**
             * Generated collection of properties
             */
            static final BasicMetaProperty<MsIndex, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(MsIndex.OPTION_ALLOW_ROW_LOCKS, false, MsIndex::isOptionAllowRowLocks, MsIndex::setOptionAllowRowLocks, 0),
        new BasicMetaProperty<>(MsIndex.OPTION_ALLOW_PAGE_LOCKS, false, MsIndex::isOptionAllowPageLocks, MsIndex::setOptionAllowPageLocks, 0),
        new BasicMetaProperty<>(MsLikeIndex.FULLTEXT, false, MsIndex::isFulltext, MsIndex::setFulltext, 0),
        new BasicMetaProperty<>(MsLikeIndex.INCLUDED_COL_NAMES, Collections.emptyList(), MsIndex::getIncludedColNames, MsIndex::setIncludedColNames, 0),
        new BasicMetaProperty<>(MsIndex.PARTITIONS, Collections.emptyList(), MsIndex::getPartitions, MsIndex::setPartitions, 0),
        new BasicMetaProperty<>(MsLikeIndex.OPTION_PAD, false, MsIndex::isOptionPad, MsIndex::setOptionPad, 0),
        new BasicMetaProperty<>(MsLikeIndex.OPTION_IGNORE_DUP, false, MsIndex::isOptionIgnoreDup, MsIndex::setOptionIgnoreDup, 0),
        new BasicMetaProperty<>(MsLikeIndex.FILL_FACTOR, (short)0, MsIndex::getFillFactor, MsIndex::setFillFactor, 0),
        new BasicMetaProperty<>(BasicModToggleable.DISABLED, false, MsIndex::isDisabled, MsIndex::setDisabled, 0),
        new BasicMetaProperty<>(BasicModArrangedElement.POSITION, (short)0, MsIndex::getPosition, MsIndex::setPosition, 0),
        new BasicMetaProperty<>(BasicModIdentifiedElement.OBJECT_ID, Long.MIN_VALUE, MsIndex::getObjectId, MsIndex::setObjectId, 1),
        new BasicMetaProperty<>(MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, Collections.emptyList(), MsIndex::getExtendedProperties, MsIndex::setExtendedProperties, 0),
              new BasicMetaProperty<>(LightIndex.CLUSTERING, false, BasicIndex::isClustering, BasicModIndex::setClustering, 0),
              new BasicMetaProperty<>(LightIndex.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                (element, value) -> ((BasicModColumniation) element).setColNames((List) value), 0),
              new BasicMetaProperty<>(LightIndex.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightIndex.CONDITION, null, BasicIndex::getCondition, BasicModIndex::setCondition, 2),
              new BasicMetaProperty<>(LightIndex.FUNCTION_BASED, false, BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 2),
              new BasicMetaProperty<>(LightIndex.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightIndex.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightIndex.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightIndex.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightIndex.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightIndex.REVERSE_COL_NAMES, Collections.emptySet(), BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
              new BasicMetaProperty<>(LightIndex.UNIQUE, false, BasicIndex::isUnique, BasicModIndex::setUnique, 0)};

            /**
             * Generated references collection
             */
            static final BasicMetaProperty<MsIndex, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference<>(MsLikeIndex.FULLTEXT_UNIQUE_INDEX_REF, MsIndex::getFulltextUniqueIndexRef, MsIndex::setFulltextUniqueIndexRef, 0),
              new BasicMetaReference<>(MsLikeIndex.DATA_SPACE_REF, MsIndex::getDataSpaceRef, MsIndex::setDataSpaceRef, 0)};
            /**
             * The index kind, with no child metas.
             */
            static BasicMetaObject<MsIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, MsIndex.class,
              LightIndex::new, LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<MsIndex> getMetaObject() {
              // Returns this class's META, the object the constructor assert compares with.
              return META;
            }
          }

          /**
           * Plain data for a key (primary or unique): clustering, object id, timestamps and
           * extended properties in their own fields, then column names, comment, name and seven
           * flags in _compact0. The underlying index reference has no field and goes through
           * MsGeneratedModelUtil, and getUnderlyingIndex returns null at this level.
           */
          static final class LightKey extends BaseModel.LightBaseRegularElement implements MsKey {
      /**
       * Clustering is a plain boolean, exported first and imported first.
       */
      private boolean myClustering = false;

      @Override
      public boolean isClustering() {
        return myClustering;
      }

      @Override
      public void setClustering(boolean value) {
        checkFrozen();
        myClustering = value;
      }

      /**
       * Long.MIN_VALUE means unset.
       */
      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() {
        return myObjectId;
      }

      @Override
      public void setObjectId(long value) {
        checkFrozen();
        myObjectId = value;
      }

      /**
       * Null until set; exported only when present.
       */
      private Date myCreatedTimestamp = null;

      @Override
      public @Nullable Date getCreatedTimestamp() {
        return myCreatedTimestamp;
      }

      @Override
      public void setCreatedTimestamp(@Nullable Date value) {
        checkFrozen();
        myCreatedTimestamp = value;
      }

      private Date myModifiedTimestamp = null;

      @Override
      public @Nullable Date getModifiedTimestamp() {
        return myModifiedTimestamp;
      }

      @Override
      public void setModifiedTimestamp(@Nullable Date value) {
        checkFrozen();
        myModifiedTimestamp = value;
      }

      /**
       * Starts empty; each set stores what immutable returns.
       */
      private List<NameValueType> myExtendedProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValueType> getExtendedProperties() {
        return myExtendedProperties;
      }

      @Override
      public void setExtendedProperties(@NotNull List<NameValueType> value) {
        checkFrozen();
        myExtendedProperties = MsGeneratedModelUtil.immutable(value);
      }


            private int myHashCode;

            /**
             * Generated constructor
             */
            LightKey(@NotNull BasicMetaObject<MsKey> meta) {
              // No explicit super call here; the implicit one runs. The assert checks the meta and
              // does nothing with assertions off.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            @Nullable
            public Table getParent() {
              // No parent link at this level; the Key wrapper casts its family's owner to a Table.
              return null;
            }

            @Override
            @Nullable
            public BasicMajorObject getMajorObject() {
              // No major object here; the wrapper searches its parents.
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<MsKey> getParentFamily() {
              return null;
            }

            @Override
            public MsSchema getSchema() {
              // No schema here; the wrapper asks its table.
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
              return MsGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return MsGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return MsGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return MsGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              if (!(other instanceof MsKey)) {
                return 0;
              }
              // Only two keys are ordered by MsGeneratedModelUtil; other types compare as 0.
              return MsGeneratedModelUtil.getDisplayOrder(this, (MsKey) other);
            }

            @Override
            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return MsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoCreated() {
              // AutoCreated comes from MsGeneratedModelUtil and is never exported.
              return MsGeneratedModelUtil.getAutoCreated(this);
            }

            // Packed boolean flags: bit 0 primary, 1 initially deferred, 2 deferrable, 3 outdated,
            // 4 name quoted, 5 name scripted, 6 name surrogate
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            /**
             * Starts as immutable on an empty list; the setter passes even null to immutable.
             */
            @NotNull private List<String> myColNames = MsGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            @NotNull
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              checkFrozen();
              myColNames = MsGeneratedModelUtil.immutable(colNames);
            }

            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList wraps the array before the list setter runs.
              setColNames(Arrays.asList(colNames));
            }

            /**
             * Null means no comment.
             */
            @Nullable private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              myComment = MsGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Override
            public boolean isDeferrable() {
              // Bit 2 (mask 4) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 2, 4);
            }

            @Override
            public boolean isInitiallyDeferred() {
              // Bit 1 (mask 2) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 1, 2);
            }

            /**
             * Starts as the deduplicated NO_NAME.
             */
            @NotNull private String myName = MsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              myName = MsGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Bit 4 (mask 16) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
            }

            @Override
            public boolean isNameScripted() {
              // Bit 5 (mask 32) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
            }

            @Override
            public boolean isNameSurrogate() {
              // Bit 6 (mask 64), the highest of the seven bits in use.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
            }

            @Override
            public boolean isOutdated() {
              // Bit 3 (mask 8) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
            }

            @Override
            public boolean isPrimary() {
              // Bit 0 (mask 1) of _compact0.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setPrimary(boolean primary) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(primary), 0, 1);
            }

            @Override
            @Nullable
            public BasicModIndex getUnderlyingIndex() {
              // Always null here; the Key wrapper resolves the underlying index through
              // BasicMetaUtils.
              return null;
            }

            @Override
            @Nullable
            public BasicReferenceInfo<? extends BasicModIndex> getUnderlyingIndexRefInfo() {
              // Wraps the reference that MsGeneratedModelUtil returns with this key and
              // UNDERLYING_INDEX_REF.
              return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
            }

            @Override
            @Nullable
            public BasicReference getUnderlyingIndexRef() {
              // The underlying index reference has no field in this class; MsGeneratedModelUtil
              // reads and writes it, and it is not exported.
              return MsGeneratedModelUtil.getUnderlyingIndexRef(this);
            }

            @Override
            public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
              MsGeneratedModelUtil.setUnderlyingIndexRef(this, ref);
            }

            @Override
            public boolean hasChildren() {
              // A light key never reports children.
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Clustering is written first and only when true; the underlying index reference is not
        // written at all.
        boolean clustering = isClustering();
        if (clustering) consumer.accept("Clustering", PropertyConverter.export(clustering));
        long objectId = getObjectId();
        // The unset sentinel is skipped.
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        Date createdTimestamp = getCreatedTimestamp();
        if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
        Date modifiedTimestamp = getModifiedTimestamp();
        if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
        List<NameValueType> extendedProperties = getExtendedProperties();
        // An empty list writes nothing.
        if (!extendedProperties.isEmpty()) consumer.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(extendedProperties));
              List<String> colNames = getColNames();
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean deferrable = isDeferrable();
              if (deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export(deferrable));
              }
              boolean initiallyDeferred = isInitiallyDeferred();
              if (initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
              }
              // The name is written only when it differs from the default.
              String name = getName();
              // The NO_NAME comparison uses MsGeneratedModelUtil.eq rather than ==. The
              // default name is stored through deduplicate, so this test is the one that decides
              // whether a default name is left out of the export.
              if (name != null && !MsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
              boolean primary = isPrimary();
              // Primary is written last and only when true.
              if (primary) {
                consumer.accept("Primary", PropertyConverter.export(primary));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }
            static void importProperties(@NotNull MsKey _obj, @NotNull NameValueGetter<String> _properties) {
        // The five Ms-specific keys are read first and set first.
        String clusteringText = _properties.get("Clustering");
        String objectIdText = _properties.get("ObjectId");
        String createdTimestampText = _properties.get("CreatedTimestamp");
        String modifiedTimestampText = _properties.get("ModifiedTimestamp");
        String extendedPropertiesText = _properties.get("ExtendedProperties");
        // A missing Clustering clears the flag.
        _obj.setClustering(clusteringText != null ? PropertyConverter.importBoolean(clusteringText) : false);
        // An absent id restores Long.MIN_VALUE.
        _obj.setObjectId(objectIdText != null ? PropertyConverter.importLong(objectIdText) : Long.MIN_VALUE);
        _obj.setCreatedTimestamp(createdTimestampText != null ? PropertyConverter.importDate(createdTimestampText) : null);
        _obj.setModifiedTimestamp(modifiedTimestampText != null ? PropertyConverter.importDate(modifiedTimestampText) : null);
        _obj.setExtendedProperties(extendedPropertiesText != null ? PropertyConverter.importListOfNameValueType(extendedPropertiesText) : Collections.emptyList());
              // The shared properties' raw strings are all fetched before any is applied.
              final String colNames = _properties.get("ColNames");
              final String comment = _properties.get("Comment");
              final String deferrable = _properties.get("Deferrable");
              final String initiallyDeferred = _properties.get("InitiallyDeferred");
              final String name = _properties.get("Name");
              final String nameQuoted = _properties.get("NameQuoted");
              final String nameScripted = _properties.get("NameScripted");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String outdated = _properties.get("Outdated");
              final String primary = _properties.get("Primary");
              // These ternaries test for null first, the reverse of the other classes, but each
              // still picks the default when the key is missing and the parsed value otherwise.
              _obj.setColNames(colNames == null ? Collections.emptyList() : PropertyConverter.importListOfString(colNames));
              _obj.setComment(comment == null ? null : PropertyConverter.importString(comment));
              _obj.setDeferrable(deferrable == null ? false : PropertyConverter.importBoolean(deferrable));
              _obj.setInitiallyDeferred(initiallyDeferred == null ? false : PropertyConverter.importBoolean(initiallyDeferred));
              // A missing name restores NO_NAME.
              _obj.setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
              _obj.setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
              _obj.setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
              _obj.setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
              _obj.setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
              _obj.setPrimary(primary == null ? false : PropertyConverter.importBoolean(primary));
            }

            /**
             * Five Ms-specific entries come first, then the shared ones; each entry's default is
             * the value export skips and import restores.
             */
            static final BasicMetaProperty<MsKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(MsKey.CLUSTERING, false, MsKey::isClustering, MsKey::setClustering, 0),
        new BasicMetaProperty<>(BasicModIdentifiedElement.OBJECT_ID, Long.MIN_VALUE, MsKey::getObjectId, MsKey::setObjectId, 1),
        new BasicMetaProperty<>(MsSchemaObject.CREATED_TIMESTAMP, null, MsKey::getCreatedTimestamp, MsKey::setCreatedTimestamp, 0),
        new BasicMetaProperty<>(MsSchemaObject.MODIFIED_TIMESTAMP, null, MsKey::getModifiedTimestamp, MsKey::setModifiedTimestamp, 0),
        new BasicMetaProperty<>(MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, Collections.emptyList(), MsKey::getExtendedProperties, MsKey::setExtendedProperties, 0),
              new BasicMetaProperty<>(
                LightKey.COL_NAMES,
                Collections.emptyList(),
                BasicColumniation::getColNames,
                (target, value) -> ((BasicModColumniation) target).setColNames((List<String>) value),
                0
              ), new BasicMetaProperty<>(
                LightKey.COMMENT,
                null,
                BasicNamedElement::getComment,
                BasicModNamedElement::setComment,
                0
              ), new BasicMetaProperty<>(
                LightKey.DEFERRABLE,
                false,
                BasicConstraint::isDeferrable,
                BasicModConstraint::setDeferrable,
                0
              ), new BasicMetaProperty<>(
                LightKey.INITIALLY_DEFERRED,
                false,
                BasicConstraint::isInitiallyDeferred,
                BasicModConstraint::setInitiallyDeferred,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME,
                ModelConsts.NO_NAME,
                BasicNamedElement::getName,
                BasicModNamedElement::setName,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME_QUOTED,
                false,
                BasicNamedElement::isNameQuoted,
                BasicModNamedElement::setNameQuoted,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME_SCRIPTED,
                false,
                BasicNamedElement::isNameScripted,
                BasicModNamedElement::setNameScripted,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME_SURROGATE,
                false,
                BasicNamedElement::isNameSurrogate,
                BasicModNamedElement::setNameSurrogate,
                0
              ), new BasicMetaProperty<>(
                LightKey.OUTDATED,
                false,
                BasicElement::isOutdated,
                BasicModElement::setOutdated,
                1
              ), new BasicMetaProperty<>(
                LightKey.PRIMARY,
                false,
                BasicKey::isPrimary,
                BasicModKey::setPrimary,
                0
              )};

            /**
             * UNDERLYING_INDEX_REF, marked 3, goes through MsGeneratedModelUtil and has no field
             * here.
             */
            static final BasicMetaProperty<MsKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(
                LightKey.UNDERLYING_INDEX_REF,
                BasicKey::getUnderlyingIndexRef,
                BasicModKey::setUnderlyingIndexRef,
                3
              )};
            /**
             * Generated object meta model
             */
            static BasicMetaObject<MsKey> META = new BasicMetaObject<>(ObjectKind.KEY,
              MsKey.class, LightKey::new, LightKey::importProperties, LightKey._PROPERTIES,
              LightKey._REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<MsKey> getMetaObject() {
              // Returns this class's META, the object the constructor assert compares with.
              return META;
            }
          }

          /**
           * These are the child kinds a table may hold: checks, columns, foreign keys, indices and
           * keys.
           */
          static BasicMetaObject<MsTable> META =
            new BasicMetaObject<>(ObjectKind.TABLE, MsTable.class, LightTable::new, LightTable::importProperties,
                                  LightTable._PROPERTIES, LightTable._REFERENCES,
                                  new BasicMetaObject[]{LightCheck.META, LightTableColumn.META, LightForeignKey.META, LightIndex.META,
                                    LightKey.META});

          @NotNull
          @Override
          public BasicMetaObject<MsTable> getMetaObject() {
            // Returns the table meta declared just above, whose child metas list the five kinds a
            // table holds.
            return META;
          }
        }

        /**
         * A schema's child kinds are its tables.
         */
        static BasicMetaObject<MsSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, MsSchema.class, LightSchema::new, LightSchema::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
          LightTable.META});

        @Override
        public @NotNull BasicMetaObject<MsSchema> getMetaObject() {
          // META is first assigned to a raw BasicMetaObject local and then returned, which
          // satisfies the declared generic return type.
          BasicMetaObject object = META;
          return object;
        }
      }

      @Override
      public @NotNull BasicMetaObject<MsDatabase> getMetaObject() {
        // The same raw-local pattern as the schema, returning the database META.
        BasicMetaObject object = META;
        return object;
      }
    }

    @Override
    public @NotNull BasicMetaObject<MsRoot> getMetaObject() {
      // Returns the root's META through a raw local, as the nested classes do.
      BasicMetaObject object = META;
      return object;
    }
  }

  /**
   * The live root the model hands out. Its properties live in a LightRoot delegate reached through
   * getDelegate, and it owns the model's one family of databases. Setters compare first and return
   * when nothing changes; otherwise modifying(true) runs before the delegate is written.
   */
  static final class Root extends BaseRoot<MsRoot> implements MsRoot {
    @Override
    public @NotNull Grants<MsObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<MsObjectGrant> value) {
      // Equal grants return at once, so no modification is signalled for a no-op set.
      if (MsGeneratedModelUtil.eq(getGrants(), value)) return;
      modifying(true);
      getDelegate().setGrants(value);
    }

    @Override
    public long getPermissionsCheckSum() {
      return getDelegate().getPermissionsCheckSum();
    }

    @Override
    public void setPermissionsCheckSum(long value) {
      // A plain == test is enough for the long checksum.
      if (getPermissionsCheckSum() == value) return;
      modifying(true);
      getDelegate().setPermissionsCheckSum(value);
    }

    /**
     * The only family the root owns. familyOf, getFamilies and getDatabases all return it.
     */
    private final BaseNamingFamily<Database> myDatabases;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Private, so only this model builds a root. The database family is created with this root as
     * owner and Database::new as its element factory.
     */
    private Root(@NotNull MsImplModel model) {
      super(model);
      myDatabases = new BaseNamingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      // The DAS parent is simply getParent, whatever the base root returns.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export is left entirely to the delegate, so the wrapper writes exactly what the light root
      // holds.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the deserializer of the root meta with the wrapper itself as target,
      // so every setter called during import is a wrapper setter that compares before it marks a
      // modification.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children by kind come from MsGeneratedModelUtil, given this root.
      return MsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens the families into one iterable; with one family this is the databases in family
      // order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A fresh single-element list each call, holding only the database family.
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(myDatabases);
    }

    @Override
    public boolean hasChildren() {
      // True once the database family has at least one element.
      return !myDatabases.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MsRoot)) return 0;
      return MsGeneratedModelUtil.getDisplayOrder(this, (MsRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Asks the parent for its database and gives null when there is no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      // Returns the light root's META, so the wrapper and its delegate share one description.
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MsDatabase> getDatabases() {
      return myDatabases;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // The database kind is the only one the root maps to a family; any other kind gives null.
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }

    @Override
    public @NotNull Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Dbms is compared with equals before marking a change; the delegate then validates the new
      // value.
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
      // Casing is compared with equals; equal values return without a modification.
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
      // Unchanged values return early, so modifying runs only on a real change.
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
      // eq compares the nullable versions, so null against null counts as unchanged.
      if (MsGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Rename handling for the root is left to MsGeneratedModelUtil.
      MsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * The live database. Its properties live in a LightDatabase delegate, it owns the family of
   * schemas, and its parent is the Root that owns its family. Setters compare with the current
   * value, return when it is unchanged, and otherwise call modifying(true) before writing the
   * delegate. The name setters also report a rename.
   */
  static final class Database extends BaseRegularElement<MsDatabase> implements MsDatabase {
    @Override
    public @Nullable BasicNamedElement getCollation() {
      // Resolves the stored reference through BasicMetaUtils with the collation reference id,
      // which the light delegate never does.
      return BasicMetaUtils.resolve(this, MsDatabase.COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicNamedElement> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, MsDatabase.COLLATION_REF, getCollationRef());
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // The incoming reference is simplified first and compared afterwards. A reference that
      // simplifies to the stored one therefore causes no modification.
      ref = BasicMetaUtils.simplify(this, MsDatabase.COLLATION_REF, ref);
      if (Objects.equals(ref, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(ref);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long value) {
      // A plain == test for the long id; equal ids return early.
      if (getObjectId() == value) return;
      modifying(true);
      getDelegate().setObjectId(value);
    }

    @Override
    public boolean isOnline() {
      return getDelegate().isOnline();
    }

    @Override
    public void setOnline(boolean value) {
      if (isOnline() == value) return;
      modifying(true);
      getDelegate().setOnline(value);
    }

    @Override
    public @NotNull List<NameValueType> getExtendedProperties() {
      return getDelegate().getExtendedProperties();
    }

    @Override
    public void setExtendedProperties(@NotNull List<NameValueType> value) {
      // Lists are compared with eq, so an equal list with different identity does not count as a
      // change.
      if (MsGeneratedModelUtil.eq(getExtendedProperties(), value)) return;
      modifying(true);
      getDelegate().setExtendedProperties(value);
    }

    @Override
    public @NotNull Grants<MsObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<MsObjectGrant> value) {
      if (MsGeneratedModelUtil.eq(getGrants(), value)) return;
      modifying(true);
      getDelegate().setGrants(value);
    }

    @Override
    public long getPermissionsCheckSum() {
      return getDelegate().getPermissionsCheckSum();
    }

    @Override
    public void setPermissionsCheckSum(long value) {
      if (getPermissionsCheckSum() == value) return;
      modifying(true);
      getDelegate().setPermissionsCheckSum(value);
    }

    /**
     * Kept on the wrapper rather than in the delegate, so it is neither exported nor imported and
     * starts false for every new wrapper.
     */
    private boolean mySubstituted = false;
    /**
     * The database's only child family. familyOf, getFamilies and getSchemas all return it.
     */
    private final BaseNamingFamily<Schema> mySchemas;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    private Database(@NotNull BaseFamily<Database> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // The schema family is created with this database as owner and Schema::new as its factory,
      // after the base constructor has run.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family is always the Root that created it, so the cast holds for
      // databases built by the root's family.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Database> getParentFamily() {
      // Narrows the base family to the naming family the root created.
      return (BaseNamingFamily<Database>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export is left to the delegate, so the wrapper writes what the light database holds.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import runs the database meta's deserializer on the wrapper, so each property passes
      // through the compare-and-modify setters here.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens the one schema family into an iterable of schemas.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(mySchemas);
    }

    @Override
    public boolean hasChildren() {
      // True once the schema family holds at least one schema.
      return !mySchemas.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MsDatabase)) return 0;
      return MsGeneratedModelUtil.getDisplayOrder(this, (MsDatabase)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Database getDatabase() {
      // A database is its own database, so lower elements that ask their parent chain stop here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MsSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only the schema kind maps to a family; any other kind gives null.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles null on either side, so clearing an absent comment is not a change.
      if (MsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isCurrent() {
      // Current is read through the base isCurrentImpl, not straight from the delegate.
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // The comparison uses isCurrent, so the early return follows the same value getters report.
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public @NotNull String getName() {
      // The name is read through getNameImpl from the base class.
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Captures the name part before the change, then marks the modification, writes the delegate
      // and reports the rename with the old part. The order matters: computeNamePart after the
      // write would describe the new name, and handleRename would get no record of the old one.
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so it follows the same capture, write and rename steps
      // as the name itself.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted status also changes the name part and goes through the rename steps.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      // Name surrogate is read straight from the delegate, unlike the three name getters above.
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Changing surrogate status marks a modification but reports no rename.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isAllowConnections() {
      // Allow-connections has no stored field here either; MsGeneratedModelUtil reads it, and its
      // setter below does no comparison or modification of its own.
      return MsGeneratedModelUtil.isAllowConnections(this);
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
      MsGeneratedModelUtil.setAllowConnections(this, allowConnections);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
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
      // A database has no schema of its own, so this is null.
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
      // The flag is set before MsGeneratedModelUtil.setSubstituted runs, so that call sees the new
      // value.
      mySubstituted = substituted;
      MsGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Rename handling for a database is left to MsGeneratedModelUtil.
      MsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * The live schema. Its properties live in a LightSchema delegate, it owns the family of tables,
   * and its parent is the Database that owns its family. Setters compare first and return on no
   * change; name changes report a rename, and the substitution flag is kept on the wrapper as in
   * Database.
   */
  static final class Schema extends BaseRegularElement<MsSchema> implements MsSchema {
    /**
     * Alias types are not yet a kind of this model, so a schema holds none.
     */
    @Override
    public @NotNull ModNamingFamily<? extends MsAliasType> getAliasTypes() {
      return NullFamily.INSTANCE;
    }

    @Override
    public long getObjectId() {
      // Reads the id from the delegate; the setter below skips equal values.
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long value) {
      if (getObjectId() == value) return;
      modifying(true);
      getDelegate().setObjectId(value);
    }

    @Override
    public @NotNull List<NameValueType> getExtendedProperties() {
      return getDelegate().getExtendedProperties();
    }

    @Override
    public void setExtendedProperties(@NotNull List<NameValueType> value) {
      // eq compares the lists, so an equal list is not a change.
      if (MsGeneratedModelUtil.eq(getExtendedProperties(), value)) return;
      modifying(true);
      getDelegate().setExtendedProperties(value);
    }

    @Override
    public @NotNull Grants<MsObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<MsObjectGrant> value) {
      // Grants are compared with eq before any modification is marked.
      if (MsGeneratedModelUtil.eq(getGrants(), value)) return;
      modifying(true);
      getDelegate().setGrants(value);
    }

    @Override
    public long getPermissionsCheckSum() {
      return getDelegate().getPermissionsCheckSum();
    }

    @Override
    public void setPermissionsCheckSum(long value) {
      // A plain == test for the checksum.
      if (getPermissionsCheckSum() == value) return;
      modifying(true);
      getDelegate().setPermissionsCheckSum(value);
    }

    /**
     * The schema's only child family, created in the constructor with this schema as owner.
     */
    private final BaseNamingFamily<Table> myTables;

    /**
     * Held on the wrapper, so it is neither exported nor imported and starts false.
     */
    private boolean mySubstituted = false;



    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * The child family is owned by this schema and creates its elements through the Table
     * constructor.
     */
    private Schema(@NotNull BaseFamily<Schema> parentFamily, int id) {
      super(parentFamily, id);
      myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    }

    @NotNull
    @Override
    public BaseNamingFamily<Schema> getParentFamily() {
      // Narrows the base family to the naming family the database created.
      return (BaseNamingFamily<Schema>)super.getParentFamily();
    }

    @NotNull
    @Override
    public Database getParent() {
      // The owner of the family is always the Database that created it, so the cast holds for
      // schemas from that family.
      return (Database)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // The DAS parent is the owning database.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export is left to the delegate.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import runs the schema meta's deserializer on the wrapper, so each change passes through
      // the compare-and-modify setters.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children by kind come from MsGeneratedModelUtil.
      return MsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens the families into one iterable; with one family this is the tables in family
      // order.
      return JBIterable.from(getFamilies())
        .flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Builds a new fixed-size list on each call; its order sets the child order.
      return Arrays.asList(myTables);
    }

    @Override
    public boolean hasChildren() {
      // True once the table family holds at least one table.
      return !myTables.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Other element types compare as 0; two schemas go to MsGeneratedModelUtil.
      return other instanceof MsSchema ? MsGeneratedModelUtil.getDisplayOrder(this, (MsSchema)other) : 0;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public MsSchema getSchema() {
      // A schema is its own schema, so its tables and their parts can stop at it.
      return this;
    }




    @NotNull
    @Override
    public ModNamingFamily<? extends MsTable> getTables() {
      // The live family of tables; the light schema's family is empty by contrast.
      return myTables;
    }


    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only the table kind maps to a family; any other kind gives null.
      if (kind == ObjectKind.TABLE) return myTables;
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles null, so an absent comment set to null is not a change.
      if (MsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isCurrent() {
      // Current is read through the base isCurrentImpl.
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
    public Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      // eq compares the nullable timestamps; equal or both-null values return early.
      if (MsGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      // A plain == test for the version number.
      if (getLastIntrospectionVersion() == lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(lastIntrospectionVersion);
    }

    @NotNull
    @Override
    public String getName() {
      // The name comes through getNameImpl from the base class.
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name part is captured before the write, so handleRename gets the name as it was.
      if (getName().equals(name)) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes the name part and goes through the same capture, write and rename steps.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted status also changes the name part and is reported as a rename.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      // Read straight from the delegate, unlike the other three name getters.
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate status marks a modification but reports no rename.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate; the setter below skips equal values.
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

    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      // As for a database, the flag change is signalled with modifying(false), and the flag is set
      // before MsGeneratedModelUtil.setSubstituted sees it.
      modifying(false);
      mySubstituted = substituted;
      MsGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Rename handling for a schema is left to MsGeneratedModelUtil.
      MsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  // Wraps a table and delegates its properties, children and naming.
  static final class Table extends BaseModel.BaseRegularElement<MsTable> implements MsTable {
    @Override
    public long getObjectId() {
      // Reads the id from the light table; the setter below returns early on an equal id.
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long value) {
      if (getObjectId() == value) return;
      modifying(true);
      getDelegate().setObjectId(value);
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date value) {
      // eq compares the nullable dates, so null against null is unchanged.
      if (MsGeneratedModelUtil.eq(getCreatedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(value);
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date value) {
      if (MsGeneratedModelUtil.eq(getModifiedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(value);
    }

    @Override
    public @NotNull List<NameValueType> getExtendedProperties() {
      return getDelegate().getExtendedProperties();
    }

    @Override
    public void setExtendedProperties(@NotNull List<NameValueType> value) {
      // Lists are compared with eq before any modification.
      if (MsGeneratedModelUtil.eq(getExtendedProperties(), value)) return;
      modifying(true);
      getDelegate().setExtendedProperties(value);
    }

    @Override
    public @NotNull Grants<MsObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<MsObjectGrant> value) {
      // Grants are compared with eq.
      if (MsGeneratedModelUtil.eq(getGrants(), value)) return;
      modifying(true);
      getDelegate().setGrants(value);
    }

    @Override
    public long getPermissionsCheckSum() {
      return getDelegate().getPermissionsCheckSum();
    }

    @Override
    public void setPermissionsCheckSum(long value) {
      if (getPermissionsCheckSum() == value) return;
      modifying(true);
      getDelegate().setPermissionsCheckSum(value);
    }

    /**
     * Columns use a positioning family, the only one of the five table families that does.
     */
    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingFamily<Index> myIndices;
    private final BaseNamingFamily<Key> myKeys;
    private final BaseNamingFamily<ForeignKey> myForeignKeys;
    /**
     * The check family is created by a field initializer, which Java runs after the super
     * constructor and before the constructor body. All five families therefore exist by the end of
     * the constructor.
     */
    private final BaseNamingFamily<Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);

    private Table(@NotNull BaseFamily<Table> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // The other four families are created here, each with this table as owner and its element
      // constructor as factory.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the table family is always the Schema that created it, so the cast holds.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    @NotNull
    public BaseNamingFamily<Table> getParentFamily() {
      // Narrows the base family to the naming family the schema created.
      return (BaseNamingFamily<Table>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export is left to the delegate.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import runs the table meta's deserializer on the wrapper, so every change passes through
      // the compare-and-modify setters.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children by kind come from MsGeneratedModelUtil.
      return MsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens all five families in the order getFamilies gives.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A fresh list each call, in the order checks, columns, foreign keys, indices, keys. This is
      // also the order of the child metas in the light table's META, and getChildren follows it.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys);
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any one of the five families is non-empty; the tests stop at the first
      // non-empty one.
      return !myChecks.isEmpty() || !myColumns.isEmpty() || !myForeignKeys.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not a MsTable is ranked equal (0) to this table.
      if (!(other instanceof MsTable)) return 0;
      return MsGeneratedModelUtil.getDisplayOrder(this, (MsTable)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      // System has no field on either layer; MsGeneratedModelUtil reads it, and the setter below
      // does no comparison of its own.
      return MsGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      MsGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Asks the parent schema for its database, which in turn asks its own parent.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MsCheck> getChecks() {
      // The live check family; the light table's equivalent is empty.
      return myChecks;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MsTableColumn> getColumns() {
      // Columns come back as a positioning family.
      return myColumns;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MsForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MsIndex> getIndices() {
      return myIndices;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MsKey> getKeys() {
      return myKeys;
    }


    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Each of the five child kinds maps to its own family; any other kind gives null.
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles null on either side.
      if (MsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    @NotNull
    public String getName() {
      // The name comes through getNameImpl.
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name part is computed before the change and passed to handleRename afterwards.
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes the name part and follows the same rename steps.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted status changes the name part and is reported as a rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      // Read straight from the delegate.
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate status marks a modification but reports no rename.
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
    public boolean isTemporary() {
      return getDelegate().isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      // Temporary is compared first, then stored in bit 0 of the delegate's packed byte.
      if (isTemporary() == temporary) return;
      modifying(true);
      getDelegate().setTemporary(temporary);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Rename handling for a table is left to MsGeneratedModelUtil.
      MsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * The live column of a table. Its properties live in a LightTableColumn delegate, it holds no
   * children, and its parent is the Table that owns its positioning family. Reference setters
   * simplify before comparing, and the other setters compare first and mark a modification only on
   * change; auto-increment goes through MsGeneratedModelUtil.
   */
  static final class TableColumn extends BaseModel.BaseRegularElement<MsTableColumn> implements MsTableColumn {
    @Override
    public @Nullable MsDefaultConstraint getDefaultConstraint() {
      // Resolves the stored reference through BasicMetaUtils with the default-constraint reference
      // id; the light delegate always returns null instead.
      return BasicMetaUtils.resolve(this, MsStoredColumn.DEFAULT_CONSTRAINT_REF, getDefaultConstraintRef());
    }

    @Override
    public @Nullable BasicReference getDefaultConstraintRef() {
      return getDelegate().getDefaultConstraintRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MsDefaultConstraint> getDefaultConstraintRefInfo() {
      return BasicReferenceInfo.create(this, MsStoredColumn.DEFAULT_CONSTRAINT_REF, getDefaultConstraintRef());
    }

    @Override
    public void setDefaultConstraintRef(@Nullable BasicReference ref) {
      // The reference is simplified first, so one that simplifies to the stored reference causes
      // no modification.
      ref = BasicMetaUtils.simplify(this, MsStoredColumn.DEFAULT_CONSTRAINT_REF, ref);
      if (Objects.equals(ref, getDefaultConstraintRef())) return;
      modifying(true);
      getDelegate().setDefaultConstraintRef(ref);
    }

    @Override
    public @Nullable BasicNamedElement getCollation() {
      // The collation is resolved through BasicMetaUtils with the column's collation reference id.
      return BasicMetaUtils.resolve(this, MsStoredColumn.COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicNamedElement> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, MsStoredColumn.COLLATION_REF, getCollationRef());
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // Simplify, compare, then mark and write, the same steps as the default-constraint
      // reference.
      ref = BasicMetaUtils.simplify(this, MsStoredColumn.COLLATION_REF, ref);
      if (Objects.equals(ref, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(ref);
    }

    @Override
    public boolean isSparse() {
      return getDelegate().isSparse();
    }

    @Override
    public void setSparse(boolean value) {
      // The four Ms-specific flags each compare before marking a modification.
      if (isSparse() == value) return;
      modifying(true);
      getDelegate().setSparse(value);
    }

    @Override
    public boolean isColumnSet() {
      return getDelegate().isColumnSet();
    }

    @Override
    public void setColumnSet(boolean value) {
      if (isColumnSet() == value) return;
      modifying(true);
      getDelegate().setColumnSet(value);
    }

    @Override
    public boolean isRowGuid() {
      return getDelegate().isRowGuid();
    }

    @Override
    public void setRowGuid(boolean value) {
      if (isRowGuid() == value) return;
      modifying(true);
      getDelegate().setRowGuid(value);
    }

    @Override
    public boolean isHidden() {
      return getDelegate().isHidden();
    }

    @Override
    public void setHidden(boolean value) {
      if (isHidden() == value) return;
      modifying(true);
      getDelegate().setHidden(value);
    }

    @Override
    public @NotNull List<NameValueType> getExtendedProperties() {
      return getDelegate().getExtendedProperties();
    }

    @Override
    public void setExtendedProperties(@NotNull List<NameValueType> value) {
      // eq compares the lists.
      if (MsGeneratedModelUtil.eq(getExtendedProperties(), value)) return;
      modifying(true);
      getDelegate().setExtendedProperties(value);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseModel.BaseFamily<TableColumn> parentFamily, int entityId) {
      // Private, so columns are created only by the table's family, whose factory is
      // TableColumn::new.
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the column family is always the Table that created it.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      // Looks for a major object among the parents, or gives null when none is found.
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseModel.BasePositioningNamingFamily<TableColumn> getParentFamily() {
      // Columns live in a positioning family, so the cast narrows to that type.
      return (BaseModel.BasePositioningNamingFamily<TableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export is left to the delegate.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import runs the column meta's deserializer on the wrapper, so each change passes through
      // the compare-and-modify setters.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // A column has no children, so the iterable is always empty.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families at all, which matches familyOf returning null for every kind.
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MsTableColumn)) return 0;
      // Other element types compare as 0; two columns go to MsGeneratedModelUtil.
      return MsGeneratedModelUtil.getDisplayOrder(this, (MsTableColumn)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      // Auto-increment has no field on either layer; MsGeneratedModelUtil reads it, and the setter
      // below does no comparison of its own.
      return MsGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      MsGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Asks the parent table for its database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MsSchema getSchema() {
      MsTable table = getParent();
      // Asks the parent table for its schema.
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A column owns no families, so every kind gives null.
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles null.
      if (MsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isComputed() {
      return getDelegate().isComputed();
    }

    @Override
    public void setComputed(boolean computed) {
      // Computed is compared and then stored in bit 0 of the delegate's packed byte.
      if (isComputed() == computed) return;
      modifying(true);
      getDelegate().setComputed(computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // eq compares the nullable expressions.
      if (MsGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public @NotNull String getName() {
      // The name comes through getNameImpl.
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name part is computed before the write and passed to handleRename afterwards.
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes the name part and follows the same rename steps.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted status changes the name part and is reported as a rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      // Read straight from the delegate.
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate status marks a modification but reports no rename.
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
      // Not null is compared and then stored in bit 1 of the delegate's packed byte.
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
      // A plain == test for the short position.
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return getDelegate().getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      // eq compares the nullable identities.
      if (MsGeneratedModelUtil.eq(getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      getDelegate().setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      // The stored type is never null, so equals can be called on it directly.
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Rename handling for a column is left to MsGeneratedModelUtil.
      MsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * The live index of a table. Its properties live in a LightIndex delegate, it holds no children,
   * and its parent is the Table that owns its family. Reference setters simplify before comparing;
   * condition and function-based go through MsGeneratedModelUtil.
   */
  static final class Index extends BaseRegularElement<MsIndex> implements MsIndex {
    @Override
    public @Nullable MsIndex getFulltextUniqueIndex() {
      // Resolves the full-text unique index reference through BasicMetaUtils.
      return BasicMetaUtils.resolve(this, MsLikeIndex.FULLTEXT_UNIQUE_INDEX_REF, getFulltextUniqueIndexRef());
    }

    @Override
    public @Nullable BasicReference getFulltextUniqueIndexRef() {
      return getDelegate().getFulltextUniqueIndexRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MsIndex> getFulltextUniqueIndexRefInfo() {
      return BasicReferenceInfo.create(this, MsLikeIndex.FULLTEXT_UNIQUE_INDEX_REF, getFulltextUniqueIndexRef());
    }

    @Override
    public void setFulltextUniqueIndexRef(@Nullable BasicReference ref) {
      // Simplify, compare, then mark and write.
      ref = BasicMetaUtils.simplify(this, MsLikeIndex.FULLTEXT_UNIQUE_INDEX_REF, ref);
      if (Objects.equals(ref, getFulltextUniqueIndexRef())) return;
      modifying(true);
      getDelegate().setFulltextUniqueIndexRef(ref);
    }

    @Override
    public boolean isOptionAllowRowLocks() {
      return getDelegate().isOptionAllowRowLocks();
    }

    @Override
    public void setOptionAllowRowLocks(boolean value) {
      // Each option flag is compared before marking a modification.
      if (isOptionAllowRowLocks() == value) return;
      modifying(true);
      getDelegate().setOptionAllowRowLocks(value);
    }

    @Override
    public boolean isOptionAllowPageLocks() {
      return getDelegate().isOptionAllowPageLocks();
    }

    @Override
    public void setOptionAllowPageLocks(boolean value) {
      if (isOptionAllowPageLocks() == value) return;
      modifying(true);
      getDelegate().setOptionAllowPageLocks(value);
    }

    @Override
    public boolean isFulltext() {
      return getDelegate().isFulltext();
    }

    @Override
    public void setFulltext(boolean value) {
      if (isFulltext() == value) return;
      modifying(true);
      getDelegate().setFulltext(value);
    }

    @Override
    public @NotNull List<String> getIncludedColNames() {
      return getDelegate().getIncludedColNames();
    }

    @Override
    public void setIncludedColNames(@NotNull List<String> value) {
      // eq compares the included column lists.
      if (MsGeneratedModelUtil.eq(getIncludedColNames(), value)) return;
      modifying(true);
      getDelegate().setIncludedColNames(value);
    }

    @Override
    public @Nullable BasicReference getDataSpaceRef() {
      return getDelegate().getDataSpaceRef();
    }

    @Override
    public void setDataSpaceRef(@Nullable BasicReference ref) {
      // The data space reference is simplified before it is compared with the stored one.
      ref = BasicMetaUtils.simplify(this, MsLikeIndex.DATA_SPACE_REF, ref);
      if (Objects.equals(ref, getDataSpaceRef())) return;
      modifying(true);
      getDelegate().setDataSpaceRef(ref);
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicNamedElement> getDataSpaceRefInfo() {
      // Wraps the stored data space reference with this index and its id.
      return BasicReferenceInfo.create(this, MsLikeIndex.DATA_SPACE_REF, getDataSpaceRef());
    }

    @Override
    public @NotNull List<String> getPartitions() {
      return getDelegate().getPartitions();
    }

    @Override
    public void setPartitions(@NotNull List<String> value) {
      // eq compares the partition lists.
      if (MsGeneratedModelUtil.eq(getPartitions(), value)) return;
      modifying(true);
      getDelegate().setPartitions(value);
    }

    @Override
    public boolean isOptionPad() {
      return getDelegate().isOptionPad();
    }

    @Override
    public void setOptionPad(boolean value) {
      if (isOptionPad() == value) return;
      modifying(true);
      getDelegate().setOptionPad(value);
    }

    @Override
    public boolean isOptionIgnoreDup() {
      return getDelegate().isOptionIgnoreDup();
    }

    @Override
    public void setOptionIgnoreDup(boolean value) {
      if (isOptionIgnoreDup() == value) return;
      modifying(true);
      getDelegate().setOptionIgnoreDup(value);
    }

    @Override
    public short getFillFactor() {
      return getDelegate().getFillFactor();
    }

    @Override
    public void setFillFactor(short value) {
      // A plain == test for the short fill factor.
      if (getFillFactor() == value) return;
      modifying(true);
      getDelegate().setFillFactor(value);
    }

    @Override
    public boolean isDisabled() {
      return getDelegate().isDisabled();
    }

    @Override
    public void setDisabled(boolean value) {
      // Disabled is stored in the delegate's own field here, unlike checks and foreign keys, which
      // go through MsGeneratedModelUtil.
      if (isDisabled() == value) return;
      modifying(true);
      getDelegate().setDisabled(value);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short value) {
      // A plain == test for the position.
      if (getPosition() == value) return;
      modifying(true);
      getDelegate().setPosition(value);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long value) {
      // A plain == test for the id.
      if (getObjectId() == value) return;
      modifying(true);
      getDelegate().setObjectId(value);
    }

    @Override
    public @NotNull List<NameValueType> getExtendedProperties() {
      return getDelegate().getExtendedProperties();
    }

    @Override
    public void setExtendedProperties(@NotNull List<NameValueType> value) {
      // eq compares the lists.
      if (MsGeneratedModelUtil.eq(getExtendedProperties(), value)) return;
      modifying(true);
      getDelegate().setExtendedProperties(value);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseFamily<Index> parentFamily, int entityId) {
      // Private, so indices are created only by the table's index family.
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the index family is always the Table that created it.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      // Looks for a major object among the parents.
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Index> getParentFamily() {
      // Narrows the base family to the naming family the table created.
      return ((BaseNamingFamily<Index>)super.getParentFamily());
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export is left to the delegate.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import runs the index meta's deserializer on the wrapper.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children by kind come from MsGeneratedModelUtil.
      return MsGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * model-specific previously defined element children
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    /**
     * all families, not only accessible by kinds (i.e. root-families are included)
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      // An index holds no children.
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MsIndex)) return 0;
      // The cast to BasicIndex picks the index form of getDisplayOrder, matching the light class.
      return MsGeneratedModelUtil.getDisplayOrder((BasicIndex)this, (MsIndex)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isClustering() {
      // Clustering is read from the delegate's plain field.
      return getDelegate().isClustering();
    }

    @Override
    public void setClustering(boolean value) {
      // Clustering is compared before any modification is marked.
      if (isClustering() == value) return;
      modifying(true);
      getDelegate().setClustering(value);
    }

    @Override
    public @Nullable String getCondition() {
      // Condition has no field on either layer; MsGeneratedModelUtil reads it.
      return MsGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String value) {
      // Left entirely to MsGeneratedModelUtil, with no comparison or modification here.
      MsGeneratedModelUtil.setCondition(this, value);
    }

    @Override
    public boolean isFunctionBased() {
      // Function-based is read through MsGeneratedModelUtil.
      return MsGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean value) {
      // Left entirely to MsGeneratedModelUtil.
      MsGeneratedModelUtil.setFunctionBased(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Asks the parent table for its database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MsSchema getSchema() {
      MsTable table = getParent();
      // Asks the parent table for its schema.
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // An index owns no families.
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> list) {
      // The early return covers only an empty list replacing an empty list; any other call marks
      // the index modified and stores the list.
      if (list.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(list);
    }

    @Override
    public void setColNames(String... varargs) {
      // Wraps the array and goes through the list setter.
      setColNames(Arrays.asList(varargs));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // eq handles null.
      if (MsGeneratedModelUtil.eq(getComment(), value)) return;
      modifying(true);
      getDelegate().setComment(value);
    }

    @Override
    public @NotNull String getName() {
      // The name comes through getNameImpl.
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if (getName().equals(value)) return;
      // The old name part is computed before the write and passed to handleRename afterwards.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;
      // Quoting changes the name part and follows the same rename steps.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      // Scripted status changes the name part and is reported as a rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      // Read straight from the delegate.
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Surrogate status marks a modification but reports no rename.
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
    public @NotNull Set<String> getReverseColNames() {
      return getDelegate().getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> set) {
      // Like the column names, only an empty set replacing an empty set returns early; any other
      // call marks the index modified.
      if (set.isEmpty() && getReverseColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setReverseColNames(set);
    }

    @Override
    public boolean isUnique() {
      return getDelegate().isUnique();
    }

    @Override
    public void setUnique(boolean value) {
      // Unique is compared and then stored in bit 0 of the delegate's packed byte.
      if (isUnique() == value) return;
      modifying(true);
      getDelegate().setUnique(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Rename handling for an index is left to MsGeneratedModelUtil.
      MsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * The live key of a table. Its properties live in a LightKey delegate, it holds no children, and
   * its parent is the Table that owns its family. Most setters compare before marking a
   * modification, while the underlying index reference goes through MsGeneratedModelUtil.
   */
  static final class Key extends BaseRegularElement<MsKey> implements MsKey {
    @Override
    public boolean isClustering() {
      return getDelegate().isClustering();
    }

    @Override
    public void setClustering(boolean value) {
      // Clustering is compared before marking a modification.
      if (isClustering() == value) return;
      modifying(true);
      getDelegate().setClustering(value);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long value) {
      // A plain == test for the id.
      if (getObjectId() == value) return;
      modifying(true);
      getDelegate().setObjectId(value);
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date value) {
      // eq compares the nullable dates.
      if (MsGeneratedModelUtil.eq(getCreatedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(value);
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date value) {
      if (MsGeneratedModelUtil.eq(getModifiedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(value);
    }

    @Override
    public @NotNull List<NameValueType> getExtendedProperties() {
      return getDelegate().getExtendedProperties();
    }

    @Override
    public void setExtendedProperties(@NotNull List<NameValueType> value) {
      // eq compares the lists.
      if (MsGeneratedModelUtil.eq(getExtendedProperties(), value)) return;
      modifying(true);
      getDelegate().setExtendedProperties(value);
    }

    /**
     * The constructor is private, so keys are created only inside MsImplModel.
     */
    private Key(@NotNull BaseFamily<Key> parentFamily, int dbImplId) {
      super(parentFamily, dbImplId);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      // Every key reports the key kind, primary or not.
      return ObjectKind.KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the key family is always the Table that created it.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      // Looks for a major object among the parents.
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Key> getParentFamily() {
      // Narrows the base family to the naming family the table created.
      return (BaseNamingFamily<Key>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export is left to the delegate.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import runs the key meta's deserializer on the wrapper.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children by kind come from MsGeneratedModelUtil.
      return MsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A key has no children.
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
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MsKey)) {
        return 0;
      }
      // Only two keys reach MsGeneratedModelUtil; other types compare as 0.
      return MsGeneratedModelUtil.getDisplayOrder(this, (MsKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Asks the parent table for its database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MsSchema getSchema() {
      MsTable parent = getParent();
      // Asks the parent table for its schema.
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A key owns no families.
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // Only an empty list replacing an empty list returns early; any other call marks the key
      // modified.
      if (value.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(value);
    }

    @Override
    public void setColNames(String... value) {
      // Wraps the array and goes through the list setter.
      setColNames(Arrays.asList(value));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // eq handles null.
      if(MsGeneratedModelUtil.eq(getComment(), value)) return;
      modifying(true);
      getDelegate().setComment(value);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean value) {
      // Deferrable is compared and then stored in the delegate's packed byte.
      if(isDeferrable() == value) return;
      modifying(true);
      getDelegate().setDeferrable(value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      if(isInitiallyDeferred() == value) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(value);
    }

    @Override
    public @NotNull String getName() {
      // The name comes through getNameImpl.
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if(getName().equals(value)) return;
      // The old name part is captured before the write and reported afterwards through
      // handleRename.
      var old = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      MsGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if(isNameQuoted() == value) return;
      // Quoting changes the name part and follows the same rename steps.
      var old = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      MsGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if(isNameScripted() == value) return;
      // Scripted status changes the name part and is reported as a rename.
      var old = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      MsGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameSurrogate() {
      // Read straight from the delegate.
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Surrogate status marks a modification but reports no rename.
      if(isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if(isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public boolean isPrimary() {
      return getDelegate().isPrimary();
    }

    @Override
    public void setPrimary(boolean value) {
      // Primary is compared and then stored in bit 0 of the delegate's packed byte.
      if(isPrimary() == value) return;
      modifying(true);
      getDelegate().setPrimary(value);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      // Resolves the underlying index reference through BasicMetaUtils, using the reference
      // MsGeneratedModelUtil supplies.
      return BasicMetaUtils.resolve(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public @Nullable BasicReference getUnderlyingIndexRef() {
      // The reference itself comes from MsGeneratedModelUtil, as in the light key.
      return MsGeneratedModelUtil.getUnderlyingIndexRef(this);
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicModIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference value) {
      // Left entirely to MsGeneratedModelUtil, with no simplify, comparison or modification here,
      // unlike the reference setters that store into the delegate.
      MsGeneratedModelUtil.setUnderlyingIndexRef(this, value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart old) {
      // Rename handling for a key is left to MsGeneratedModelUtil.
      MsGeneratedModelUtil.handleRename(this, old);
    }
  }

  /**
   * The live foreign key of a table. Its properties live in a LightForeignKey delegate, it holds
   * no children, and its parent is the Table that owns its family. The referenced-table reference
   * is simplified and compared before it is stored; the referenced key and disabled go through
   * MsGeneratedModelUtil.
   */
  static final class ForeignKey extends BaseRegularElement<MsForeignKey> implements MsForeignKey {
    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long value) {
      // A plain == test for the id.
      if (getObjectId() == value) return;
      modifying(true);
      getDelegate().setObjectId(value);
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date value) {
      // eq compares the nullable dates.
      if (MsGeneratedModelUtil.eq(getCreatedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(value);
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date value) {
      if (MsGeneratedModelUtil.eq(getModifiedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(value);
    }

    @Override
    public @NotNull List<NameValueType> getExtendedProperties() {
      return getDelegate().getExtendedProperties();
    }

    @Override
    public void setExtendedProperties(@NotNull List<NameValueType> value) {
      // eq compares the lists.
      if (MsGeneratedModelUtil.eq(getExtendedProperties(), value)) return;
      modifying(true);
      getDelegate().setExtendedProperties(value);
    }

    private ForeignKey(@NotNull BaseFamily<ForeignKey> parentFamily, int entityId) {
      // Private, so foreign keys are created only by the table's family.
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the foreign-key family is always the Table that created it.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      // Looks for a major object among the parents.
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<ForeignKey> getParentFamily() {
      // Narrows the base family to the naming family the table created.
      return (BaseNamingFamily<ForeignKey>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export is left to the delegate.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import runs the foreign-key meta's deserializer on the wrapper.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children by kind come from MsGeneratedModelUtil.
      return MsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A foreign key has no children.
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
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if(!(other instanceof MsForeignKey)) {
        return 0;
      }
      // Only two foreign keys reach MsGeneratedModelUtil; other types compare as 0.
      return MsGeneratedModelUtil.getDisplayOrder(this, (MsForeignKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      // Disabled has no stored field on either layer; MsGeneratedModelUtil reads it.
      return MsGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      // Left entirely to MsGeneratedModelUtil, with no comparison here.
      MsGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Asks the parent table for its database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MsSchema getSchema() {
      MsTable table = getParent();
      // Asks the parent table for its schema.
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A foreign key owns no families.
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only an empty list replacing an empty list returns early; any other call marks the foreign
      // key modified.
      if(colNames.isEmpty() && getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Wraps the array and goes through the list setter.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles null.
      if(MsGeneratedModelUtil.eq(getComment(), comment)) {
        return;
      }
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      // Deferrable is compared and then stored in bit 7 of the delegate's short.
      if(isDeferrable() == deferrable) {
        return;
      }
      modifying(true);
      getDelegate().setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      // Initially deferred is compared and then stored in bit 6.
      if(isInitiallyDeferred() == initiallyDeferred) {
        return;
      }
      modifying(true);
      getDelegate().setInitiallyDeferred(initiallyDeferred);
    }

    @Override
    public @NotNull String getName() {
      // The name comes through getNameImpl.
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if(getName().equals(name)) {
        return;
      }
      // The old name part is computed before the write and passed to handleRename afterwards.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if(isNameQuoted() == nameQuoted) {
        return;
      }
      // Quoting changes the name part and follows the same rename steps.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if(isNameScripted() == nameScripted) {
        return;
      }
      // Scripted status changes the name part and is reported as a rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      // Read straight from the delegate.
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate status marks a modification but reports no rename.
      if(isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return getDelegate().getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // Cascade rules are never null, so equals is called on the current rule directly.
      if(getOnDelete().equals(onDelete)) {
        return;
      }
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      // Same comparison for the update rule, which the delegate keeps in bits 0 to 2.
      if(getOnUpdate().equals(onUpdate)) {
        return;
      }
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Outdated is compared and then stored in bit 8.
      if(isOutdated() == outdated) {
        return;
      }
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      return getDelegate().getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Only an empty list replacing an empty list returns early; any other call marks the foreign
      // key modified.
      if(refColNames.isEmpty() && getRefColNames().isEmpty()) {
        return;
      }
      modifying(true);
      getDelegate().setRefColNames(refColNames);
    }

    @Override
    public void setRefColNames(String... refColNames) {
      // Wraps the array and goes through the list setter.
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @Nullable BasicModKey getRefKey() {
      // Resolves the referenced-key reference through BasicMetaUtils and casts the result to
      // BasicModKey.
      return (BasicModKey)BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public @Nullable BasicReference getRefKeyRef() {
      // The referenced-key reference comes from MsGeneratedModelUtil, as in the light class.
      return MsGeneratedModelUtil.getRefKeyRef(this);
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference ref) {
      // Storing and any change tracking are left entirely to MsGeneratedModelUtil, unlike the
      // reference table setter below.
      MsGeneratedModelUtil.setRefKeyRef(this, ref);
    }

    @Override
    public @Nullable MsTable getRefTable() {
      // Resolves the stored referenced-table reference through BasicMetaUtils.
      return BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public @Nullable BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MsTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference ref) {
      // The reference is simplified first, so one that simplifies to the stored reference causes
      // no modification.
      ref = BasicMetaUtils.simplify(this, REF_TABLE_REF, ref);
      if(Objects.equals(ref, getRefTableRef())) {
        return;
      }
      modifying(true);
      getDelegate().setRefTableRef(ref);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Rename handling for a foreign key is left to MsGeneratedModelUtil.
      MsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * The live check constraint of a table. Its properties live in a LightCheck delegate, it holds
   * no children, and its parent is the Table that owns its family. Setters compare before marking
   * a modification, while disabled goes through MsGeneratedModelUtil.
   */
  static final class Check extends BaseRegularElement<MsCheck> implements MsCheck {
    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long value) {
      // A plain == test for the id.
      if (getObjectId() == value) return;
      modifying(true);
      getDelegate().setObjectId(value);
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date value) {
      // eq compares the nullable dates.
      if (MsGeneratedModelUtil.eq(getCreatedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(value);
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date value) {
      if (MsGeneratedModelUtil.eq(getModifiedTimestamp(), value)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(value);
    }

    @Override
    public @NotNull List<NameValueType> getExtendedProperties() {
      return getDelegate().getExtendedProperties();
    }

    @Override
    public void setExtendedProperties(@NotNull List<NameValueType> value) {
      // eq compares the lists.
      if (MsGeneratedModelUtil.eq(getExtendedProperties(), value)) return;
      modifying(true);
      getDelegate().setExtendedProperties(value);
    }

    private Check(@NotNull BaseFamily<Check> parentFamily, int entityId) {
      // Private, so checks are created only by the table's check family.
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the check family is always the Table that created it.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      // Looks for a major object among the parents.
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Check> getParentFamily() {
      // Narrows the base family to the naming family the table created.
      return (BaseNamingFamily<Check>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export is left to the delegate.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import runs the check meta's deserializer on the wrapper.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      // Children by kind come from MsGeneratedModelUtil.
      return MsGeneratedModelUtil.getDasChildren(this, objectKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A check has no children.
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
      return MsGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MsGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MsGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement another) {
      // Other element types compare as 0; two checks go to MsGeneratedModelUtil.
      return (another instanceof MsCheck) ? MsGeneratedModelUtil.getDisplayOrder(this, (MsCheck)another) : 0;
    }

    @Override
    public @NotNull String identity(boolean ignoreNameSurrogate, boolean toRealPath, boolean ignoreQuotation) {
      // The three flags are passed to MsGeneratedModelUtil.identity in the same positions as for
      // every other element; only the parameter names differ here.
      return MsGeneratedModelUtil.identity(this, ignoreNameSurrogate, toRealPath, ignoreQuotation);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      // Disabled has no stored field on either layer; MsGeneratedModelUtil reads it.
      return MsGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      // Left entirely to MsGeneratedModelUtil, with no comparison here.
      MsGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return MsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();

      // Asks the parent table for its database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MsSchema getSchema() {
      MsTable table = getParent();

      // Asks the parent table for its schema.
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A check owns no families.
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // Only an empty list replacing an empty list returns early; any other call marks the check
      // modified.
      if (value.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(value);
    }

    @Override
    public void setColNames(String... value) {
      // Wraps the array and goes through the list setter.
      setColNames(Arrays.asList(value));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles null.
      if (MsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean value) {
      // Deferrable is compared and then stored in bit 1 of the delegate's packed byte.
      if (isDeferrable() == value) return;
      modifying(true);
      getDelegate().setDeferrable(value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      // Initially deferred is compared and then stored in bit 0.
      if (isInitiallyDeferred() == value) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(value);
    }

    @Override
    public @NotNull String getName() {
      // The name comes through getNameImpl.
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newName) {
      if (getName().equals(newName)) return;
      // The old name part is computed before the write and passed to handleRename afterwards.
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(newName);
      MsGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes the name part and follows the same rename steps.
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MsGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted status changes the name part and is reported as a rename.
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MsGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameSurrogate() {
      // Read straight from the delegate.
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate status marks a modification but reports no rename.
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
      // Outdated is compared and then stored in bit 2 of the delegate's packed byte.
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
      // eq compares the nullable predicates, so clearing an absent predicate is not a change.
      if (MsGeneratedModelUtil.eq(getPredicate(), predicate)) return;
      modifying(true);
      getDelegate().setPredicate(predicate);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Rename handling for a check is left to MsGeneratedModelUtil.
      MsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      // Every check reports the check kind, matching the kind its meta was built with.
      return ObjectKind.CHECK;
    }
  }

}
