package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMethod;
import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMode;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.oracle.model.OraGeneratedModelUtil.deduplicate;
import static com.intellij.database.dialects.oracle.model.OraGeneratedModelUtil.deduplicateNullable;
import static com.intellij.database.dialects.oracle.model.OraGeneratedModelUtil.immutable;
import static com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter.T_ORA_MAT_VIEW_REFRESH_METHOD;
import static com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter.T_ORA_MAT_VIEW_REFRESH_MODE;
import static com.intellij.database.model.properties.PropertyConverter.T_LEVEL;
import static com.intellij.database.model.properties.PropertyConverter.applyCompact;
import static com.intellij.database.model.properties.PropertyConverter.compactBoolean;
import static com.intellij.database.model.properties.PropertyConverter.compactEnum;
import static com.intellij.database.model.properties.PropertyConverter.compactNullableEnum;
import static com.intellij.database.model.properties.PropertyConverter.extractBoolean;
import static com.intellij.database.model.properties.PropertyConverter.extractCompact;
import static com.intellij.database.model.properties.PropertyConverter.extractEnum;
import static com.intellij.database.model.properties.PropertyConverter.extractNullableEnum;
import static com.intellij.database.model.properties.PropertyConverter.prepareCompact;

/**
 * Oracle model whose element classes keep flags and small enums packed into bit fields instead of
 * separate fields.
 */
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Ties the Oracle dialect to LightRoot.META as the root element description, and uses the
   * OraImplModel constructor as the model factory.
   */
  public static final BasicMetaModel<OraModel> META =
    new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  /**
   * Root element. Its child kinds are fixed by the meta array below: schemas, tablespaces and
   * users.
   */
  static final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;

    /**
     * Packs three properties into one byte: a boolean at bit 4 (mask 0x10), a nullable enum at
     * bits 2-3 (mask 0x0C) and an enum at bits 0-1 (mask 0x03). Bits 5-7 are unused. Each two-bit
     * field holds at most four encoded values, and the shift and mask for a field must match
     * wherever it is read or written.
     */
    private byte _compact0 = (byte)(
      prepareCompact(compactBoolean(false), 4, 1 << 4) |
      prepareCompact(compactNullableEnum(null), 2, 3 << 2) |
      prepareCompact(compactEnum(OraTenantCategory.SOLID), 0, 3 << 0));

    /**
     * The last argument lists the child metas in the order they are registered under the root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES,
                                                                 new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});

    /**
     * Schema element. Timestamps start as null and the name starts as the shared placeholder until
     * the setters run.
     */
    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;
      @Nullable private Date myCreatedTimestamp = null;
      @Nullable private Date myModifiedTimestamp = null;
      @NotNull private String myName = deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE stays in place until setObjectId is called, so zero is a legitimate id
       * here.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightDbLink extends LightBaseRegularElement implements OraDbLink {
      }

      /**
       * Materialized view element. Its flags and three enums share the single _compact0 short, and
       * every other property has its own field.
       */
      static final class LightMatView extends LightBaseRegularElement implements OraMatView {
        /**
         * Uses all 16 bits of the short with nothing to spare: ten booleans at bits 6-15 (mask
         * 0xFFC0), details level at bits 4-5 (0x30), refresh mode at bits 2-3 (0x0C) and refresh
         * method at bits 0-1 (0x03). A new flag therefore needs a wider field. Setting bit 15
         * makes the short negative.
         */
        private short _compact0 = (short)(
          prepareCompact(compactBoolean(false), 15, 1 << 15) |
          prepareCompact(compactBoolean(false), 14, 1 << 14) |
          prepareCompact(compactBoolean(false), 13, 1 << 13) |
          prepareCompact(compactBoolean(false), 12, 1 << 12) |
          prepareCompact(compactBoolean(false), 11, 1 << 11) |
          prepareCompact(compactBoolean(false), 10, 1 << 10) |
          prepareCompact(compactBoolean(false), 9, 1 << 9) |
          prepareCompact(compactBoolean(false), 8, 1 << 8) |
          prepareCompact(compactBoolean(false), 7, 1 << 7) |
          prepareCompact(compactBoolean(false), 6, 1 << 6) |
          prepareCompact(compactNullableEnum(null), 4, 3 << 4) | //details_level
          prepareCompact(compactEnum(OraMatViewRefreshMode.REFRESH_NEVER), 2, 3 << 2) |
          prepareCompact(compactEnum(OraMatViewRefreshMethod.REFRESH_NEVER), 0, 3 << 0));
        @Nullable private String myComment = null;
        @Nullable private Date myCreatedTimestamp = null;
        /**
         * Defaults to an empty set, so the getter never has to produce null.
         */
        @NotNull private Set<Long> myDependsOnIds = immutable(Collections.emptySet());
        @NotNull private List<SourceError> myErrors = immutable(Collections.emptyList());
        @Nullable private Date myModifiedTimestamp = null;
        @NotNull private String myName = deduplicate(ModelConsts.NO_NAME);
        private long myObjectId = Long.MIN_VALUE;
        @Nullable private String myRowTypeObjectName = null;
        @Nullable private String myRowTypeSchemaName = null;
        private int mySourceTextLength = 0;
        /**
         * Holds whatever value setStoredHashCode last passed in; nothing in this class computes
         * it.
         */
        private int myHashCode;

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          checkFrozen();
          myComment = deduplicateNullable(comment);
        }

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
        @NotNull
        public Set<Long> getDependsOnIds() {
          return myDependsOnIds;
        }

        @Override
        public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
          checkFrozen();
          // The setter accepts null even though getDependsOnIds is @NotNull, so whatever immutable
          // returns is what callers see and must not be null.
          myDependsOnIds = immutable(dependsOnIds);
        }

        @Override
        @Nullable
        public Level getDetailsLevel() {
          // The null default is written with compactNullableEnum, so it must be read back with
          // extractNullableEnum rather than extractEnum.
          return extractNullableEnum(extractCompact(_compact0, 4, 3 << 4), T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // The cast back to short is safe only because the mask keeps the result inside bits 4-5.
          _compact0 = (short)applyCompact(_compact0, compactNullableEnum(detailsLevel), 4, 3 << 4);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return myErrors;
        }

        @Override
        public void setErrors(@Nullable List<SourceError> errors) {
          checkFrozen();
          // Like the dependsOn setter, a null list is accepted here while getErrors stays
          // @NotNull.
          this.myErrors = immutable(errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // The varargs form routes through the list overload, so both forms share the frozen
          // check and the immutable wrapping.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          // The flags are not in alphabetical order by bit: invalid is bit 11, outdated 12, quoted
          // 13, scripted 14 and surrogate 15. Each getter and setter pair must use the same bit.
          return extractBoolean(extractCompact(_compact0, 11, 1 << 11));
        }

        @Override
        public void setInvalid(boolean invalid) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(invalid), 11, 1 << 11);
        }

        @Override
        public boolean isModifiable() {
          return extractBoolean(extractCompact(_compact0, 6, 1 << 6));
        }

        @Override
        public void setModifiable(boolean modifiable) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(modifiable), 6, 1 << 6);
        }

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

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return extractBoolean(extractCompact(_compact0, 13, 1 << 13));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(nameQuoted), 13, 1 << 13);
        }

        @Override
        public boolean isNameScripted() {
          return extractBoolean(extractCompact(_compact0, 14, 1 << 14));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(nameScripted), 14, 1 << 14);
        }

        @Override
        public boolean isNameSurrogate() {
          // Bit 15 is the short's sign bit. If the short is widened to an int with sign extension,
          // the extra high bits fall outside mask 1 << 15, so only bit 15 is tested.
          return extractBoolean(extractCompact(_compact0, 15, 1 << 15));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(nameSurrogate), 15, 1 << 15);
        }

        @Override
        public boolean isObfuscated() {
          return extractBoolean(extractCompact(_compact0, 10, 1 << 10));
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(obfuscated), 10, 1 << 10);
        }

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
          return extractBoolean(extractCompact(_compact0, 12, 1 << 12));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(outdated), 12, 1 << 12);
        }

        @Override
        public boolean isPrebuilt() {
          return extractBoolean(extractCompact(_compact0, 7, 1 << 7));
        }

        @Override
        public void setPrebuilt(boolean prebuilt) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(prebuilt), 7, 1 << 7);
        }

        @Override
        @NotNull
        public OraMatViewRefreshMethod getRefreshMethod() {
          // The mask written as 3 equals 3 << 0, the mask used in the initializer. Changing either
          // one alone would read or write different bits.
          return extractEnum(extractCompact(_compact0, 0, 3), T_ORA_MAT_VIEW_REFRESH_METHOD);
        }

        @Override
        public void setRefreshMethod(@NotNull OraMatViewRefreshMethod refreshMethod) {
          checkFrozen();
          // For example, an enum encoded as 2 becomes binary 10 in bits 0-1, and applyCompact
          // leaves bits 2-15 untouched.
          _compact0 = (short)applyCompact(_compact0, compactEnum(refreshMethod), 0, 3);
        }

        @Override
        @NotNull
        public OraMatViewRefreshMode getRefreshMode() {
          return extractEnum(extractCompact(_compact0, 2, 3 << 2), T_ORA_MAT_VIEW_REFRESH_MODE);
        }

        @Override
        public void setRefreshMode(@NotNull OraMatViewRefreshMode refreshMode) {
          checkFrozen();
          // An encoded value of 2 lands at 2 << 2 = 8 inside mask 0x0C, next to the refresh method
          // bits without overlapping them.
          _compact0 = (short)applyCompact(_compact0, compactEnum(refreshMode), 2, 3 << 2);
        }

        @Override
        @Nullable
        public String getRowTypeObjectName() {
          return myRowTypeObjectName;
        }

        @Override
        public void setRowTypeObjectName(@Nullable String rowTypeObjectName) {
          checkFrozen();
          myRowTypeObjectName = deduplicateNullable(rowTypeObjectName);
        }

        @Override
        @Nullable
        public String getRowTypeSchemaName() {
          return myRowTypeSchemaName;
        }

        @Override
        public void setRowTypeSchemaName(@Nullable String rowTypeSchemaName) {
          checkFrozen();
          myRowTypeSchemaName = deduplicateNullable(rowTypeSchemaName);
        }

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          // The length is stored as given; no range check is applied here.
          mySourceTextLength = sourceTextLength;
        }

        @Override
        public boolean isSystem() {
          return extractBoolean(extractCompact(_compact0, 8, 1 << 8));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(system), 8, 1 << 8);
        }

        @Override
        public boolean isWithDebugInfo() {
          return extractBoolean(extractCompact(_compact0, 9, 1 << 9));
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(withDebugInfo), 9, 1 << 9);
        }

        @Override
        @Nullable
        public OraTablespace getTablespace() {
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo() {
          // Built from getTablespaceRef, not getTablespace, so the reference info reflects the
          // stored reference field.
          return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<OraMatView> getParentFamily() {
          return null;
        }

        @Override
        public OraSchema getSchema() {
          return null;
        }

        private BasicReference myTablespace = null;

        @Override
        @Nullable
        public BasicReference getTablespaceRef() {
          return myTablespace;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        LightMatView(@NotNull BasicMetaObject<OraMatView> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<OraMatViewColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<OraMatViewPartition> getPartitions() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<OraMatViewTrigger> getTriggers() {
          return NullFamily.INSTANCE;
        }

        @Override
        @Nullable
        public String getRealName() {
          // Name, identity, ordering and source-text logic is delegated to OraGeneratedModelUtil
          // so every element kind shares one implementation.
          return OraGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return OraGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return OraGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return OraGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // only other materialized views are ordered against this one
          if (!(other instanceof OraMatView)) {
            return 0;
          }
          // The cast cannot fail because of the instanceof check just above.
          return OraGeneratedModelUtil.getDisplayOrder(this, (OraMatView)other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName() {
          return OraGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public CompositeText getSourceText() {
          return OraGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          // The source text is not kept in a field of this class. Reading and writing both go
          // through OraGeneratedModelUtil, so the two must stay paired.
          OraGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isTemporary() {
          return OraGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          // Temporary is not one of the packed bits and has no field here. It goes through the
          // helper like the source text.
          OraGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return OraGeneratedModelUtil.getAutoCreated(this);
        }

      }

    }

  }

}
