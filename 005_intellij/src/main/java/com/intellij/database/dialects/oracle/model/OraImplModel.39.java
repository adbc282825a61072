package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model implementation; each nested Light* class is one object kind, nested by parent-child
 * position (root, schema, table, key).
 */
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Model-wide descriptor binding Oracle to the root descriptor and the constructor used to build
   * new models.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends LightBaseRoot implements OraRoot {
    // Split-inlined flag, a nullable enum and the tenant category packed into one byte
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
        | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));
    /**
     * The root has no reference properties, so this stays null.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Children listed here are the kinds a root may hold directly: schemas, tablespaces and users.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[] {LightSchema.META, LightTablespace.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      
      @Nullable
      private Date myCreatedTimestamp = null;

      @Nullable
      private Date myModifiedTimestamp = null;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE is the "no object id" sentinel, the same one keys use in export and import.
       */
      private long myObjectId = Long.MIN_VALUE;
      /**
       * Schemas have no reference properties.
       */
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularElement implements OraTable {
        
        @Nullable
        private Date myCreatedTimestamp = null;

        @Nullable
        private Date myModifiedTimestamp = null;

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        /**
         * Key (constraint) node: scalar flags live in one packed byte, timestamps, name and object
         * id in fields, and column names and comment go through OraGeneratedModelUtil.
         */
        static final class LightKey extends LightBaseRegularElement implements OraKey {
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Null check for the @NotNull parameter runs before the type test.
            if (other == null) $$$reportNull$$$0(2);
            // Anything that is not an OraKey sorts as equal (0) to this key.
            if (!(other instanceof OraKey)) return 0;
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraKey)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) $$$reportNull$$$0(3);
            return s;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = OraGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(4);
            return displayName;
          }

          @Override
          @NotNull
          public List<String> getColNames() {
            List col = OraGeneratedModelUtil.getColNames(this);
            if (col == null) $$$reportNull$$$0(5);
            return col;
          }

          @Override
          public void setColNames(@NotNull List<String> colNames) {
            if (colNames == null) $$$reportNull$$$0(6);
            OraGeneratedModelUtil.setColNames(this, colNames);
          }

          /**
           * Varargs form delegates to the list form; Arrays.asList wraps the array as a fixed-size
           * view, and a null array throws NullPointerException there.
           */
          @Override
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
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

          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          // Eight boolean flags packed into one byte, one bit each
          private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          
          /**
           * The field initialisers, the defaults in _PROPERTIES and the fallbacks in
           * importProperties must agree, or export would drop values that import then restores
           * wrongly.
           */
          @Nullable
          private Date myCreatedTimestamp = null;
          @Override
          @Nullable
          public Date getCreatedTimestamp() {
            return myCreatedTimestamp;
          }

          @Override
          public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            checkFrozen();
            myCreatedTimestamp = createdTimestamp;
          }

          @Override
          public boolean isDeferrable() {
            // Each getter and its setter must use the same shift and mask pair; here bit 3 (mask
            // 8) is Deferrable.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            checkFrozen();
            // The result is cast back to byte, so the layout must stay within eight bits.
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 3, 8);
          }

          /**
           * Bit layout of _compact0: 0 Primary, 1 Disabled, 2 InitiallyDeferred, 3 Deferrable, 4
           * Outdated, 5 NameQuoted, 6 NameScripted, 7 NameSurrogate. Example: only Primary and
           * Deferrable set gives 1 | 8 = 9.
           */
          @Override
          public boolean isDisabled() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setDisabled(boolean disabled) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(disabled), 1, 2);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 2, 4);
          }

          
          @Nullable
          private Date myModifiedTimestamp = null;
          @Override
          @Nullable
          public Date getModifiedTimestamp() {
            return myModifiedTimestamp;
          }

          @Override
          public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
            checkFrozen();
            myModifiedTimestamp = modifiedTimestamp;
          }

          
          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Every stored name, including the initial NO_NAME, goes through deduplicate.
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64);
          }

          @Override
          public boolean isNameSurrogate() {
            // Bit 7 is the byte's sign bit: with only NameSurrogate set the byte holds -128, so
            // the mask pair is what keeps this flag apart from the others.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
          }

          
          /**
           * Long.MIN_VALUE means "no object id"; export skips it and import falls back to it.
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
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
          }

          @Override
          public boolean isPrimary() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setPrimary(boolean primary) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(primary), 0, 1);
          }

          @Override
          public boolean hasChildren() {
            // Keys are leaves: no children, and META passes null as the child list.
            return false;
          }
          /**
           * Writes only values that differ from their defaults (false, null, NO_NAME,
           * Long.MIN_VALUE), so a key with all defaults exports just its reference.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(9);

            Date createdTimestamp = getCreatedTimestamp();
            if (createdTimestamp != null) {
              consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
            }
            boolean deferrable = isDeferrable();
            if (deferrable) {
              consumer.accept("Deferrable", PropertyConverter.export(deferrable));
            }
            boolean disabled = isDisabled();
            if (disabled) {
              consumer.accept("Disabled", PropertyConverter.export(disabled));
            }
            boolean initiallyDeferred = isInitiallyDeferred();
            if (initiallyDeferred) {
              consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
            }
            Date modifiedTimestamp = getModifiedTimestamp();
            if (modifiedTimestamp != null) {
              consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
            }
            String name = getName();
            // NO_NAME is treated as absent, matching the import fallback.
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
            boolean primary = isPrimary();
            if (primary) {
              consumer.accept("Primary", PropertyConverter.export(primary));
            }

            // The reference goes out last, under the UNDERLYING_INDEX_REF key, through the shared
            // reference importer.
            BasicReference underlyingIndex = getUnderlyingIndexRef();
            OraGeneratedModelUtil.refImporter().exportReference(underlyingIndex, UNDERLYING_INDEX_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(10);
            importProperties(this, _properties);
          }
          /**
           * Static so the descriptor can call it on any OraKey. Every property is set, so a name
           * missing from _properties resets that property to its default instead of keeping the
           * old value.
           */
          static void importProperties(@NotNull OraKey _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) $$$reportNull$$$0(11);
            if (_properties == null) $$$reportNull$$$0(12);

            // All values are read before any setter runs.
            String createdTimestamp = _properties.get("CreatedTimestamp");
            String deferrable = _properties.get("Deferrable");
            String disabled = _properties.get("Disabled");
            String initiallyDeferred = _properties.get("InitiallyDeferred");
            String modifiedTimestamp = _properties.get("ModifiedTimestamp");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String primary = _properties.get("Primary");

            _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
            _obj.setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
            _obj.setDisabled(disabled != null ? PropertyConverter.importBoolean(disabled) : false);
            _obj.setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
            _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false );
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false );
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false );
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE );
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false );
            _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false );

            // The reference is imported after the scalar properties, through the same importer and
            // key name that export uses.
            _obj.setUnderlyingIndexRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), UNDERLYING_INDEX_REF, _properties));
          }

          /**
           * Descriptor table: name constant, default value, getter, setter and a trailing int per
           * property. Entries run alphabetically by name; the defaults must match the field
           * initialisers and the import fallbacks.
           */
          static final BasicMetaProperty<OraKey, ?>[] _PROPERTIES = {new BasicMetaProperty<>(LightKey.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (given0, given1) -> ((BasicModColumniation)given0).setColNames((List<String>)given1), 2), new BasicMetaProperty<>(LightKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(LightKey.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1), new BasicMetaProperty<>(LightKey.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0), new BasicMetaProperty<>(LightKey.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 0), new BasicMetaProperty<>(LightKey.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0), new BasicMetaProperty<>(LightKey.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1), new BasicMetaProperty<>(LightKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(LightKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(LightKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(LightKey.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1), new BasicMetaProperty<>(LightKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), new BasicMetaProperty<>(LightKey.PRIMARY, false, BasicKey::isPrimary, BasicModKey::setPrimary, 0)};
          /**
           * The only reference property of a key is its underlying index reference.
           */
          static final BasicMetaProperty<OraKey, ?>[] _REFERENCES = {new BasicMetaReference<>(LightKey.UNDERLYING_INDEX_REF, BasicKey::getUnderlyingIndexRef, BasicModKey::setUnderlyingIndexRef, 1)};

          /**
           * Key descriptor; null children because keys hold none.
           */
          static BasicMetaObject<OraKey> META = new BasicMetaObject<>(ObjectKind.KEY, OraKey.class, LightKey::new, LightKey::importProperties, LightKey._PROPERTIES, LightKey._REFERENCES, null);

          private BasicReference myUnderlyingIndex = null;

          @Override
          @Nullable
          public OraIndex getUnderlyingIndex() {
            return null;
          }

          @Override
          @Nullable
          public BasicReference getUnderlyingIndexRef() {
            return myUnderlyingIndex;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends OraIndex> getUnderlyingIndexRefInfo() {
            // Wraps the current reference (possibly null) together with this key and the property
            // it belongs to.
            return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
          }

          @Override
          public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
            myUnderlyingIndex = ref;
          }

          @Override
          @NotNull
          public BasicMetaObject<OraKey> getMetaObject() {
            // Returns the static descriptor shared by all LightKey instances.
            BasicMetaObject object = META;
            if (object == null) $$$reportNull$$$0(13);
            return object;
          }
        }
      }
    }
  }
}
