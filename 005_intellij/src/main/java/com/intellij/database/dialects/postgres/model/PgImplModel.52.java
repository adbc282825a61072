package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgRoleGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Binds the Postgres dialect to the root meta object and to the constructor used to create
   * models.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;
    /**
     * Packs three root properties into one byte, all starting at their defaults: a boolean in bit
     * 4 (mask 0x10), a nullable enum in bits 2-3 (mask 0x0C) and another nullable enum in bits 0-1
     * (mask 0x03). The masks must not overlap, or one setter would overwrite another property.
     */
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x0010) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0x000C) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x0003));

    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * A root holds databases, roles and tablespaces as its child kinds.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
      LightDatabase.META,
      LightRole.META,
      LightTablespace.META
    });

    static final class LightRole extends BaseModel.LightBaseRegularElement implements PgRole {

      // Only properties that differ from their defaults are exported.
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        boolean bypassRls = isBypassRls();
        if (bypassRls) consumer.accept("BypassRls", PropertyConverter.export(bypassRls));
        boolean canLogin = isCanLogin();
        if (canLogin) consumer.accept("CanLogin", PropertyConverter.export(canLogin));
        String comment = getComment();
        if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
        List<String> config = getConfig();
        // An empty list is the default; import restores Collections.emptyList() when the key is
        // absent.
        if (!config.isEmpty()) consumer.accept("Config", PropertyConverter.exportListOfString(config));
        long connectionLimit = getConnectionLimit();
        // -1 is the default limit, so only other values are written; the import fallback restores
        // -1 when the key is missing.
        if (connectionLimit != -1L) consumer.accept("ConnectionLimit", PropertyConverter.export(connectionLimit));
        boolean createDb = isCreateDb();
        if (createDb) consumer.accept("CreateDb", PropertyConverter.export(createDb));
        boolean createRole = isCreateRole();
        if (createRole) consumer.accept("CreateRole", PropertyConverter.export(createRole));
        boolean inherit = isInherit();
        // Inherit defaults to true, so unlike the other flags it is written only when false.
        if (!inherit) consumer.accept("Inherit", PropertyConverter.export(inherit));
        String name = getName();
        // NO_NAME is the default name and is left out, so an unnamed role comes back as NO_NAME on
        // import.
        if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        long objectId = getObjectId();
        // Long.MIN_VALUE marks an object id that was never set and is not exported.
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        boolean replication = isReplication();
        if (replication) consumer.accept("Replication", PropertyConverter.export(replication));
        List<PgRoleGrant> roleGrants = getRoleGrants();
        if (!roleGrants.isEmpty()) consumer.accept("RoleGrants", PgGPlumBasePropertyConverter.exportListOfPgRoleGrant(roleGrants));
        boolean superRole = isSuperRole();
        if (superRole) consumer.accept("SuperRole", PropertyConverter.export(superRole));
        String validUntil = getValidUntil();
        if (validUntil != null) consumer.accept("ValidUntil", PropertyConverter.export(validUntil));
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        // Delegates to the static form so META can use the same code to fill a newly created role.
        importProperties(this, _properties);
      }

      /**
       * Missing keys yield null from the getter and fall back to the defaults below, so an empty
       * getter produces a role in its default state.
       */
      static void importProperties(@NotNull PgRole _obj, @NotNull NameValueGetter<String> _properties) {
        String bypassRls = _properties.get("BypassRls");
        String canLogin = _properties.get("CanLogin");
        String comment = _properties.get("Comment");
        String config = _properties.get("Config");
        String connectionLimit = _properties.get("ConnectionLimit");
        String createDb = _properties.get("CreateDb");
        String createRole = _properties.get("CreateRole");
        String inherit = _properties.get("Inherit");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String objectId = _properties.get("ObjectId");
        String outdated = _properties.get("Outdated");
        String replication = _properties.get("Replication");
        String roleGrants = _properties.get("RoleGrants");
        String superRole = _properties.get("SuperRole");
        String validUntil = _properties.get("ValidUntil");
        // Every setter runs even when its key is absent, so an import resets missing properties to
        // defaults rather than keeping earlier values. These fallbacks must equal the skip
        // conditions in exportProperties and the defaults in _PROPERTIES, or a value equal to one
        // default but not the other would change on a round trip.
        _obj.setBypassRls(bypassRls != null ? PropertyConverter.importBoolean(bypassRls) : false);
        _obj.setCanLogin(canLogin != null ? PropertyConverter.importBoolean(canLogin) : false);
        _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
        _obj.setConfig(config != null ? PropertyConverter.importListOfString(config) : Collections.emptyList());
        _obj.setConnectionLimit(connectionLimit != null ? PropertyConverter.importLong(connectionLimit) : -1L);
        _obj.setCreateDb(createDb != null ? PropertyConverter.importBoolean(createDb) : false);
        _obj.setCreateRole(createRole != null ? PropertyConverter.importBoolean(createRole) : false);
        _obj.setInherit(inherit != null ? PropertyConverter.importBoolean(inherit) : true);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setReplication(replication != null ? PropertyConverter.importBoolean(replication) : false);
        _obj.setRoleGrants(roleGrants != null ? PgGPlumBasePropertyConverter.importListOfPgRoleGrant(roleGrants) : Collections.emptyList());
        _obj.setSuperRole(superRole != null ? PropertyConverter.importBoolean(superRole) : false);
        _obj.setValidUntil(validUntil != null ? PropertyConverter.importString(validUntil) : null);
      }

      /**
       * The defaults here mirror the export skip conditions and import fallbacks, for example -1L
       * for the connection limit and true for Inherit.
       */
      static final BasicMetaProperty<PgRole, ?>[] _PROPERTIES = {
        new BasicMetaProperty<>(LightRole.BYPASS_RLS, false, PgRole::isBypassRls, PgRole::setBypassRls, 0),
        new BasicMetaProperty<>(LightRole.CAN_LOGIN, false, PgGPlumBaseRole::isCanLogin, PgGPlumBaseRole::setCanLogin, 0),
        new BasicMetaProperty<>(LightRole.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
        new BasicMetaProperty<>(LightRole.CONFIG, Collections.emptyList(), PgBaseRole::getConfig, (role, value) -> ((PgBaseRole) role).setConfig((List) value), 0),
        new BasicMetaProperty<>(LightRole.CONNECTION_LIMIT, -1L, PgBaseRole::getConnectionLimit, PgBaseRole::setConnectionLimit, 0),
        new BasicMetaProperty<>(LightRole.CREATE_DB, false, PgBaseRole::isCreateDb, PgBaseRole::setCreateDb, 0),
        new BasicMetaProperty<>(LightRole.CREATE_ROLE, false, PgGPlumBaseRole::isCreateRole, PgGPlumBaseRole::setCreateRole, 0),
        new BasicMetaProperty<>(LightRole.INHERIT, true, PgGPlumBaseRole::isInherit, PgGPlumBaseRole::setInherit, 0),
        new BasicMetaProperty<>(LightRole.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(LightRole.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(LightRole.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(LightRole.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(LightRole.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
        new BasicMetaProperty<>(LightRole.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(LightRole.REPLICATION, false, PgRole::isReplication, PgRole::setReplication, 0),
        new BasicMetaProperty<>(LightRole.ROLE_GRANTS, Collections.emptyList(), PgGPlumBaseRole::getRoleGrants, (role, value) -> ((PgGPlumBaseRole) role).setRoleGrants((List) value), 1),
        new BasicMetaProperty<>(LightRole.SUPER_ROLE, false, PgBaseRole::isSuperRole, PgBaseRole::setSuperRole, 0),
        new BasicMetaProperty<>(LightRole.VALID_UNTIL, null, PgBaseRole::getValidUntil, PgBaseRole::setValidUntil, 0)
      };
      static final BasicMetaProperty<PgRole, ?>[] _REFERENCES = null;
      /**
       * A role has no child kinds, so the children array is null.
       */
      static BasicMetaObject<PgRole> META = new BasicMetaObject<>(ObjectKind.ROLE, PgRole.class, LightRole::new, LightRole::importProperties, LightRole._PROPERTIES, LightRole._REFERENCES, null);

      @Override
      @NotNull
      public BasicMetaObject<PgRole> getMetaObject() { return META; }
    }

    static final class LightTablespace extends LightBaseRegularElement implements PgTablespace {
      static BasicMetaObject<PgTablespace> META = new BasicMetaObject<>(ObjectKind.TABLESPACE, PgTablespace.class, LightTablespace::new, LightTablespace::importProperties, _PROPERTIES, _REFERENCES, null);

      LightTablespace(@NotNull BasicMetaObject<PgTablespace> meta) {
        super();
        // The check runs only with assertions enabled; otherwise a different meta is accepted
        // silently, because the argument is not stored.
        assert META == meta : "Invalid meta passed";
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingIdentifyingFamily<PgTablespace> getParentFamily() {
        return null;
      }
      
      @Override
      public BasicSchema getSchema() {
        return null;
      }

      /**
       * Holds the value passed to setStoredHashCode; it stays 0 until that is called.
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
      @Nullable
      public String getRealName() { return PgGeneratedModelUtil.getRealName(this); }

      @Override
      @Nullable
      public String getNaturalName() { return PgGeneratedModelUtil.getNaturalName(this); }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        @NotNull Iterable<? extends BasicElement> result = PgGeneratedModelUtil.getPredecessors(this);
        return result;
      }

      @Override
      public boolean isElementSurrogate() { return PgGeneratedModelUtil.isElementSurrogate(this); }

      @Override
      public int getDisplayOrder(@NotNull BasicElement other) {
        // Elements of any other kind count as equal in display order.
        if (!(other instanceof PgTablespace)) return 0;
        return PgGeneratedModelUtil.getDisplayOrder(this, (PgTablespace)other);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        @NotNull String result = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        return result;
      }

      @Override
      @NotNull
      public String getDisplayName() {
        @NotNull String result = PgGeneratedModelUtil.getDisplayName(this);
        return result;
      }

      @Override
      public boolean isAutoCreated() {
        return PgGeneratedModelUtil.getAutoCreated(this);
      }

      // Bits: 0 = outdated, 1 = name quoted, 2 = name scripted, 3 = name surrogate.
      private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x0008) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x0004) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x0002) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x0001));
      @Nullable
      private String myComment = null;

      @Override
      @Nullable
      public String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        // Runs before the field changes, so a frozen element is checked before it can be modified.
        // Every setter in this class follows the same order.
        checkFrozen();
        // Null stays allowed here; setName below uses the non-null deduplicate.
        myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
      }

      @Nullable
      private String myLocation = null;

      @Override
      @Nullable
      public String getLocation() {
        return myLocation;
      }

      @Override
      public void setLocation(@Nullable String location) {
        checkFrozen();
        myLocation = PgGeneratedModelUtil.deduplicateNullable(location);
      }

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @NotNull
      public String getName() { return myName; }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        myName = PgGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x0002)); }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        // Changes only bit 1 under mask 0x0002 and leaves the other flags as they are. The result
        // is cast back because applyCompact works on a wider type.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 0x0002);
      }

      @Override
      public boolean isNameScripted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x0004)); }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        // Writes bit 2 under mask 0x0004; the other bits stay unchanged.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 0x0004);
      }

      @Override
      public boolean isNameSurrogate() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x0008)); }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        // Writes bit 3 under mask 0x0008; the other bits stay unchanged.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 0x0008);
      }

      /**
       * Long.MIN_VALUE means no object id has been set.
       */
      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() {
        return myObjectId;
      }

      @Override
      public void setObjectId(long objectId) {
        checkFrozen();
        myObjectId = objectId;
      }

      @NotNull
      private List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());

      @Override
      @NotNull
      public List<String> getOptions() { return myOptions; }

      @Override
      public void setOptions(@Nullable List<String> options) {
        checkFrozen();
        myOptions = PgGeneratedModelUtil.immutable(options);
      }

      @Override
      public void setOptions(String... options) { setOptions(Arrays.asList(options)); }

      @Override
      public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x0001)); }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        // Writes bit 0 under mask 0x0001; the other bits stay unchanged.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 0x0001);
      }

      /**
       * Starts at 0 until a state number is assigned.
       */
      private long myStateNumber = 0L;

      @Override
      public long getStateNumber() {
        return myStateNumber;
      }

      @Override
      public void setStateNumber(long stateNumber) {
        checkFrozen();
        myStateNumber = stateNumber;
      }

      @Override
      @Nullable
      public PgRole getOwner() { return null; }

      @Override
      @Nullable
      public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() { return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef()); }

      private BasicReference myOwner = null;
    }
  }
}
