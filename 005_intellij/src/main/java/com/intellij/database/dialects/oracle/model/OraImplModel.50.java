package com.intellij.database.dialects.oracle.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLogin;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLogin;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * This binds the Oracle dialect to the root meta object and to the constructor that creates a
   * new model.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(
          Dbms.ORACLE,
          LightRoot.META,
          OraModel.class,
          OraImplModel::new
  );

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {

    // Packed defaults: a boolean flag, a nullable enum and the tenant category
    private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0b10000) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0b1100) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 0b11)
    );
    /**
     * The root declares no references of its own.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    static final class LightUser extends BaseModel.LightBaseRegularElement implements OraUser {

      @Override @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        String s = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        return s;
      }

      @Override @NotNull
      public String getDisplayName() {
        String displayName = OraGeneratedModelUtil.getDisplayName(this);
        return displayName;
      }

      @Override
      @Nullable
      public String getComment() {
        return OraGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        OraGeneratedModelUtil.setComment(this, comment);
      }

      // Packed flags: bit 0 expired, 1 locked, 2 outdated, 3 name quoted, 4 name scripted, 5 name surrogate
      private byte _compact0 = (byte)(
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0b100000) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0b10000) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0b1000) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0b100) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0b10) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0b1)
      );

      @Override
      public boolean isAutoCreated() {
        return OraGeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public boolean isExpired() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0b1));
      }

      @Override
      public void setExpired(boolean expired) {
        // Every plain property setter checks the frozen state before it changes a field, so
        // nothing is mutated once the check rejects the call.
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(expired), 0, 0b1);
      }

      @Override
      public boolean isLocked() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0b10));
      }

      @Override
      public void setLocked(boolean locked) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(locked), 1, 0b10);
      }

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @NotNull
      @Override
      public String getName() {
        String myName = this.myName;
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        // Names are passed through deduplicate so that equal strings across the model can share
        // one instance. The initial NO_NAME value goes through the same path.
        myName = OraGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0b1000));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 0b1000);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0b10000));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 0b10000);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0b100000));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 0b100000);
      }

      /**
       * Long.MIN_VALUE marks an object id that was never set. exportProperties skips it,
       * importProperties restores it when the key is absent, and _PROPERTIES declares it as the
       * default, so all four places must agree.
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
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0b100));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 0b100);
      }


      @Nullable
      private OneTimeString myPassword = null;

      @Nullable
      @Override
      public OneTimeString getPassword() {
        return myPassword;
      }

      @Override
      public void setPassword(@Nullable OneTimeString password) {
        checkFrozen();
        myPassword = password;
      }

      @Nullable
      private String myProfile = null;

      @Nullable
      @Override
      public String getProfile() {
        return myProfile;
      }

      @Override
      public void setProfile(@Nullable String profile) {
        checkFrozen();
        // A null profile stays null and is then left out of the export, while a non-null one is
        // deduplicated like the name.
        myProfile = OraGeneratedModelUtil.deduplicateNullable(profile);
      }

      @Nullable
      @Override
      public OraTablespace getDefaultTablespace() {
        return null;
      }

      @Nullable
      @Override
      public BasicReferenceInfo<? extends OraTablespace> getDefaultTablespaceRefInfo() {
        // The info is built from the stored reference, which stays null until
        // setDefaultTablespaceRef or import assigns one.
        return BasicReferenceInfo.create(this, DEFAULT_TABLESPACE_REF, getDefaultTablespaceRef());
      }

      @Nullable
      private BasicReference myDefaultTablespace = null;

      @Nullable
      @Override
      public BasicReference getDefaultTablespaceRef() {
        return myDefaultTablespace;
      }

      @Override
      public void setDefaultTablespaceRef(@Nullable BasicReference ref) {
        myDefaultTablespace = ref;
      }

      @Nullable
      @Override
      public OraTablespace getTemporaryTablespace() {
        return null;
      }

      @Nullable
      @Override
      public BasicReferenceInfo<? extends OraTablespace> getTemporaryTablespaceRefInfo() {
        return BasicReferenceInfo.create(this, TEMPORARY_TABLESPACE_REF, getTemporaryTablespaceRef());
      }

      @Nullable
      private BasicReference myTemporaryTablespace = null;

      @Nullable
      @Override
      public BasicReference getTemporaryTablespaceRef() {
        return myTemporaryTablespace;
      }

      @Override
      public void setTemporaryTablespaceRef(@Nullable BasicReference ref) {
        myTemporaryTablespace = ref;
      }

      /**
       * A user never reports children, which matches the absence of child kinds in its META.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only non-default values are written, so the output of a fresh user lists no plain
       * properties. The defaults tested here must match the initializers, importProperties and
       * _PROPERTIES, or a default value is lost or invented on reimport.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        boolean expired = isExpired();
        if (expired) {
          consumer.accept("Expired", PropertyConverter.export(expired));
        }
        boolean locked = isLocked();
        if (locked) {
          consumer.accept("Locked", PropertyConverter.export(locked));
        }
        String name = getName();
        // Name is never null because it starts as NO_NAME and setName takes a non-null value. The
        // NO_NAME comparison is what keeps an unnamed user out of the export.
        if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
        long objectId = getObjectId();
        if (objectId != Long.MIN_VALUE) {
          consumer.accept("ObjectId", PropertyConverter.export(objectId));
        }
        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        String profile = getProfile();
        if (profile != null) {
          consumer.accept("Profile", PropertyConverter.export(profile));
        }
        BasicReference defaultTablespace = getDefaultTablespaceRef();
        OraGeneratedModelUtil.refImporter();
        BasicRefImporter.exportReference(defaultTablespace, DEFAULT_TABLESPACE_REF, consumer);
        BasicReference temporaryTablespace = getTemporaryTablespaceRef();
        OraGeneratedModelUtil.refImporter();
        BasicRefImporter.exportReference(temporaryTablespace, TEMPORARY_TABLESPACE_REF, consumer);
      }

      /**
       * This delegates to the static form, which META also uses as its import function for any
       * OraUser.
       */
      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        LightUser.importProperties(this, _properties);
      }

      /**
       * All keys are read before any setter runs, and every absent key resets its property to the
       * same default that exportProperties omits. A value therefore survives an export and import
       * round trip only if it differs from that default, or if it equals it anyway. Password is
       * neither read here nor written by exportProperties.
       */
      static void importProperties(@NotNull OraUser _obj, @NotNull NameValueGetter<String> _properties) {
        String expired = _properties.get("Expired");
        String locked = _properties.get("Locked");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String objectId = _properties.get("ObjectId");
        String outdated = _properties.get("Outdated");
        String profile = _properties.get("Profile");
        _obj.setExpired(expired != null ? PropertyConverter.importBoolean(expired) : false);
        _obj.setLocked(locked != null ? PropertyConverter.importBoolean(locked) : false);
        // A missing Name key falls back to NO_NAME, the same sentinel that exportProperties skips.
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        // A missing ObjectId key gives Long.MIN_VALUE, so an id that was never set stays unset
        // after import.
        _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setProfile(profile != null ? PropertyConverter.importString(profile) : null);
        // Both tablespace references are rebuilt from the same property map through the meta
        // object of the target, so they must use the same keys that exportReference wrote.
        _obj.setDefaultTablespaceRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), DEFAULT_TABLESPACE_REF, _properties));
        _obj.setTemporaryTablespaceRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TEMPORARY_TABLESPACE_REF, _properties));
      }

      /**
       * The default given for each property must equal the field initializer and the fallback used
       * in importProperties. Comment is reached through OraGeneratedModelUtil rather than through
       * a field of this class.
       */
      static final BasicMetaProperty<OraUser, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
              new BasicMetaProperty<>(EXPIRED, false, OraUser::isExpired, OraUser::setExpired, 0),
              new BasicMetaProperty<>(LOCKED, false, OraUser::isLocked, OraUser::setLocked, 0),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(PASSWORD, null, BasicLogin::getPassword, BasicModLogin::setPassword, 0),
              new BasicMetaProperty<>(PROFILE, null, OraUser::getProfile, OraUser::setProfile, 0)
      };
      static final BasicMetaProperty<OraUser, ?>[] _REFERENCES = {
              new BasicMetaReference<>(DEFAULT_TABLESPACE_REF, OraUser::getDefaultTablespaceRef, OraUser::setDefaultTablespaceRef, 0),
              new BasicMetaReference<>(TEMPORARY_TABLESPACE_REF, OraUser::getTemporaryTablespaceRef, OraUser::setTemporaryTablespaceRef, 0)
      };
      /**
       * A user has kind USER, no child kinds (the trailing null) and the two tablespace references
       * as its only references.
       */
      static BasicMetaObject<OraUser> META = new BasicMetaObject<>(ObjectKind.USER, OraUser.class, LightUser::new, LightUser::importProperties, _PROPERTIES, _REFERENCES, null);

      @Override
      @NotNull
      public BasicMetaObject<OraUser> getMetaObject() {
        BasicMetaObject object = META;
        return object;
      }
    }

    /**
     * Schemas, tablespaces and users are the only kinds listed as direct children of the root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[] {
      LightSchema.META, LightTablespace.META, LightUser.META
    });

    @Override
    @NotNull
    public BasicMetaObject<OraRoot> getMetaObject() {
      BasicMetaObject object = META;
      return object;
    }

  }

}
