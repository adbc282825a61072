package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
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
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Ties the model to Dbms.ORACLE, roots it at LightRoot.META, and creates instances through the
   * OraImplModel constructor.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;

    /**
     * Packs three root properties into one byte. Bit 4 (mask 16) holds outdated, bits 2-3 (mask
     * 12) hold detailsLevel, and bits 0-1 (mask 3) hold the tenant category, which starts as SOLID
     * rather than null. Each two-bit field can encode only four values.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                             PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                             PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    /**
     * The root has no reference properties.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * The root's direct children are schemas, tablespaces and users.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                 LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                 new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @Nullable
      private Date myCreatedTimestamp = null;

      @Nullable
      private Date myModifiedTimestamp = null;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private long myObjectId = Long.MIN_VALUE;

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;


      /**
       * A leaf element. hasChildren always returns false and its META has no child meta objects.
       * Identity, display name, comment and autoCreated are delegated to OraGeneratedModelUtil
       * rather than held in fields.
       */
      static final class LightCollectionType extends LightBaseRegularElement implements OraCollectionType {
        @Override
        @NotNull public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull public String getDisplayName() {
          return OraGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * The comment has no field in this class. It is also left out of exportProperties, even
         * though _PROPERTIES lists it.
         */
        @Override
        @Nullable public String getComment() {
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

        // One byte holding nameSurrogate, nameScripted, nameQuoted, outdated, detailsLevel and typeKind
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                                 PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                 PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                 PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                 PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                 PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        @Nullable
        private Date myCreatedTimestamp = null;

        @Override
        @Nullable
        public Date getCreatedTimestamp() {
          return myCreatedTimestamp;
        }

        @Override
        public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
          // checkFrozen runs before the field is written. If it throws, the previous value stays
          // in place. Every setter in this class follows this order.
          checkFrozen();
          myCreatedTimestamp = createdTimestamp;
        }

        @Override
        @Nullable
        public Level getDetailsLevel() {
          // The mask keeps only bits 2-3 and the shift moves them down. For example, _compact0 =
          // 0b0000_1000 gives (8 & 12) >> 2 = 2. That value is the encoded form, which is then
          // mapped back to a Level.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // This is a read-modify-write of the shared byte. Only the bits under mask 12 change, so
          // the other five flags keep their values.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 2, 12);
        }

        @NotNull
        private DasType myElementStoredType = ModelConsts.NO_DAS_TYPE;

        @Override
        @NotNull
        public DasType getElementStoredType() {
          return myElementStoredType;
        }

        @Override
        public void setElementStoredType(@NotNull DasType elementStoredType) {
          checkFrozen();
          myElementStoredType = elementStoredType;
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
          // The name is passed through deduplicate on every set, the same as the field's initial
          // value. Every stored name goes through that call.
          myName = OraGeneratedModelUtil.deduplicate(name);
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
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          // nameSurrogate uses bit 7, the sign bit of a Java byte. A set flag therefore makes
          // _compact0 negative.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
        }

        /**
         * Long.MIN_VALUE marks an unset id. exportProperties skips it and importProperties falls
         * back to it.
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
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
        }

        @Override
        @Nullable
        public OraCollectionTypeKind getTypeKind() {
          // typeKind occupies bits 0-1 (mask 3). Together with null, at most four states fit.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), OraPropertyConverter.T_ORA_COLLECTION_TYPE_KIND);
        }

        @Override
        public void setTypeKind(@Nullable OraCollectionTypeKind typeKind) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(typeKind), 0, 3);
        }

        /**
         * Zero is the default. exportProperties omits it and importProperties restores it when the
         * key is missing.
         */
        private int myUpperBound = 0;

        @Override
        public int getUpperBound() {
          return myUpperBound;
        }

        @Override
        public void setUpperBound(int upperBound) {
          checkFrozen();
          myUpperBound = upperBound;
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written. The defaults tested here must
         * match the fallbacks in importProperties and the defaults in _PROPERTIES. Otherwise a
         * value equal to one side's default would be lost or changed on a round trip. The comment
         * property is not written here.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          Date createdTimestamp = getCreatedTimestamp();
          if (createdTimestamp != null) {
            consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          DasType elementStoredType = getElementStoredType();
          // The null check stays even though the field is declared @NotNull. An element type equal
          // to NO_DAS_TYPE counts as unset and is not exported.
          if (elementStoredType != null && !OraGeneratedModelUtil.eq(elementStoredType, ModelConsts.NO_DAS_TYPE)) {
            consumer.accept("ElementStoredType", PropertyConverter.export(elementStoredType));
          }
          Date modifiedTimestamp = getModifiedTimestamp();
          if (modifiedTimestamp != null) {
            consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
          }
          String name = getName();
          // A name equal to NO_NAME counts as unset, so it is left out of the export.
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
          OraCollectionTypeKind typeKind = getTypeKind();
          if (typeKind != null) {
            consumer.accept("TypeKind", PropertyConverter.export(typeKind));
          }
          int upperBound = getUpperBound();
          if (upperBound != 0) {
            consumer.accept("UpperBound", PropertyConverter.export(upperBound));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Every key is read, and every setter is called even when its key is absent. Absent keys
         * reset the property to its default. Importing into an existing object therefore clears
         * any value the map does not carry.
         */
        static void importProperties(@NotNull OraCollectionType _obj, @NotNull NameValueGetter<String> _properties) {
          String createdTimestamp = _properties.get("CreatedTimestamp");
          String detailsLevel = _properties.get("DetailsLevel");
          String elementStoredType = _properties.get("ElementStoredType");
          String modifiedTimestamp = _properties.get("ModifiedTimestamp");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String typeKind = _properties.get("TypeKind");
          String upperBound = _properties.get("UpperBound");

          _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          // The element itself is passed to importDasType along with the text. Its result depends
          // on more than the string alone.
          _obj.setElementStoredType(elementStoredType != null ? PropertyConverter.importDasType(elementStoredType, _obj) : ModelConsts.NO_DAS_TYPE);
          _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // Long.MIN_VALUE is the "no id" value. Export omits it and import restores it when the
          // key is missing.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setTypeKind(typeKind != null ? OraPropertyConverter.importOraCollectionTypeKind(typeKind) : null);
          _obj.setUpperBound(upperBound != null ? PropertyConverter.importInt(upperBound) : 0);
        }

        /**
         * Entries are in alphabetical order of property name. Each default here must agree with
         * the skip conditions in exportProperties.
         */
        static final BasicMetaProperty<OraCollectionType, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightCollectionType.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightCollectionType.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp,
                                  OraCatalogObject::setCreatedTimestamp, 1),
          new BasicMetaProperty<>(LightCollectionType.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel,
                                  BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightCollectionType.ELEMENT_STORED_TYPE, ModelConsts.NO_DAS_TYPE, OraCollectionTypeBase::getElementStoredType,
                                  OraCollectionTypeBase::setElementStoredType, 0),
          new BasicMetaProperty<>(LightCollectionType.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp,
                                  OraCatalogObject::setModifiedTimestamp, 1),
          new BasicMetaProperty<>(LightCollectionType.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightCollectionType.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted,
                                  0),
          new BasicMetaProperty<>(LightCollectionType.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                  BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightCollectionType.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                  BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightCollectionType.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId,
                                  BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(LightCollectionType.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightCollectionType.TYPE_KIND, null, OraCollectionTypeBase::getTypeKind, OraCollectionTypeBase::setTypeKind,
                                  0),
          new BasicMetaProperty<>(LightCollectionType.UPPER_BOUND, 0, OraCollectionTypeBase::getUpperBound,
                                  OraCollectionTypeBase::setUpperBound, 0),
        };

        static final BasicMetaProperty<OraCollectionType, ?>[] _REFERENCES = null;


        /**
         * A null child array matches hasChildren returning false.
         */
        static BasicMetaObject<OraCollectionType> META =
          new BasicMetaObject<>(ObjectKind.COLLECTION_TYPE, OraCollectionType.class, LightCollectionType::new, LightCollectionType::importProperties,
                                LightCollectionType._PROPERTIES, LightCollectionType._REFERENCES, null);

        @NotNull
        @Override
        public BasicMetaObject<OraCollectionType> getMetaObject() {
          return META;
        }
      }

      static final class LightDbLink extends LightBaseRegularElement implements OraDbLink {
        static BasicMetaObject<OraDbLink> META = new BasicMetaObject<>(ObjectKind.DB_LINK, OraDbLink.class, LightDbLink::new, LightDbLink::importProperties,
                                                                       LightDbLink._PROPERTIES, LightDbLink._REFERENCES, null);

        private int myHashCode;

        LightDbLink(@NotNull BasicMetaObject<OraDbLink> meta) {
          // The constructor accepts only this class's own META. The check runs only when
          // assertions are enabled, so without them a wrong meta passes silently.
          assert LightDbLink.META == meta : "Invalid meta passed";
        }

        /**
         * This element reports no parent, no parent family and no schema, even though its class is
         * declared inside LightSchema.
         */
        @Override
        @Nullable public Schema getParent() {
          return null;
        }

        @Override
        @Nullable public ModNamingFamily<OraDbLink> getParentFamily() {
          return null;
        }

        @Override
        public OraSchema getSchema() {
          return null;
        }

        /**
         * The hash code is stored exactly as the caller gives it. This class never computes it.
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
        @Nullable public String getRealName() {
          return OraGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable public String getNaturalName() {
          return OraGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull public Iterable<? extends BasicElement> getPredecessors() {
          return OraGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return OraGeneratedModelUtil.isElementSurrogate(this);
        }
      }
    }
  }
}
