package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasType;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    /**
     * Same packing as in the operator class: one flag at bit 4 (mask 16) and two two-bit enum
     * slots, at bits 2-3 (mask 12) and bits 0-1 (mask 3), all starting as false or null.
     */
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE marks an unset object id, as in the nested classes.
       */
      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        private BasicReference myOwner = null;

        static final class LightOperatorClass extends BaseModel.LightBaseRegularElement implements PgOperatorClass {
          /**
           * All five booleans and the details level share this one byte, and each property owns
           * the bits given by its offset and mask. Details level takes bits 0-1 (mask 3),
           * defaultClass bit 2 (4), outdated bit 3 (8), nameQuoted bit 4 (16), nameScripted bit 5
           * (32) and nameSurrogate bit 6 (64). A new flag must take an unused bit, because
           * overlapping masks would let one setter overwrite another's value. Every slot starts as
           * false or null.
           */
          private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

          @NotNull
          private List<PgAmOp> myAmOps = PgGeneratedModelUtil.immutable(Collections.emptyList());

          @NotNull
          @Override
          public List<PgAmOp> getAmOps() {
            // The field is read once into a local so the null check and the return see the same
            // value.
            List<PgAmOp> amOps = myAmOps;
            if (amOps == null) {
              $$$reportNull$$$0(5);
            }
            return amOps;
          }

          @Override
          public void setAmOps(@Nullable List<PgAmOp> amOps) {
            // The frozen check comes first, so the field is only assigned once it has passed.
            checkFrozen();
            myAmOps = PgGeneratedModelUtil.immutable(amOps);
          }

          @Override
          public void setAmOps(PgAmOp... amOps) {
            // The varargs form goes through the list setter, so it gets the same frozen check and
            // immutable wrapping. A call with no arguments stores an empty list.
            setAmOps(Arrays.asList(amOps));
          }

          @NotNull
          private List<PgAmProc> myAmProcs = PgGeneratedModelUtil.immutable(Collections.emptyList());

          @NotNull
          @Override
          public List<PgAmProc> getAmProcs() {
            List<PgAmProc> amProcs = myAmProcs;
            if (amProcs == null) {
              $$$reportNull$$$0(6);
            }
            return amProcs;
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

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Null is allowed and means no comment. A null comment is not exported.
            myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Override
          public boolean isDefaultClass() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setDefaultClass(boolean defaultClass) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(defaultClass), 2, 4);
          }

          @Nullable
          @Override
          public Level getDetailsLevel() {
            // Reads the two low bits (mask 3) of the packed byte.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
          }

          @NotNull
          private DasType myInStoredType = ModelConsts.NO_DAS_TYPE;

          @NotNull
          @Override
          public DasType getInStoredType() {
            DasType inStoredType = myInStoredType;
            if (inStoredType == null) {
              $$$reportNull$$$0(7);
            }
            return inStoredType;
          }

          @Override
          public void setInStoredType(@NotNull DasType inStoredType) {
            // Null breaks the @NotNull contract and is reported before the frozen check runs.
            if (inStoredType == null) {
              $$$reportNull$$$0(8);
            }
            checkFrozen();
            myInStoredType = inStoredType;
          }

          @NotNull
          private DasType myKeyStoredType = ModelConsts.NO_DAS_TYPE;

          @NotNull
          @Override
          public DasType getKeyStoredType() {
            DasType keyStoredType = myKeyStoredType;
            if (keyStoredType == null) {
              $$$reportNull$$$0(9);
            }
            return keyStoredType;
          }

          @Override
          public void setKeyStoredType(@NotNull DasType keyStoredType) {
            if (keyStoredType == null) {
              $$$reportNull$$$0(10);
            }
            checkFrozen();
            myKeyStoredType = keyStoredType;
          }

          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @NotNull
          @Override
          public String getName() {
            String name = myName;
            if (name == null) {
              $$$reportNull$$$0(11);
            }
            return name;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(12);
            }
            checkFrozen();
            myName = PgGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
          }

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
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
          }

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

          /**
           * Only the reference is stored here and this accessor always returns null. The target is
           * reached through getAccessMethodRef or getAccessMethodRefInfo.
           */
          @Nullable
          @Override
          public PgAccessMethod getAccessMethod() {
            return null;
          }

          @Nullable
          @Override
          public BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo() {
            return BasicReferenceInfo.create(this, ACCESS_METHOD_REF, getAccessMethodRef());
          }

          private BasicReference myAccessMethod = null;

          @Nullable
          @Override
          public BasicReference getAccessMethodRef() {
            return myAccessMethod;
          }

          @Override
          public void setAccessMethodRef(@Nullable BasicReference ref) {
            myAccessMethod = ref;
          }

          /**
           * Always null, like getAccessMethod. The operator family is kept only as a reference.
           */
          @Nullable
          @Override
          public PgOperatorFamily getOperatorFamily() {
            return null;
          }

          @Nullable
          @Override
          public BasicReferenceInfo<? extends PgOperatorFamily> getOperatorFamilyRefInfo() {
            return BasicReferenceInfo.create(this, OPERATOR_FAMILY_REF, getOperatorFamilyRef());
          }

          private BasicReference myOperatorFamily = null;

          @Nullable
          @Override
          public BasicReference getOperatorFamilyRef() {
            return myOperatorFamily;
          }

          @Override
          public void setOperatorFamilyRef(@Nullable BasicReference ref) {
            myOperatorFamily = ref;
          }

          /**
           * Always null. The owner is kept only as a reference in myOwner.
           */
          @Nullable
          @Override
          public PgRole getOwner() {
            return null;
          }

          @Nullable
          @Override
          public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          private BasicReference myOwner = null;

          @Nullable
          @Override
          public BasicReference getOwnerRef() {
            return myOwner;
          }

          @Override
          public void setOwnerRef(@Nullable BasicReference ref) {
            myOwner = ref;
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String identity = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (identity == null) {
              $$$reportNull$$$0(3);
            }
            return identity;
          }

          @NotNull
          @Override
          public String getDisplayName() {
            String displayName = PgGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(4);
            }
            return displayName;
          }

          @Override
          public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public boolean hasChildren() {
            // An operator class is a leaf in the model tree.
            return false;
          }

          /**
           * Only values that differ from the field defaults are written, so an untouched object
           * exports nothing but its references. The skip conditions must match the initializers
           * and the fallbacks in importProperties, or a round trip would change values.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(13);
            }
            final List<PgAmOp> amOps = getAmOps();
            if (!amOps.isEmpty()) {
              // Empty lists are skipped. Import turns a missing "AmOps" back into an empty list,
              // so nothing is lost.
              consumer.accept("AmOps", PgGPlumBasePropertyConverter.exportListOfPgAmOp(amOps));
            }
            final List<PgAmProc> amProcs = getAmProcs();
            if (!amProcs.isEmpty()) {
              consumer.accept("AmProcs", PgGPlumBasePropertyConverter.exportListOfPgAmProc(amProcs));
            }
            final String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            final boolean defaultClass = isDefaultClass();
            if (defaultClass) {
              consumer.accept("DefaultClass", PropertyConverter.export(defaultClass));
            }
            final Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }
            final DasType inStoredType = getInStoredType();
            // NO_DAS_TYPE is the unset default, and comparing with eq keeps it out of the export.
            if (inStoredType != null && !PgGeneratedModelUtil.eq(inStoredType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("InStoredType", PropertyConverter.export(inStoredType));
            }
            final DasType keyStoredType = getKeyStoredType();
            if (keyStoredType != null && !PgGeneratedModelUtil.eq(keyStoredType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("KeyStoredType", PropertyConverter.export(keyStoredType));
            }
            final String name = getName();
            // NO_NAME is the default name, so a nameless class exports no "Name".
            if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            final boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            final long objectId = getObjectId();
            // Long.MIN_VALUE is the unset value from the initializer, so it is left out.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            final boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            final long stateNumber = getStateNumber();
            if (stateNumber != 0L) {
              consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }
            {
              // Each block passes its reference with its key. The key must stay the same as the
              // one used by the matching importReference call in importProperties.
              final BasicReference accessMethod = getAccessMethodRef();
              PgGeneratedModelUtil.refImporter();
              BasicRefImporter.exportReference(accessMethod, ACCESS_METHOD_REF, consumer);
            }
            {
              final BasicReference operatorFamily = getOperatorFamilyRef();
              PgGeneratedModelUtil.refImporter();
              BasicRefImporter.exportReference(operatorFamily, OPERATOR_FAMILY_REF, consumer);
            }
            {
              final BasicReference owner = getOwnerRef();
              PgGeneratedModelUtil.refImporter();
              BasicRefImporter.exportReference(owner, OWNER_REF, consumer);
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(14);
            }
            // Delegates to the static form so the same import logic also serves any other
            // PgOperatorClass.
            importProperties(this, _properties);
          }

          /**
           * Every property is set whether its key is present or not, so a missing key resets that
           * property to its default rather than keeping the current value. The fallbacks mirror
           * the field initializers: a missing "ObjectId" gives Long.MIN_VALUE and a missing
           * "StateNumber" gives 0. Scalar and list values go through the setters, so the frozen
           * check applies to them.
           */
          static void importProperties(@NotNull PgOperatorClass _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(15);
            }
            if (_properties == null) {
              $$$reportNull$$$0(16);
            }
            final String amOps = _properties.get("AmOps");
            final String amProcs = _properties.get("AmProcs");
            final String comment = _properties.get("Comment");
            final String defaultClass = _properties.get("DefaultClass");
            final String detailsLevel = _properties.get("DetailsLevel");
            final String inStoredType = _properties.get("InStoredType");
            final String keyStoredType = _properties.get("KeyStoredType");
            final String name = _properties.get("Name");
            final String nameQuoted = _properties.get("NameQuoted");
            final String nameScripted = _properties.get("NameScripted");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String objectId = _properties.get("ObjectId");
            final String outdated = _properties.get("Outdated");
            final String stateNumber = _properties.get("StateNumber");
            _obj.setAmOps(amOps != null ? PgGPlumBasePropertyConverter.importListOfPgAmOp(amOps) : Collections.emptyList());
            _obj.setAmProcs(amProcs != null ? PgGPlumBasePropertyConverter.importListOfPgAmProc(amProcs) : Collections.emptyList());
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDefaultClass(defaultClass != null ? PropertyConverter.importBoolean(defaultClass) : false);
            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            _obj.setInStoredType(inStoredType != null ? PropertyConverter.importDasType(inStoredType, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setKeyStoredType(keyStoredType != null ? PropertyConverter.importDasType(keyStoredType, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            // Long.MIN_VALUE stands for no id. An id equal to it is never exported and comes back
            // as the same value.
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            // References are read back under the same keys exportProperties writes them with,
            // resolved against the meta object of _obj.
            _obj.setAccessMethodRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), ACCESS_METHOD_REF, _properties));
            _obj.setOperatorFamilyRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OPERATOR_FAMILY_REF, _properties));
            _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
          }
        }
      }
    }
  }
}
