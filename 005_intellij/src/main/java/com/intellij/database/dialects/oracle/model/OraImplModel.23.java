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
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Ties the Oracle dialect to this model class. The root's meta object is the entry point, and
   * the constructor reference builds new instances.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;

    /**
     * Packs three root properties into one byte. The boolean sits at shift 4 (mask 16, bit 4). The
     * nullable enum sits at shift 2 (mask 12 = 0b1100, two bits, so four codes). The enum sits at
     * shift 0 (mask 3 = 0b11), starting as SOLID. Masks must not overlap, or one setter would
     * clobber another.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    /**
     * null means this element kind declares no reference properties.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * A root holds schemas, tablespaces and users as its direct child kinds, in this order.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                 new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});


    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;


      static final class LightPackage extends BaseModel.LightBaseRegularElement implements OraPackage {
        private int myHashCode;

        private @Nullable Date myModifiedTimestamp = null;

        private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Long.MIN_VALUE stands for an id that has not been set.
         */
        private long myObjectId = Long.MIN_VALUE;

        /**
         * 0 is the default length and is the value omitted on export.
         */
        private int mySourceTextLength = 0;

        static final BasicMetaProperty<OraPackage, ?>[] _REFERENCES = null;


        static final class LightPackageBody extends BaseModel.LightBaseRegularElement implements OraPackageBody {
          @Override
          public boolean hasChildren() { return false; }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              Date test = getCreatedTimestamp();
              if (test != null) {
                consumer.accept("CreatedTimestamp", PropertyConverter.export(test));
              }
            }
            {
              // DependsOnIds is exported only when non-empty; import maps a missing key to an
              // empty set.
              Set<Long> test = getDependsOnIds();
              if (!test.isEmpty()) {
                consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(test));
              }
            }
            {
              // Errors follows the same rule: an empty list is not written, and a missing key
              // becomes an empty list.
              List<SourceError> test = getErrors();
              if (!test.isEmpty()) {
                consumer.accept("Errors", PropertyConverter.exportListOfSourceError(test));
              }
            }
            {
              boolean test = isInvalid();
              // Only true is written; a missing Invalid key is read back as false.
              if (test) {
                consumer.accept("Invalid", PropertyConverter.export(test));
              }
            }
            {
              Date test = getModifiedTimestamp();
              if (test != null) {
                consumer.accept("ModifiedTimestamp", PropertyConverter.export(test));
              }
            }
            {
              boolean test = isObfuscated();
              if (test) {
                consumer.accept("Obfuscated", PropertyConverter.export(test));
              }
            }
            {
              long test = getObjectId();
              // Long.MIN_VALUE is the "no id" marker, so it is never written. Import falls back to
              // the same marker, so the value still round-trips.
              if (test != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(test));
              }
            }
            {
              boolean test = isOutdated();
              if (test) {
                consumer.accept("Outdated", PropertyConverter.export(test));
              }
            }
            {
              int test = getSourceTextLength();
              // A zero length is skipped; import turns a missing key back into 0.
              if (test != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(test));
              }
            }
            {
              boolean test = isWithDebugInfo();
              if (test) {
                consumer.accept("WithDebugInfo", PropertyConverter.export(test));
              }
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) { importProperties(this, _properties); }

          static void importProperties(@NotNull OraPackageBody _obj, @NotNull NameValueGetter<String> _properties) {
            // All keys are read before any setter runs, so the getter sees the incoming set as a
            // whole rather than a half-updated object.
            final String createdTimestamp = _properties.get("CreatedTimestamp");
            final String dependsOnIds = _properties.get("DependsOnIds");
            final String errors = _properties.get("Errors");
            final String invalid = _properties.get("Invalid");
            final String modifiedTimestamp = _properties.get("ModifiedTimestamp");
            final String obfuscated = _properties.get("Obfuscated");
            final String objectId = _properties.get("ObjectId");
            final String outdated = _properties.get("Outdated");
            final String sourceTextLength = _properties.get("SourceTextLength");
            final String withDebugInfo = _properties.get("WithDebugInfo");
            // Every absent key falls back to the same value the field starts with and the meta
            // property lists as default. Because of this, a property skipped on export comes back
            // unchanged.
            _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
            _obj.setDependsOnIds(dependsOnIds != null ? PropertyConverter.importSetOfLong(dependsOnIds) : Collections.emptySet());
            _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
            _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
            _obj.setObfuscated(obfuscated != null ? PropertyConverter.importBoolean(obfuscated) : false);
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            _obj.setWithDebugInfo(withDebugInfo != null ? PropertyConverter.importBoolean(withDebugInfo) : false);
          }

          /**
           * Entries flagged 0x1 are exactly the ones exportProperties writes and importProperties
           * reads; entries flagged 0x2 (comment, name flags, source text) go through neither.
           * Adding a 0x1 property means extending both methods, and its default here must match
           * the fallback used on import.
           */
          static final BasicMetaProperty<OraPackageBody, ?>[] _PROPERTIES = new BasicMetaProperty[] { new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0x2), new BasicMetaProperty<>(CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 0x1), new BasicMetaProperty<>(DEPENDS_ON_IDS, Collections.emptySet(), OraSourceAware::getDependsOnIds, OraSourceAware::setDependsOnIds, 0x1), new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (o, v) -> ((BasicModSourceAware)o).setErrors(v), 0x1), new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 0x1), new BasicMetaProperty<>(MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 0x1), new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0x2), new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0x2), new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0x2), new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0x2), new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 0x1), new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 0x1), new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 0x1), new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 0x2), new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 0x1), new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 0x1), };
          static final BasicMetaProperty<OraPackageBody, ?>[] _REFERENCES = null;

          /**
           * A package body is registered as a BODY with no child kinds; this matches hasChildren
           * always returning false.
           */
          static BasicMetaObject<OraPackageBody> META = new BasicMetaObject<>(ObjectKind.BODY, OraPackageBody.class, LightPackageBody::new, LightPackageBody::importProperties, _PROPERTIES, _REFERENCES, null);

          @Override
          public @NotNull BasicMetaObject<OraPackageBody> getMetaObject() { return META; }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() { return mySourceTextLength; }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            // checkFrozen runs before the write, so if it rejects the call the previous length
            // stays in place.
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() { return myObjectId; }

          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            myObjectId = objectId;
          }

          @Override
          public boolean isWithDebugInfo() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1)); }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withDebugInfo), 0, 1);
          }

          @Override
          public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8)); }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
          }

          @Override
          public boolean isObfuscated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2)); }

          @Override
          public void setObfuscated(boolean obfuscated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(obfuscated), 1, 2);
          }

          @Override
          public void setInvalid(boolean invalid) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 2, 4);
          }

          private @Nullable Date myModifiedTimestamp = null;

          @Override
          public @Nullable Date getModifiedTimestamp() { return myModifiedTimestamp; }

          @Override
          public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
            checkFrozen();
            myModifiedTimestamp = modifiedTimestamp;
          }
        }


        static final class LightPackageCollectionType extends BaseModel.LightBaseRegularElement implements OraPackageCollectionType {
          static BasicMetaObject<OraPackageCollectionType> META = new BasicMetaObject<>(ObjectKind.COLLECTION_TYPE, OraPackageCollectionType.class, LightPackageCollectionType::new, LightPackageCollectionType::importProperties, LightPackageCollectionType._PROPERTIES, LightPackageCollectionType._REFERENCES, null);

          private int myHashCode;

          /**
           * The factory must pass this class's own META. The check runs only when assertions are
           * enabled.
           */
          LightPackageCollectionType(@NotNull BasicMetaObject<OraPackageCollectionType> meta) { assert META == meta : "Invalid meta passed"; }

          @Override
          public @Nullable Package getParent() { return null; }

          @Override
          public @Nullable BasicMajorObject getMajorObject() { return null; }

          @Override
          public @Nullable ModNamingFamily<OraPackageCollectionType> getParentFamily() { return null; }

          @Override
          public OraSchema getSchema() { return null; }

          /**
           * Keeps the hash handed in by the base class so getStoredHashCode can return it without
           * recomputing.
           */
          @Override
          protected void setStoredHashCode(int hashCode) { myHashCode = hashCode; }

          @Override
          public int getStoredHashCode() { return myHashCode; }

          @Override
          public @Nullable String getRealName() { return OraGeneratedModelUtil.getRealName(this); }

          @Override
          public @Nullable String getNaturalName() { return OraGeneratedModelUtil.getNaturalName(this); }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() { return OraGeneratedModelUtil.getPredecessors(this); }

          @Override
          @NotNull
          public boolean isElementSurrogate() { return OraGeneratedModelUtil.isElementSurrogate(this); }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of another kind are ranked equal to this one; only two collection types are
            // ordered by the shared helper.
            if (!(other instanceof OraPackageCollectionType)) return 0;
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraPackageCollectionType)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() { return OraGeneratedModelUtil.getDisplayName(this); }

          @Override
          public @Nullable String getComment() { return OraGeneratedModelUtil.getComment(this); }

          @Override
          public void setComment(@Nullable String comment) { OraGeneratedModelUtil.setComment(this, comment); }

          /**
           * Four booleans take bits 5, 4, 3 and 2 (masks 32, 16, 8, 4). The nullable enum takes
           * the low two bits (shift 0, mask 3). All start as false or null.
           */
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

          @Override
          public boolean isAutoCreated() { return OraGeneratedModelUtil.getAutoCreated(this); }

          @Override
          public @NotNull DasType getIndexElementStoredType() { return myIndexElementStoredType; }

          @Override
          public void setIndexElementStoredType(@NotNull DasType indexElementStoredType) {
            checkFrozen();
            myIndexElementStoredType = indexElementStoredType;
          }

          private @NotNull DasType myIndexElementStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          public @NotNull DasType getElementStoredType() { return myElementStoredType; }

          @Override
          public void setElementStoredType(@NotNull DasType elementStoredType) {
            checkFrozen();
            myElementStoredType = elementStoredType;
          }

          private @NotNull DasType myElementStoredType = ModelConsts.NO_DAS_TYPE;

          private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() { return myName; }
        }
      }

      private @Nullable Date myModifiedTimestamp = null;

      private long myObjectId = Long.MIN_VALUE;

      private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
    }
  }
}
