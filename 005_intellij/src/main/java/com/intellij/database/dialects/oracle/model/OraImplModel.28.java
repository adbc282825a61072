package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Root element whose enum and flag properties all sit in one byte.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    
    /**
     * Same packing in a byte. Bits 0-1 (mask 3) hold the tenant category, starting at SOLID. Bits
     * 2-3 (mask 12) hold a nullable enum, starting null. Bit 4 (mask 16) holds a boolean, starting
     * false. Only bits 5-7 are free; going past them means widening the field and every cast on
     * it.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)|PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)|PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));static final BasicMetaProperty<OraRoot,?>[] _REFERENCES = null;
    
    
    /**
     * Schema element with an id, a name and two timestamps, using the same defaults as the routine
     * below.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      /**
       * Routine element: dates, ids, name and collections live in fields, and ten smaller
       * properties are packed into one short.
       */
      static final class LightSingleRoutine extends BaseModel.LightBaseRegularElement implements OraSingleRoutine {
        /**
         * Source text has no field in this class. Setting it, and reading the auto-created flag,
         * are handed to OraGeneratedModelUtil.
         */
        @java.lang.Override public void setSourceText(@Nullable CompositeText sourceText) {
          OraGeneratedModelUtil.setSourceText(this, sourceText);
        }
        @java.lang.Override public boolean isAutoCreated() {
          return OraGeneratedModelUtil.getAutoCreated(this);
        }
        
        private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 2048)|PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024)|PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512)|PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)|PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)|PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)|PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)|PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)|PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)|PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE), 0, 3));
        private @Nullable Date myCreatedTimestamp = null;
        @java.lang.Override public @Nullable Date getCreatedTimestamp() {
          return myCreatedTimestamp;
        }
        @java.lang.Override public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
          // Each setter calls checkFrozen before it writes; new setters should keep that order.
          checkFrozen();
          myCreatedTimestamp = createdTimestamp;
        }
        /**
         * Both the initial value and every set value go through OraGeneratedModelUtil.immutable. A
         * new collection property should do the same, so the getter hands out the same kind of set
         * in all cases.
         */
        private @NotNull Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());
        @java.lang.Override public @NotNull Set<Long> getDependsOnIds() {
          return myDependsOnIds;
        }
        @java.lang.Override public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
          checkFrozen();
          myDependsOnIds = OraGeneratedModelUtil.immutable(dependsOnIds);
        }
        @java.lang.Override public @Nullable com.intellij.database.model.properties.Level getDetailsLevel() {
          // The details level and its null state share one two-bit slot, so null plus the non-null
          // levels must fit in four codes.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
        }
        @java.lang.Override public void setDetailsLevel(@Nullable com.intellij.database.model.properties.Level detailsLevel) {
          checkFrozen();
          // The cast to short keeps the low 16 bits; every mask here stays below 4096, so no
          // stored bit is lost.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 2, 12);
        }
        @java.lang.Override public boolean isDeterministic() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }
        @java.lang.Override public void setDeterministic(boolean deterministic) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deterministic), 4, 16);
        }
        private @NotNull List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());
        @java.lang.Override public @NotNull List<SourceError> getErrors() {
          return myErrors;
        }
        @java.lang.Override public void setErrors(@Nullable List<SourceError> errors) {
          checkFrozen();
          myErrors = OraGeneratedModelUtil.immutable(errors);
        }
        /**
         * Forwards to the list setter, so the frozen check and the immutable wrapping happen in
         * one place. A call with no arguments stores an empty list.
         */
        @java.lang.Override public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }
        @java.lang.Override public boolean isInvalid() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }
        @java.lang.Override public void setInvalid(boolean invalid) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 7, 128);
        }
        private @Nullable Date myModifiedTimestamp = null;
        @java.lang.Override public @Nullable Date getModifiedTimestamp() {
          return myModifiedTimestamp;
        }
        @java.lang.Override public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
          checkFrozen();
          myModifiedTimestamp = modifiedTimestamp;
        }
        /**
         * The initial name and every set name go through deduplicate, so the stored name is always
         * in deduplicated form.
         */
        private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @java.lang.Override public @NotNull String getName() {
          return myName;
        }
        @java.lang.Override public void setName(@NotNull String name) {
          checkFrozen();
          myName = OraGeneratedModelUtil.deduplicate(name);
        }
        @java.lang.Override public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
        }
        @java.lang.Override public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 9, 512);
        }
        @java.lang.Override public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
        }
        @java.lang.Override public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 10, 1024);
        }
        @java.lang.Override public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 2048));
        }
        @java.lang.Override public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 11, 2048);
        }
        @java.lang.Override public boolean isObfuscated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }
        @java.lang.Override public void setObfuscated(boolean obfuscated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(obfuscated), 6, 64);
        }
        private long myObjectId = Long.MIN_VALUE;
        @java.lang.Override public long getObjectId() {
          return myObjectId;
        }
        @java.lang.Override public void setObjectId(long objectId) {
          checkFrozen();
          myObjectId = objectId;
        }
        @java.lang.Override public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }
        @java.lang.Override public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 8, 256);
        }
        @java.lang.Override public @NotNull com.intellij.database.model.DasRoutine.Kind getRoutineKind() {
          // The kind's slot is two bits wide, so its encoded value must fit in 0..3 or it spills
          // into the details level bits.
          return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_DAS_ROUTINE_KIND);
        }
        @java.lang.Override public void setRoutineKind(@NotNull com.intellij.database.model.DasRoutine.Kind routineKind) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(routineKind), 0, 3);
        }
        /**
         * Zero is the default length and is never exported.
         */
        private int mySourceTextLength = 0;
        @java.lang.Override public int getSourceTextLength() {
          return mySourceTextLength;
        }
        @java.lang.Override public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          mySourceTextLength = sourceTextLength;
        }
        @java.lang.Override public boolean isWithDebugInfo() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }
        @java.lang.Override public void setWithDebugInfo(boolean withDebugInfo) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withDebugInfo), 5, 32);
        }
        /**
         * A single routine has no child elements in this model.
         */
        @java.lang.Override public boolean hasChildren() {
          return false;
        }
        /**
         * A property is written only when it differs from its default, so an element at all
         * defaults exports nothing. Missing keys get those same defaults back on import. The field
         * initializers, these checks, importProperties and _PROPERTIES must use identical
         * defaults, or a round trip changes values.
         */
        @java.lang.Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          {
            Date createdTimestamp = getCreatedTimestamp();
            if (null != createdTimestamp) {
              consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
            }
          }
          {
            Set<Long> dependsOnIds = getDependsOnIds();
            if (!dependsOnIds.isEmpty()) {
              consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
            }
          }
          {
            Level detailsLevel = getDetailsLevel();
            if (null != detailsLevel) {
              consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }
          }
          {
            boolean deterministic = isDeterministic();
            if (deterministic) {
              consumer.accept("Deterministic", PropertyConverter.export(deterministic));
            }
          }
          {
            List<SourceError> errors = getErrors();
            if (!errors.isEmpty()) {
              consumer.accept("Errors", PropertyConverter.exportListOfSourceError(errors));
            }
          }
          {
            boolean invalid = isInvalid();
            if (invalid) {
              consumer.accept("Invalid", PropertyConverter.export(invalid));
            }
          }
          {
            Date modifiedTimestamp = getModifiedTimestamp();
            if (null != modifiedTimestamp) {
              consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
            }
          }
          {
            String name = getName();
            // A name equal to NO_NAME counts as unset and is left out; import gives NO_NAME back
            // for a missing key.
            if (null != name && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
          }
          {
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
          }
          {
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
          }
          {
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
          }
          {
            boolean obfuscated = isObfuscated();
            if (obfuscated) {
              consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
            }
          }
          {
            long objectId = getObjectId();
            // Long.MIN_VALUE is the field default and the import fallback, so it stands for an
            // unset id. An id of 0 is exported; MIN_VALUE is not.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
          }
          {
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
          }
          {
            DasRoutine.Kind routineKind = getRoutineKind();
            if (null != routineKind && !OraGeneratedModelUtil.eq(routineKind, DasRoutine.Kind.NONE)) {
              consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            }
          }
          {
            int sourceTextLength = getSourceTextLength();
            if (0 != sourceTextLength) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
          }
          {
            boolean withDebugInfo = isWithDebugInfo();
            if (withDebugInfo) {
              consumer.accept("WithDebugInfo", PropertyConverter.export(withDebugInfo));
            }
          }
        }
        @java.lang.Override public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }
        
        /**
         * Takes the interface so any OraSingleRoutine can be filled, not only this class. Every
         * setter runs, including for absent keys, so a property missing from the input is reset to
         * its default rather than keeping an earlier value.
         */
        static void importProperties(@NotNull OraSingleRoutine _obj, @NotNull NameValueGetter<String> _properties) {
          String createdTimestamp = _properties.get("CreatedTimestamp");
          String dependsOnIds = _properties.get("DependsOnIds");
          String detailsLevel = _properties.get("DetailsLevel");
          String deterministic = _properties.get("Deterministic");
          String errors = _properties.get("Errors");
          String invalid = _properties.get("Invalid");
          String modifiedTimestamp = _properties.get("ModifiedTimestamp");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String obfuscated = _properties.get("Obfuscated");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String routineKind = _properties.get("RoutineKind");
          String sourceTextLength = _properties.get("SourceTextLength");
          String withDebugInfo = _properties.get("WithDebugInfo");
          _obj.setCreatedTimestamp((null != createdTimestamp) ? PropertyConverter.importDate(createdTimestamp) : null);
          _obj.setDependsOnIds((null != dependsOnIds) ? PropertyConverter.importSetOfLong(dependsOnIds) : Collections.emptySet());
          _obj.setDetailsLevel((null != detailsLevel) ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setDeterministic((null != deterministic) ? PropertyConverter.importBoolean(deterministic) : false);
          _obj.setErrors((null != errors) ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
          _obj.setInvalid((null != invalid) ? PropertyConverter.importBoolean(invalid) : false);
          _obj.setModifiedTimestamp((null != modifiedTimestamp) ? PropertyConverter.importDate(modifiedTimestamp) : null);
          _obj.setName((null != name) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted((null != nameQuoted) ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted((null != nameScripted) ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate((null != nameSurrogate) ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObfuscated((null != obfuscated) ? PropertyConverter.importBoolean(obfuscated) : false);
          _obj.setObjectId((null != objectId) ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated((null != outdated) ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setRoutineKind((null != routineKind) ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
          _obj.setSourceTextLength((null != sourceTextLength) ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setWithDebugInfo((null != withDebugInfo) ? PropertyConverter.importBoolean(withDebugInfo) : false);
        }
        
        // setErrors is overloaded, so its setter is a lambda instead of a method reference
        static final BasicMetaProperty<OraSingleRoutine,?>[] _PROPERTIES = {new BasicMetaProperty<>(LightSingleRoutine.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(LightSingleRoutine.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1), new BasicMetaProperty<>(LightSingleRoutine.DEPENDS_ON_IDS, Collections.emptySet(), OraSourceAware::getDependsOnIds, OraSourceAware::setDependsOnIds, 1), new BasicMetaProperty<>(LightSingleRoutine.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1), new BasicMetaProperty<>(LightSingleRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 0), new BasicMetaProperty<>(LightSingleRoutine.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (element, value) -> ((BasicModSourceAware) element).setErrors((List) value), 1), new BasicMetaProperty<>(LightSingleRoutine.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1), new BasicMetaProperty<>(LightSingleRoutine.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1), new BasicMetaProperty<>(LightSingleRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(LightSingleRoutine.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(LightSingleRoutine.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightSingleRoutine.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(LightSingleRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 1), new BasicMetaProperty<>(LightSingleRoutine.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1), new BasicMetaProperty<>(LightSingleRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), new BasicMetaProperty<>(LightSingleRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 0), new BasicMetaProperty<>(LightSingleRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2), new BasicMetaProperty<>(LightSingleRoutine.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1), new BasicMetaProperty<>(LightSingleRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 1)};static final BasicMetaProperty<OraSingleRoutine,?>[] _REFERENCES = null;
      }
      
      /**
       * MIN_VALUE again marks an id that was never set.
       */
      private long myObjectId = Long.MIN_VALUE;
      
      private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      
      private @Nullable Date myCreatedTimestamp = null;
      
      private @Nullable Date myModifiedTimestamp = null;
      
      /**
       * null here means the schema has no reference properties.
       */
      static final BasicMetaProperty<OraSchema,?>[] _REFERENCES = null;
      
    }
    
  }
  
}
