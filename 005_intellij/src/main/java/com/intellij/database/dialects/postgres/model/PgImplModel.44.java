package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgres.model.properties.PgSecurityPolicyOperationType;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META,
                                                                          PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * The byte declared below packs a boolean at bit 4 (mask 16) and two nullable enums, one in
     * bits 2-3 (mask 12) and one in bits 0-1 (mask 3). Two bits give each enum at most four
     * encodings.
     */
    private int myHashCode;

    // bit-packed boolean and enum properties
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * Null means the root declares no reference properties.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The last array lists the child kinds a root can hold: databases, roles and tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class,
                                                                LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE stands for an object id that was never assigned. The policy export skips
       * this same value.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        /**
         * A schema's only reference property is its owner, read and written through the
         * PgBaseObjectWithOwner accessors.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
        };

        static final class LightLocalTable extends LightBaseRegularElement implements PgLocalTable {
          private int myHashCode;

          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myObjectId = Long.MIN_VALUE;

          private long myStateNumber = 0L;

          static final class LightRule extends LightRuleBase implements PgRule {
            /**
             * Null means a rule declares no reference properties of its own.
             */
            static final BasicMetaProperty<PgRule, ?>[] _REFERENCES = null;
            static BasicMetaObject<PgRule> META = new BasicMetaObject<>(ObjectKind.RULE, PgRule.class,
                                                                        LightRule::new, LightRuleBase::importProperties, LightRule._PROPERTIES,
                                                                        LightRule._REFERENCES, null);

            LightRule(@NotNull BasicMetaObject<PgRule> meta) {
              // Same check as for security policies: the factory must pass this class's META,
              // which getMetaObject returns regardless.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            @NotNull
            public BasicMetaObject<PgRule> getMetaObject() {
              return META;
            }
          }

          static final class LightSecurityPolicy extends LightBaseRegularElement implements PgSecurityPolicy {
            /**
             * The children argument is null and hasChildren returns false, so a security policy is
             * always a leaf.
             */
            static BasicMetaObject<PgSecurityPolicy> META = new BasicMetaObject<>(ObjectKind.SECURITY_POLICY, PgSecurityPolicy.class,
                                                                                  LightSecurityPolicy::new, LightSecurityPolicy::importProperties, LightSecurityPolicy._PROPERTIES,
                                                                                  LightSecurityPolicy._REFERENCES, null);
            /**
             * The short declared next packs seven properties. The operation type sits in bits 0-2
             * (mask 7). Each remaining bit holds one boolean: permissive at bit 3 (mask 8),
             * invalid 4 (16), outdated 5 (32), nameQuoted 6 (64), nameScripted 7 (128) and
             * nameSurrogate 8 (256). Bit 8 does not fit in a byte, so this field is a short. Each
             * getter and setter must use the same shift and mask as this initializer, or it reads
             * or overwrites another property's bits. Any operation type encoding must fit the
             * three bits of mask 7, which allows at most eight values.
             */
            private int myHashCode;
            // bit-packed boolean and enum properties
            private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgSecurityPolicyOperationType.ALL), 0, 7));

            LightSecurityPolicy(@NotNull BasicMetaObject<PgSecurityPolicy> meta) {
              // The assert runs only when assertions are enabled. It checks that the factory
              // passed this class's own META, because getMetaObject ignores the argument and
              // returns META.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            @Nullable
            public LocalTable getParent() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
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
              return PgGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return PgGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return PgGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return PgGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements of any other kind compare as 0 and keep whatever order the caller has.
              // Only two policies are ranked by the shared helper.
              return !(other instanceof PgSecurityPolicy) ? 0 : PgGeneratedModelUtil.getDisplayOrder(this, (PgSecurityPolicy)other);
            }

            @Override
            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return PgGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isObfuscated() {
              return PgGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              PgGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            @Nullable
            public CompositeText getSourceText() {
              return PgGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable CompositeText sourceText) {
              PgGeneratedModelUtil.setSourceText(this, sourceText);
            }

            @Override
            public boolean isWithDebugInfo() {
              return PgGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              PgGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @Override
            public boolean isAutoCreated() {
              return PgGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            @Nullable
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingIdentifyingFamily<PgSecurityPolicy> getParentFamily() {
              return null;
            }

            @Override
            @Nullable
            public String getCheckExpression() {
              return myCheckExpression;
            }

            @Override
            public void setCheckExpression(@Nullable String checkExpression) {
              // Each setter calls checkFrozen before touching any field, so a frozen element is
              // refused before its state changes.
              checkFrozen();
              myCheckExpression = PgGeneratedModelUtil.deduplicateNullable(checkExpression);
            }

            private String myCheckExpression;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
            }

            private String myComment;

            @Override
            @NotNull
            public List<SourceError> getErrors() {
              return myErrors;
            }

            @Override
            public void setErrors(@Nullable List<SourceError> errors) {
              checkFrozen();
              myErrors = PgGeneratedModelUtil.immutable(errors);
            }

            @Override
            public void setErrors(SourceError... errors) {
              // Called with no arguments, the varargs array is empty and Arrays.asList gives an
              // empty list. In that case no Errors entry is exported.
              setErrors(Arrays.asList(errors));
            }

            /**
             * Starting from an empty list keeps getErrors non-null. An empty list is also never
             * exported.
             */
            private List<SourceError> myErrors = PgGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            public boolean isInvalid() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setInvalid(boolean invalid) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 4, 16);
            }

            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 6, 64);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 7, 128);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 8, 256);
            }

            /**
             * Starting from the deduplicated NO_NAME keeps getName non-null before any name is
             * set.
             */
            private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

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
            @Override
            public PgSecurityPolicyOperationType getOperationType() {
              return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PgPropertyConverter.T_PG_SECURITY_POLICY_OPERATION_TYPE);
            }

            @Override
            public void setOperationType(@NotNull PgSecurityPolicyOperationType operationType) {
              checkFrozen();
              // This shift and mask must match getOperationType and the field initializer,
              // otherwise the enum spills into the permissive flag at bit 3.
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(operationType), 0, 7);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 5, 32);
            }

            @Override
            public boolean isPermissive() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setPermissive(boolean permissive) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(permissive), 3, 8);
            }

            @Override
            public int getSourceTextLength() {
              return mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(int sourceTextLength) {
              checkFrozen();
              mySourceTextLength = sourceTextLength;
            }

            private int mySourceTextLength;

            @Override
            public long getStateNumber() {
              return myStateNumber;
            }

            @Override
            public void setStateNumber(long stateNumber) {
              checkFrozen();
              myStateNumber = stateNumber;
            }

            /**
             * Long.MIN_VALUE and the default 0 are exactly the values the export leaves out. A
             * different initial value would be lost after an export and import.
             */
            private long myObjectId = Long.MIN_VALUE;
            private long myStateNumber;

            @Override
            @Nullable
            public String getUsingExpression() {
              return myUsingExpression;
            }

            @Override
            public void setUsingExpression(@Nullable String usingExpression) {
              checkFrozen();
              myUsingExpression = PgGeneratedModelUtil.deduplicateNullable(usingExpression);
            }

            private String myUsingExpression;

            @Override
            @NotNull
            public List<? extends PgRole> getRoles() {
              return Collections.emptyList();
            }

            @Override
            @NotNull
            public List<? extends BasicReferenceInfo<? extends PgRole>> getRoleRefInfos() {
              return BasicReferenceInfo.create(this, ROLE_REFS, getRoleRefs());
            }

            private List<BasicReference> myRoles = Collections.emptyList();

            @Override
            @NotNull
            public List<BasicReference> getRoleRefs() {
              return myRoles;
            }

            @Override
            public void setRoleRefs(@NotNull List<BasicReference> ref) {
              myRoles = ref;
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * A property is written only when it differs from the value a new instance starts
             * with: null, an empty list, false, NO_NAME, Long.MIN_VALUE, ALL or 0. An import
             * starting from a fresh instance then ends in the same state. Changing a field's
             * initial value therefore means changing its skip condition here as well.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
              String $CheckExpression = getCheckExpression();
              if ($CheckExpression != null) {
                _properties.accept("CheckExpression", PropertyConverter.export($CheckExpression));
              }
              String $Comment = getComment();
              if ($Comment != null) {
                _properties.accept("Comment", PropertyConverter.export($Comment));
              }
              List<SourceError> $Errors = getErrors();
              if (!$Errors.isEmpty()) {
                _properties.accept("Errors", PropertyConverter.exportListOfSourceError($Errors));
              }
              boolean $Invalid = isInvalid();
              if ($Invalid) {
                _properties.accept("Invalid", PropertyConverter.export($Invalid));
              }
              String $Name = getName();
              // NO_NAME is the name a policy starts with, so an unnamed policy exports no Name
              // entry.
              if ($Name != null && !PgGeneratedModelUtil.eq($Name, ModelConsts.NO_NAME)) {
                _properties.accept("Name", PropertyConverter.export($Name));
              }
              boolean $NameQuoted = isNameQuoted();
              if ($NameQuoted) {
                _properties.accept("NameQuoted", PropertyConverter.export($NameQuoted));
              }
              boolean $NameScripted = isNameScripted();
              if ($NameScripted) {
                _properties.accept("NameScripted", PropertyConverter.export($NameScripted));
              }
              boolean $NameSurrogate = isNameSurrogate();
              if ($NameSurrogate) {
                _properties.accept("NameSurrogate", PropertyConverter.export($NameSurrogate));
              }
              long $ObjectId = getObjectId();
              // Long.MIN_VALUE marks an object id that was never set. Zero counts as a real id and
              // is exported.
              if ($ObjectId != Long.MIN_VALUE) {
                _properties.accept("ObjectId", PropertyConverter.export($ObjectId));
              }
              PgSecurityPolicyOperationType $OperationType = getOperationType();
              // ALL is the starting operation type, so it is left out of the export just like
              // NO_NAME.
              if ($OperationType != null && !PgGeneratedModelUtil.eq($OperationType, PgSecurityPolicyOperationType.ALL)) {
                _properties.accept("OperationType", PropertyConverter.export($OperationType));
              }
              boolean $Outdated = isOutdated();
              if ($Outdated) {
                _properties.accept("Outdated", PropertyConverter.export($Outdated));
              }
              boolean $Permissive = isPermissive();
              if ($Permissive) {
                _properties.accept("Permissive", PropertyConverter.export($Permissive));
              }
              int $SourceTextLength = getSourceTextLength();
              if ($SourceTextLength != 0) {
                _properties.accept("SourceTextLength", PropertyConverter.export($SourceTextLength));
              }
              long $StateNumber = getStateNumber();
              if ($StateNumber != 0) {
                _properties.accept("StateNumber", PropertyConverter.export($StateNumber));
              }
              String $UsingExpression = getUsingExpression();
              if ($UsingExpression != null) {
                _properties.accept("UsingExpression", PropertyConverter.export($UsingExpression));
              }
              List<BasicReference> $Roles = getRoleRefs();
              // The role references go to the reference exporter on every call, even when the list
              // is empty; it decides what gets written.
              PgGeneratedModelUtil.refImporter().exportReference($Roles, ROLE_REFS, _properties);
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }
          }
        }
      }
    }
  }
}
