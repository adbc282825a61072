package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorAmHolder;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorClass;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class,
    PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    /**
     * Bit layout of this byte: bit 4 holds one boolean, bits 2-3 and bits 0-1 each hold a nullable
     * enum code. Two bits give four codes. Any accessor added for these must reuse the same shift
     * and mask, or it reads a neighbour's bits.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << 4) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0x3 << 2) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x3));

    /**
     * Declared before META because static fields initialise in textual order, so META sees this
     * value. Null means the root has no reference properties.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * Child kinds of the root, in the order they are listed: databases, roles, tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<PgRoot>(ObjectKind.ROOT, PgRoot.class,
                                                                       LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                       new BasicMetaObject[]{
                                                                          LightDatabase.META,
                                                                          LightRole.META,
                                                                          LightTablespace.META,
                                                                       });

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        private BasicReference myOwner = null;

        /**
         * A schema's only reference is its owner.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(OWNER_REF,
                                   PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
        };

        static final class LightOperatorClass extends LightBaseRegularElement implements PgOperatorClass {

          /**
           * Each default here must equal the initial value of the matching field (NO_NAME,
           * Long.MIN_VALUE, 0L, false, null, empty list). Entries are kept in alphabetical order
           * of the property constant.
           */
          static final BasicMetaProperty<PgOperatorClass, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(AM_OPS, Collections.emptyList(),
                                    PgGPlumBaseOperatorAmHolder::getAmOps,
                                    (given0, given1) -> ((PgGPlumBaseOperatorAmHolder)given0).setAmOps((List)given1), 0),
            new BasicMetaProperty<>(AM_PROCS, Collections.emptyList(),
                                    PgGPlumBaseOperatorAmHolder::getAmProcs,
                                    (given0, given1) -> ((PgGPlumBaseOperatorAmHolder)given0).setAmProcs((List)given1), 0),
            new BasicMetaProperty<>(COMMENT, null,
                                    BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(DEFAULT_CLASS, false,
                                    PgGPlumBaseOperatorClass::isDefaultClass, PgGPlumBaseOperatorClass::setDefaultClass, 0),
            new BasicMetaProperty<>(DETAILS_LEVEL, null,
                                    BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
            new BasicMetaProperty<>(IN_STORED_TYPE, ModelConsts.NO_DAS_TYPE,
                                    PgGPlumBaseOperatorClass::getInStoredType, PgGPlumBaseOperatorClass::setInStoredType, 0),
            new BasicMetaProperty<>(KEY_STORED_TYPE, ModelConsts.NO_DAS_TYPE,
                                    PgGPlumBaseOperatorClass::getKeyStoredType, PgGPlumBaseOperatorClass::setKeyStoredType, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME,
                                    BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false,
                                    BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false,
                                    BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false,
                                    BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE,
                                    BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(OUTDATED, false,
                                    BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(STATE_NUMBER, 0L,
                                    PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
          };

          /**
           * Declared after _PROPERTIES and before META, so both arrays are already assigned when
           * META's initializer reads them. If META were declared first, it would receive nulls.
           */
          static final BasicMetaProperty<PgOperatorClass, ?>[] _REFERENCES = {
            new BasicMetaReference<>(ACCESS_METHOD_REF,
                                     PgGPlumBaseOperatorAmHolder::getAccessMethodRef, PgGPlumBaseOperatorAmHolder::setAccessMethodRef, 0),
            new BasicMetaReference<>(OPERATOR_FAMILY_REF,
                                     PgGPlumBaseOperatorClass::getOperatorFamilyRef, PgGPlumBaseOperatorClass::setOperatorFamilyRef, 0),
            new BasicMetaReference<>(OWNER_REF,
                                     PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
          };

          /**
           * A null children array means an operator class holds no nested objects.
           */
          static BasicMetaObject<PgOperatorClass> META = new BasicMetaObject<PgOperatorClass>(
            ObjectKind.OPERATOR_CLASS, PgOperatorClass.class, LightOperatorClass::new, LightOperatorClass::importProperties, _PROPERTIES, _REFERENCES,
            null);

          @NotNull
          @Override
          public BasicMetaObject<PgOperatorClass> getMetaObject() {
            return META;
          }

        }

        static final class LightOperatorFamily extends LightBaseRegularElement implements PgOperatorFamily {
          private int myHashCode;

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * No children array is given, which matches hasChildren() returning false.
           */
          static BasicMetaObject<PgOperatorFamily> META = new BasicMetaObject<PgOperatorFamily>(ObjectKind.OPERATOR_FAMILY,
                                                                                                    PgOperatorFamily.class, LightOperatorFamily::new, LightOperatorFamily::importProperties, LightOperatorFamily._PROPERTIES,
                                                                                                    LightOperatorFamily._REFERENCES,
                                                                                                    null);

          LightOperatorFamily(@NotNull BasicMetaObject<PgOperatorFamily> meta) {
            super();
            // Only this class's own META is accepted. The check runs only when assertions are
            // enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<PgOperatorFamily> getParentFamily() {
            return null;
          }

          @Override
          public PgSchema getSchema() {
            return null;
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

          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of another kind are ranked equal to this one rather than compared.
            if (!(other instanceof PgOperatorFamily)) return 0;
            return PgGeneratedModelUtil.getDisplayOrder(this, (PgOperatorFamily)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath,boolean normalize) {
            return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return PgGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Bit layout: bits 0-1 detailsLevel (mask 0x3), bit 2 outdated (mask 4), bit 3
           * nameQuoted (mask 8), bit 4 nameScripted (mask 16), bit 5 nameSurrogate (mask 32). Bits
           * 6 and 7 are free. Each getter and setter below must use the same shift and mask as its
           * entry here. The masks must not overlap, and shifts must stay below 8, because the cast
           * to byte drops higher bits.
           */
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false)/*nameSurrogate*/, 5, 1 << 5) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false)/*nameScripted*/, 4, 1 << 4) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false)/*nameQuoted*/, 3, 1 << 3) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false)/*outdated*/, 2, 1 << 2) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null)/*detailsLevel*/, 0, 0x3));

          @NotNull
          private List<PgAmOp> myAmOps = PgGeneratedModelUtil.immutable(java.util.Collections.emptyList());
          @Override
          @NotNull
          public List<PgAmOp> getAmOps() {
            return myAmOps;
          }
          @Override
          public void setAmOps(@Nullable List<PgAmOp> amOps) {
            // Every mutating setter calls checkFrozen() before it changes any state.
            checkFrozen();
            // A null argument is passed through to immutable(), so the getter's @NotNull contract
            // depends on how immutable() handles null.
            myAmOps = PgGeneratedModelUtil.immutable(amOps);
          }
          @Override
          public void setAmOps(PgAmOp... amOps) {
            // Arrays.asList throws NullPointerException for a null array. To clear the list, call
            // the List overload instead.
            setAmOps(Arrays.asList(amOps));
          }

          @NotNull
          private List<PgAmProc> myAmProcs = PgGeneratedModelUtil.immutable(java.util.Collections.emptyList());
          @Override
          @NotNull
          public List<PgAmProc> getAmProcs() {
            return myAmProcs;
          }
          @Override
          public void setAmProcs(@Nullable List<PgAmProc> amProcs) {
            checkFrozen();
            myAmProcs = PgGeneratedModelUtil.immutable(amProcs);
          }
          @Override
          public void setAmProcs(PgAmProc... amProcs) {
            setAmProcs(Arrays.asList(amProcs));
          }

          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Unlike the name, the comment may be null, so the nullable variant of deduplication
            // is used.
            myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Override
          @Nullable
          public Level getDetailsLevel() {
            // The two low bits hold the enum code. An unset level reads back as null, which is
            // also the initial value.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 0x3), PropertyConverter.T_LEVEL);
          }
          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            // applyCompact replaces only the bits under mask 0x3 and leaves bits 2-5 as they were.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 0x3);
          }

          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            return myName;
          }
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names are deduplicated so that equal strings share one instance across the model.
            myName = PgGeneratedModelUtil.deduplicate(name);
          }
          @Override
          public boolean isNameQuoted() {
            // Shift 3 and mask 1 << 3 (8) match the nameQuoted entry in the initializer of
            // _compact0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
          }
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 1 << 3);
          }
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
          }
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 1 << 4);
          }
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1 << 5));
          }
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 1 << 5);
          }

          /**
           * Long.MIN_VALUE is the declared default for OBJECT_ID, so any id the database reports
           * differs from it.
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
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
          }
          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 1 << 2);
          }

          /**
           * 0L matches the STATE_NUMBER default in the property table.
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
          public PgAccessMethod getAccessMethod() {
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo() {
            // Built from the stored reference, which may still be null.
            return BasicReferenceInfo.create(this, ACCESS_METHOD_REF, getAccessMethodRef());
          }

          private BasicReference myAccessMethod = null;
          @Override
          @Nullable
          public BasicReference getAccessMethodRef() {
            return myAccessMethod;
          }
          @Override
          public void setAccessMethodRef(@Nullable BasicReference ref) {
            myAccessMethod = ref;
          }

          @Override
          @Nullable
          public PgRole getOwner() {
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          private BasicReference myOwner = null;
          @Override
          @Nullable
          public BasicReference getOwnerRef() {
            return myOwner;
          }
          @Override
          public void setOwnerRef(@Nullable BasicReference ref) {
            myOwner = ref;
          }

        }
      }
    }
  }
}
