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
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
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
   * This ties the model to Dbms.ORACLE, uses LightRoot.META as the root description and creates
   * models through the OraImplModel constructor.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;
    /**
     * The root packs three values into one byte: bits 0–1 (mask 3) start as
     * OraTenantCategory.SOLID, bits 2–3 (mask 12) hold a nullable enum that starts as null, and
     * bit 4 (mask 16) holds a boolean that starts false. A new field needs a free offset and a
     * mask that overlaps none of these.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;
    /**
     * The root's child kinds are schemas, tablespaces and users, in this order.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;
      private @Nullable Date myCreatedTimestamp = null;
      private @Nullable Date myModifiedTimestamp = null;
      /**
       * Long.MIN_VALUE marks an unknown object id here as well.
       */
      private long myObjectId = Long.MIN_VALUE;
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightObjectType extends LightBaseRegularElement implements OraObjectType {
        private int myHashCode;
        private @Nullable Date myCreatedTimestamp = null;
        private @NotNull Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());
        private @NotNull List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());
        private @Nullable Date myModifiedTimestamp = null;
        private long myObjectId = Long.MIN_VALUE;
        private int mySourceTextLength = 0;
        static final BasicMetaProperty<OraObjectType, ?>[] _REFERENCES = null;

        static final class LightObjectTypeBody extends LightBaseRegularElement implements OraObjectTypeBody {
          private int myHashCode;

          /**
           * The check runs only when assertions are enabled. It rejects any meta object other than
           * this class's own META.
           */
          LightObjectTypeBody(@NotNull BasicMetaObject<OraObjectTypeBody> meta) { assert META == meta : "Invalid meta passed"; }
          /**
           * This class always returns null for its parent, major object, parent family and schema,
           * so every method that derives a value from getParent() takes its no-parent branch here.
           */
          @Override public @Nullable ObjectType getParent() { return null; }
          @Override public @Nullable BasicMajorObject getMajorObject() { return null; }
          @Override public @Nullable ModSingletonFamily<OraObjectTypeBody> getParentFamily() { return null; }
          @Override public OraSchema getSchema() { return null; }
          /**
           * The hash code is kept in a field so it can be read later through getStoredHashCode.
           */
          @Override protected void setStoredHashCode(int hashCode) { myHashCode = hashCode; }
          @Override public int getStoredHashCode() { return myHashCode; }
          @Override public @Nullable String getRealName() { return OraGeneratedModelUtil.getRealName(this); }
          @Override public @Nullable String getNaturalName() { return OraGeneratedModelUtil.getNaturalName(this); }
          @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return OraGeneratedModelUtil.getPredecessors(this); }
          @Override public @NotNull boolean isElementSurrogate() { return OraGeneratedModelUtil.isElementSurrogate(this); }
          /**
           * Elements of any other kind get order 0, so only two bodies are ranked against each
           * other.
           */
          @Override public @NotNull int getDisplayOrder(@NotNull BasicElement other) { return !(other instanceof OraObjectTypeBody) ? 0 : OraGeneratedModelUtil.getDisplayOrder(this, (OraObjectTypeBody)other); }
          @Override public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) { return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize); }
          @Override public @NotNull String getDisplayName() { return OraGeneratedModelUtil.getDisplayName(this); }
          @Override public @Nullable String getComment() { return OraGeneratedModelUtil.getComment(this); }
          @Override public void setComment(@Nullable String comment) { OraGeneratedModelUtil.setComment(this, comment); }
          /**
           * The name and its quoted, scripted and surrogate flags come from the parent and are not
           * stored on the body. With no parent, the name is ModelConsts.NO_NAME and the flags are
           * false.
           */
          @Override public @NotNull String getName() { return getParent() == null ? ModelConsts.NO_NAME : getParent().getName(); }
          /**
           * This is a no-op, because the body has no name of its own to store. The same holds for
           * the three name-flag setters below.
           */
          @Override public void setName(@NotNull String name) { }
          @Override public boolean isNameQuoted() { return getParent() != null && getParent().isNameQuoted(); }
          @Override public void setNameQuoted(boolean quoted) { }
          @Override public boolean isNameScripted() { return getParent() != null && getParent().isNameScripted(); }
          @Override public void setNameScripted(boolean scripted) { }
          @Override public boolean isNameSurrogate() { return getParent() != null && getParent().isNameSurrogate(); }
          @Override public void setNameSurrogate(boolean surrogate) { }
          @Override public @Nullable CompositeText getSourceText() { return OraGeneratedModelUtil.getSourceText(this); }
          @Override public void setSourceText(@Nullable CompositeText sourceText) { OraGeneratedModelUtil.setSourceText(this, sourceText); }
          @Override public boolean isAutoCreated() { return OraGeneratedModelUtil.getAutoCreated(this); }
          // packed flags: bit 3 outdated, bit 2 invalid, bit 1 obfuscated, bit 0 withDebugInfo
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          private @Nullable Date myCreatedTimestamp = null;
          @Override public @Nullable Date getCreatedTimestamp() { return this.myCreatedTimestamp; }
          @Override public void setCreatedTimestamp(@Nullable Date createdTimestamp) { checkFrozen(); this.myCreatedTimestamp = createdTimestamp; }
          private @NotNull Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());
          @Override public @NotNull Set<Long> getDependsOnIds() { return this.myDependsOnIds; }
          /**
           * The stored set always passes through OraGeneratedModelUtil.immutable, as the initial
           * empty default does. The import path passes Collections.emptySet() when the key is
           * absent.
           */
          @Override public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) { checkFrozen(); this.myDependsOnIds = OraGeneratedModelUtil.immutable(dependsOnIds); }
          private @NotNull List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());
          @Override public @NotNull List<SourceError> getErrors() { return this.myErrors; }
          @Override public void setErrors(@Nullable List<SourceError> errors) { checkFrozen(); this.myErrors = OraGeneratedModelUtil.immutable(errors); }
          /**
           * This delegates to the list setter, so the checkFrozen call and the immutable wrapping
           * happen in one place. Arrays.asList throws NullPointerException if the array itself is
           * null.
           */
          @Override public void setErrors(SourceError... errors) { this.setErrors(Arrays.asList(errors)); }
          @Override public boolean isInvalid() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4)); }
          /**
           * applyCompact rewrites only bit 2 and leaves the other flags alone. For example, 0b1001
           * (outdated and withDebugInfo) with invalid set to true becomes 0b1101. The cast to byte
           * loses nothing because only bits 0–3 are used.
           */
          @Override public void setInvalid(boolean invalid) { checkFrozen(); this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(invalid), 2, 4); }
          private @Nullable Date myModifiedTimestamp = null;
          @Override public @Nullable Date getModifiedTimestamp() { return this.myModifiedTimestamp; }
          @Override public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) { checkFrozen(); this.myModifiedTimestamp = modifiedTimestamp; }
          @Override public boolean isObfuscated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2)); }
          @Override public void setObfuscated(boolean obfuscated) { checkFrozen(); this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(obfuscated), 1, 2); }
          private long myObjectId = Long.MIN_VALUE;
          @Override public long getObjectId() { return this.myObjectId; }
          @Override public void setObjectId(long objectId) { checkFrozen(); this.myObjectId = objectId; }
          @Override public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8)); }
          @Override public void setOutdated(boolean outdated) { checkFrozen(); this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(outdated), 3, 8); }
          private int mySourceTextLength = 0;
          @Override public int getSourceTextLength() { return this.mySourceTextLength; }
          @Override public void setSourceTextLength(int sourceTextLength) { checkFrozen(); this.mySourceTextLength = sourceTextLength; }
          @Override public boolean isWithDebugInfo() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1)); }
          @Override public void setWithDebugInfo(boolean withDebugInfo) { checkFrozen(); this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(withDebugInfo), 0, 1); }
          /**
           * This always returns false, which is consistent with META below declaring null as the
           * child meta list.
           */
          @Override public boolean hasChildren() { return false; }
          /**
           * Only values that differ from their defaults are written: non-null dates, non-empty
           * collections, true flags, an id other than Long.MIN_VALUE and a non-zero length.
           * importProperties restores the omitted ones from those same defaults.
           */
          @Override public void exportProperties(@NotNull NameValueConsumer<String> _consumer) { 
            final Date createdTimestamp = getCreatedTimestamp(); if (createdTimestamp != null) _consumer.accept("CreatedTimestamp",PropertyConverter.export(createdTimestamp));
            final Set<Long> dependsOnIds = getDependsOnIds(); if (!dependsOnIds.isEmpty()) _consumer.accept("DependsOnIds",PropertyConverter.exportSetOfLong(dependsOnIds));
            final List<SourceError> errors = getErrors(); if (!errors.isEmpty()) _consumer.accept("Errors",PropertyConverter.exportListOfSourceError(errors));
            final boolean invalid = isInvalid(); if (invalid) _consumer.accept("Invalid",PropertyConverter.export(invalid));
            final Date modifiedTimestamp = getModifiedTimestamp(); if (modifiedTimestamp != null) _consumer.accept("ModifiedTimestamp",PropertyConverter.export(modifiedTimestamp));
            final boolean obfuscated = isObfuscated(); if (obfuscated) _consumer.accept("Obfuscated",PropertyConverter.export(obfuscated));
            final long objectId = getObjectId(); if (objectId != Long.MIN_VALUE) _consumer.accept("ObjectId",PropertyConverter.export(objectId));
            final boolean outdated = isOutdated(); if (outdated) _consumer.accept("Outdated",PropertyConverter.export(outdated));
            final int sourceTextLength = getSourceTextLength(); if (sourceTextLength != 0) _consumer.accept("SourceTextLength",PropertyConverter.export(sourceTextLength));
            final boolean withDebugInfo = isWithDebugInfo(); if (withDebugInfo) _consumer.accept("WithDebugInfo",PropertyConverter.export(withDebugInfo));
          }
          @Override public void importProperties(@NotNull NameValueGetter<String> _properties) { importProperties(this, _properties); }
          /**
           * Every property is set, so a key missing from _properties resets that property to its
           * default rather than keeping the current value. The defaults here must match the skip
           * conditions in exportProperties, or a value will not survive an export and import. All
           * keys are read before any setter runs, and each setter calls checkFrozen first.
           */
          static void importProperties(@NotNull OraObjectTypeBody $this, @NotNull NameValueGetter<String> _properties) { 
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
            $this.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
            // An absent key means an empty set, matching the export, which skips an empty
            // DependsOnIds.
            $this.setDependsOnIds(dependsOnIds != null ? PropertyConverter.importSetOfLong(dependsOnIds) : Collections.emptySet());
            $this.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
            $this.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            $this.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
            $this.setObfuscated(obfuscated != null ? PropertyConverter.importBoolean(obfuscated) : false);
            // Long.MIN_VALUE means that no object id is known. It is also the field's initial
            // value, the value exportProperties skips and the _PROPERTIES default, so all four
            // must change together.
            $this.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            $this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // Zero is both the default and the value the export leaves out, so a missing
            // SourceTextLength reads back as 0.
            $this.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            $this.setWithDebugInfo(withDebugInfo != null ? PropertyConverter.importBoolean(withDebugInfo) : false);
          }
          /**
           * The entries are in alphabetical order of property name. COMMENT, the NAME entries and
           * SOURCE_TEXT are in this table but are not handled by exportProperties or
           * importProperties, since their values go through OraGeneratedModelUtil or the parent.
           */
          static final BasicMetaProperty<OraObjectTypeBody, ?>[] _PROPERTIES = { 
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), 
            new BasicMetaProperty<>(CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1), 
            new BasicMetaProperty<>(DEPENDS_ON_IDS, Collections.emptySet(), OraSourceAware::getDependsOnIds, OraSourceAware::setDependsOnIds, 1), 
            new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (element, errors) -> ((BasicModSourceAware)element).setErrors((List)errors), 1), 
            new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1), 
            new BasicMetaProperty<>(MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1), 
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 2), 
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 2), 
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 2), 
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 2), 
            new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 1), 
            new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1), 
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), 
            new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2), 
            new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1), 
            new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 1)
          };
          /**
           * The body has no reference properties, so this is null rather than an empty array.
           */
          static final BasicMetaProperty<OraObjectTypeBody, ?>[] _REFERENCES = null;
          /**
           * The body kind has no child meta objects, which is why the last argument is null.
           */
          static BasicMetaObject<OraObjectTypeBody> META = new BasicMetaObject<>(ObjectKind.BODY, OraObjectTypeBody.class, LightObjectTypeBody::new, LightObjectTypeBody::importProperties, _PROPERTIES, _REFERENCES, null);
          @Override public @NotNull BasicMetaObject<OraObjectTypeBody> getMetaObject() { return META; }
        }
      }
    }
  }
}
