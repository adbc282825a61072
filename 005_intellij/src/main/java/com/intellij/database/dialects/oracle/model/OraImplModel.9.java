package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * The model meta object ties the Oracle dialect to LightRoot.META and creates models through
   * this class's constructor.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  /**
   * In the root's _compact0, bit 4 holds a boolean, bits 2 and 3 a nullable enum, and bits 0 and 1
   * the tenant category, which starts as SOLID rather than null.
   */
  static final class LightRoot extends LightBaseRoot implements OraRoot {
    // bit-packed boolean and enum property values
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),4,0x00000010) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0x0000000c) |
      PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID),0,0x00000003)
    );
    /**
     * The root declares no reference properties.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Schemas, tablespaces and users are the only kinds listed as direct children of the root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new,
      LightRoot::importProperties, _PROPERTIES, _REFERENCES,
      new BasicMetaObject[] {LightSchema.META, LightTablespace.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      @Nullable private Date myCreatedTimestamp = null;
      @Nullable private Date myModifiedTimestamp = null;
      /**
       * A schema starts like a link: NO_NAME as name, Long.MIN_VALUE as the unset id and null
       * timestamps.
       */
      @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      private long myObjectId = Long.MIN_VALUE;
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightDbLink extends LightBaseRegularElement implements OraDbLink {
        @NotNull
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) $$$reportNull$$$0(2);
          // A link compared with an element of another kind returns 0, so ordering across kinds is
          // left to the caller.
          if (!(other instanceof OraDbLink)) return 0;
          return OraGeneratedModelUtil.getDisplayOrder(this, (OraDbLink) other);
        }
      
        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String s = OraGeneratedModelUtil.identity(this,includingSurrogate,forPath,normalize);
          if (s == null) $$$reportNull$$$0(3);
          return s;
        }
      
        @NotNull
        @Override
        public String getDisplayName() {
          String displayName = OraGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) $$$reportNull$$$0(4);
          return displayName;
        }
      
        /**
         * The comment has no field on this class. Reading and writing go through
         * OraGeneratedModelUtil, which is why only the getter and setter appear here.
         */
        @Nullable
        @Override
        public String getComment() {
          return OraGeneratedModelUtil.getComment(this);
        }
      
        @Override
        public void setComment(@Nullable String comment) {
          OraGeneratedModelUtil.setComment(this,comment);
        }
      
        @Override
        public boolean isAutoCreated() {
          return OraGeneratedModelUtil.getAutoCreated(this);
        }
      
        // bit-packed boolean flags and details level
        private byte _compact0 = (byte)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),7,0x00000080) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),6,0x00000040) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),5,0x00000020) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),4,0x00000010) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),3,0x00000008) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),2,0x00000004) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x00000003)
        );
        @Nullable private String myAuthUserName = null;
        @Nullable
        @Override
        public String getAuthUserName() {
          return myAuthUserName;
        }
      
        @Override
        public void setAuthUserName(@Nullable String authUserName) {
          // The frozen check comes before the assignment. Putting it after would let a frozen
          // element change.
          checkFrozen();
          // Strings pass through deduplicateNullable, and null stays allowed for every optional
          // string property.
          myAuthUserName = OraGeneratedModelUtil.deduplicateNullable(authUserName);
        }
      
        @Nullable private String myAuthUserPassword = null;
        @Nullable
        @Override
        public String getAuthUserPassword() {
          return myAuthUserPassword;
        }
      
        @Override
        public void setAuthUserPassword(@Nullable String authUserPassword) {
          checkFrozen();
          myAuthUserPassword = OraGeneratedModelUtil.deduplicateNullable(authUserPassword);
        }
      
        @Nullable private String myConnectUserName = null;
        @Nullable
        @Override
        public String getConnectUserName() {
          return myConnectUserName;
        }
      
        @Override
        public void setConnectUserName(@Nullable String connectUserName) {
          checkFrozen();
          myConnectUserName = OraGeneratedModelUtil.deduplicateNullable(connectUserName);
        }
      
        @Nullable private String myConnectUserPassword = null;
        @Nullable
        @Override
        public String getConnectUserPassword() {
          return myConnectUserPassword;
        }
      
        @Override
        public void setConnectUserPassword(@Nullable String connectUserPassword) {
          checkFrozen();
          myConnectUserPassword = OraGeneratedModelUtil.deduplicateNullable(connectUserPassword);
        }
      
        @Nullable private Date myCreatedTimestamp = null;
        @Nullable
        @Override
        public Date getCreatedTimestamp() {
          return myCreatedTimestamp;
        }
      
        @Override
        public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
          checkFrozen();
          // The Date is stored as given, so changing that instance later also changes this
          // property without a frozen check.
          myCreatedTimestamp = createdTimestamp;
        }
      
        @Nullable
        @Override
        public Level getDetailsLevel() {
          // Details level takes the two low bits of _compact0 (mask 0x03), so the field has room
          // for four codes, the null code among them. Nothing else may use bits 0 and 1.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 0x00000003), PropertyConverter.T_LEVEL);
        }
      
        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact rewrites only the bits under the mask, so the flags in bits 2 to 7 keep
          // their values.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 0x00000003);
        }
      
        @Nullable private Date myModifiedTimestamp = null;
        @Nullable
        @Override
        public Date getModifiedTimestamp() {
          return myModifiedTimestamp;
        }
      
        @Override
        public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
          checkFrozen();
          myModifiedTimestamp = modifiedTimestamp;
        }
      
        /**
         * NO_NAME is the unset name. Export leaves it out and import falls back to it, keeping the
         * field non-null.
         */
        @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @NotNull
        @Override
        public String getName() {
          // The name is read once into a local, so the null check and the returned value see the
          // same reference.
          String myName = this.myName; if (myName == null) $$$reportNull$$$0(5);
          return myName;
        }
      
        @Override
        public void setName(@NotNull String name) {
          if (name == null) $$$reportNull$$$0(6);
          checkFrozen();
          myName = OraGeneratedModelUtil.deduplicate(name);
        }
      
        /**
         * The flags in _compact0 are bit 7 NameSurrogate (0x80), 6 NameScripted (0x40), 5
         * NameQuoted (0x20), 4 Outdated (0x10), 3 Shared (0x08) and 2 System (0x04). Starting from
         * 0, setNameQuoted(true) then setSystem(true) leaves 0x24. Each getter and setter pair
         * must use the same shift and mask.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x00000020));
        }
      
        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 0x00000020);
        }
      
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x00000040));
        }
      
        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 0x00000040);
        }
      
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x00000080));
        }
      
        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 0x00000080);
        }
      
        /**
         * Long.MIN_VALUE marks an unset id. Export omits it, import restores it when the key is
         * absent, and the ObjectId meta property declares it as the default, so a real id of that
         * value cannot round-trip.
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
      
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x00000010));
        }
      
        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 0x00000010);
        }
      
        @Nullable private String myRemoteDatabaseString = null;
        @Nullable
        @Override
        public String getRemoteDatabaseString() {
          return myRemoteDatabaseString;
        }
      
        @Override
        public void setRemoteDatabaseString(@Nullable String remoteDatabaseString) {
          checkFrozen();
          myRemoteDatabaseString = OraGeneratedModelUtil.deduplicateNullable(remoteDatabaseString);
        }
      
        @Override
        public boolean isShared() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x00000008));
        }
      
        @Override
        public void setShared(boolean shared) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(shared), 3, 0x00000008);
        }
      
        @Override
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x00000004));
        }
      
        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 2, 0x00000004);
        }
      
        /**
         * A DB link is a leaf. Its META is built with no child meta objects, and this must stay
         * false to match.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }
      
        /**
         * Only non-default values are written: nulls, false flags, NO_NAME and Long.MIN_VALUE are
         * skipped. This round-trips only because importProperties maps a missing key back to the
         * same defaults; change both sides together.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) $$$reportNull$$$0(7);
          String authUserName = getAuthUserName();
          if (authUserName != null) consumer.accept("AuthUserName", PropertyConverter.export(authUserName)); 
          String authUserPassword = getAuthUserPassword();
          if (authUserPassword != null) consumer.accept("AuthUserPassword", PropertyConverter.export(authUserPassword)); 
          String connectUserName = getConnectUserName();
          if (connectUserName != null) consumer.accept("ConnectUserName", PropertyConverter.export(connectUserName)); 
          String connectUserPassword = getConnectUserPassword();
          if (connectUserPassword != null) consumer.accept("ConnectUserPassword", PropertyConverter.export(connectUserPassword)); 
          Date createdTimestamp = getCreatedTimestamp();
          if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp)); 
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel)); 
          Date modifiedTimestamp = getModifiedTimestamp();
          if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp)); 
          String name = getName();
          // The null test cannot pass for a getter that reports null results, so only the NO_NAME
          // comparison decides whether Name is written.
          if (name != null && !OraGeneratedModelUtil.eq(name,ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          long objectId = getObjectId();
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          String remoteDatabaseString = getRemoteDatabaseString();
          if (remoteDatabaseString != null) consumer.accept("RemoteDatabaseString", PropertyConverter.export(remoteDatabaseString)); 
          boolean shared = isShared();
          if (shared) consumer.accept("Shared", PropertyConverter.export(shared));
          boolean system = isSystem();
          if (system) consumer.accept("System", PropertyConverter.export(system));
        }
      
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          if (_properties == null) $$$reportNull$$$0(8);
          importProperties(this, _properties);
        }
      
        /**
         * Every setter runs, including for keys the getter lacks, which get the defaults below.
         * Importing into an existing link therefore resets any property missing from the input
         * instead of keeping its current value.
         */
        static void importProperties(@NotNull OraDbLink _obj, @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) $$$reportNull$$$0(9);
          if (_properties == null) $$$reportNull$$$0(10);
          // All values are read before any setter runs, so one failing conversion below leaves the
          // earlier setters applied and the later ones not.
          String authUserName = _properties.get("AuthUserName");
          String authUserPassword = _properties.get("AuthUserPassword");
          String connectUserName = _properties.get("ConnectUserName");
          String connectUserPassword = _properties.get("ConnectUserPassword");
          String createdTimestamp = _properties.get("CreatedTimestamp");
          String detailsLevel = _properties.get("DetailsLevel");
          String modifiedTimestamp = _properties.get("ModifiedTimestamp");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String remoteDatabaseString = _properties.get("RemoteDatabaseString");
          String shared = _properties.get("Shared");
          String system = _properties.get("System");
          _obj.setAuthUserName(authUserName != null ? PropertyConverter.importString(authUserName) : null);
          _obj.setAuthUserPassword(authUserPassword != null ? PropertyConverter.importString(authUserPassword) : null);
          _obj.setConnectUserName(connectUserName != null ? PropertyConverter.importString(connectUserName) : null);
          _obj.setConnectUserPassword(connectUserPassword != null ? PropertyConverter.importString(connectUserPassword) : null);
          _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
          // The name setter rejects null, so a missing Name becomes NO_NAME rather than null.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setRemoteDatabaseString(remoteDatabaseString != null ? PropertyConverter.importString(remoteDatabaseString) : null);
          _obj.setShared(shared != null ? PropertyConverter.importBoolean(shared) : false);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
        }
      
        /**
         * Each default given here must match the field initializer and the import fallback:
         * NO_NAME, false or Long.MIN_VALUE, otherwise a default-valued property would be exported
         * or compared inconsistently.
         */
        static final BasicMetaProperty<OraDbLink, ?>[] _PROPERTIES = new BasicMetaProperty[] {
          new BasicMetaProperty<OraDbLink, String>(AUTH_USER_NAME, null, OraDbLink::getAuthUserName, OraDbLink::setAuthUserName, 0), 
          new BasicMetaProperty<OraDbLink, String>(AUTH_USER_PASSWORD, null, OraDbLink::getAuthUserPassword, OraDbLink::setAuthUserPassword, 0), 
          new BasicMetaProperty<OraDbLink, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), 
          new BasicMetaProperty<OraDbLink, String>(CONNECT_USER_NAME, null, OraDbLink::getConnectUserName, OraDbLink::setConnectUserName, 0), 
          new BasicMetaProperty<OraDbLink, String>(CONNECT_USER_PASSWORD, null, OraDbLink::getConnectUserPassword, OraDbLink::setConnectUserPassword, 0), 
          new BasicMetaProperty<OraDbLink, Date>(CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1), 
          new BasicMetaProperty<OraDbLink, Level>(DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1), 
          new BasicMetaProperty<OraDbLink, Date>(MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1), 
          new BasicMetaProperty<OraDbLink, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), 
          new BasicMetaProperty<OraDbLink, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), 
          new BasicMetaProperty<OraDbLink, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), 
          new BasicMetaProperty<OraDbLink, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), 
          new BasicMetaProperty<OraDbLink, Long>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1), 
          new BasicMetaProperty<OraDbLink, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), 
          new BasicMetaProperty<OraDbLink, String>(REMOTE_DATABASE_STRING, null, OraDbLink::getRemoteDatabaseString, OraDbLink::setRemoteDatabaseString, 0), 
          new BasicMetaProperty<OraDbLink, Boolean>(SHARED, false, OraDbLink::isShared, OraDbLink::setShared, 0), 
          new BasicMetaProperty<OraDbLink, Boolean>(SYSTEM, false, OraDbLink::isSystem, OraDbLink::setSystem, 0), 
        };
        static final BasicMetaProperty<OraDbLink, ?>[] _REFERENCES = null;
        /**
         * The static importProperties is used as the import function, so the meta object can fill
         * any OraDbLink, not only this class. The null child array matches hasChildren() returning
         * false.
         */
        static BasicMetaObject<OraDbLink> META = new BasicMetaObject<>(ObjectKind.DB_LINK, OraDbLink.class, LightDbLink::new, LightDbLink::importProperties, _PROPERTIES, _REFERENCES, null);
      
        @NotNull
        @Override
        public BasicMetaObject<OraDbLink> getMetaObject() {
          // Every instance returns the same static META.
          BasicMetaObject<OraDbLink> object = META; if (object == null) $$$reportNull$$$0(11);
          return object;
        }
      }
    }
  }
}
