package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCast;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastContext;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastMethod;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  /**
   * Root of the model. Its flags share one byte: a boolean at bit 4 (mask 16) and two nullable
   * enums in two-bit fields, bits 2–3 (mask 12) and bits 0–1 (mask 3). Widening either enum field
   * would overlap its neighbour, so the shifts and masks must change together.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;

    // packed property bits
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                     | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                     | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no references, so null is passed where other kinds pass an array.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * Databases, roles and tablespaces are the only child kinds listed for the root.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new,
                                                                LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      /**
       * New databases start as NO_NAME, the same placeholder that export leaves out.
       */
      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE marks an unset object id, as it does for casts.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightCast extends BaseModel.LightBaseRegularElement implements PgCast {

        /**
         * Emits only values that differ from their defaults. The skip tests here, the fallbacks in
         * importProperties and the default column of _PROPERTIES must all name the same default,
         * or a round trip will change the value. For example, an object id of Long.MIN_VALUE is
         * written nowhere and read back as Long.MIN_VALUE.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String comment = getComment();
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          PgCastContext context = getContext();
          if (context != null) consumer.accept("Context", PropertyConverter.export(context));
          PgCastMethod method = getMethod();
          if (method != null) consumer.accept("Method", PropertyConverter.export(method));
          String name = getName();
          if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          long objectId = getObjectId();
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          long stateNumber = getStateNumber();
          if (stateNumber != 0L) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          BasicReference castFunction = getCastFunctionRef();
          PgGeneratedModelUtil.refImporter().exportReference(castFunction, CAST_FUNCTION_REF, consumer);
          BasicReference sourceType = getSourceTypeRef();
          PgGeneratedModelUtil.refImporter().exportReference(sourceType, SOURCE_TYPE_REF, consumer);
          BasicReference targetType = getTargetTypeRef();
          PgGeneratedModelUtil.refImporter().exportReference(targetType, TARGET_TYPE_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Every setter runs even when its key is absent; a missing key resets the property to its
         * default instead of keeping the current value. All keys are read before any setter runs.
         */
        static void importProperties(@NotNull PgCast _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String context = _properties.get("Context");
          String method = _properties.get("Method");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setContext(context != null ? PgBasePropertyConverter.importPgCastContext(context) : null);
          _obj.setMethod(method != null ? PgBasePropertyConverter.importPgCastMethod(method) : null);
          // A missing name becomes NO_NAME, which export also leaves out, so an unnamed cast stays
          // unnamed across export and import.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // Long.MIN_VALUE is the "no object id" marker; a real id of that value cannot survive
          // export.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          _obj.setCastFunctionRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), CAST_FUNCTION_REF, _properties));
          _obj.setSourceTypeRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), SOURCE_TYPE_REF, _properties));
          _obj.setTargetTypeRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TARGET_TYPE_REF, _properties));
        }

        /**
         * The default column here must match the defaults used by exportProperties and
         * importProperties.
         */
        static final BasicMetaProperty<PgCast, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightCast.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(LightCast.CONTEXT, null, PgBaseCast::getContext, PgBaseCast::setContext, 0),
          new BasicMetaProperty<>(LightCast.METHOD, null, PgBaseCast::getMethod, PgBaseCast::setMethod, 0),
          new BasicMetaProperty<>(LightCast.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightCast.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightCast.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightCast.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightCast.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(LightCast.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightCast.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1)};
        static final BasicMetaProperty<PgCast, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightCast.CAST_FUNCTION_REF, PgBaseCast::getCastFunctionRef, PgBaseCast::setCastFunctionRef, 0),
          new BasicMetaReference<>(LightCast.SOURCE_TYPE_REF, PgBaseCast::getSourceTypeRef, PgBaseCast::setSourceTypeRef, 0),
          new BasicMetaReference<>(LightCast.TARGET_TYPE_REF, PgBaseCast::getTargetTypeRef, PgBaseCast::setTargetTypeRef, 0)};
        /**
         * This must stay below _PROPERTIES and _REFERENCES. Static fields initialize in textual
         * order, and a class-qualified forward reference would hand the meta object null arrays.
         */
        static BasicMetaObject<PgCast> META = new BasicMetaObject<>(ObjectKind.CAST, PgCast.class, LightCast::new,
                                                                    LightCast::importProperties, LightCast._PROPERTIES, LightCast._REFERENCES, null);

        @Override
        @NotNull
        public BasicMetaObject<PgCast> getMetaObject() {
          return META;
        }
      }

      static final class LightExtension extends BaseModel.LightBaseRegularElement implements PgExtension {
        /**
         * The meta object for extensions lists no child kinds (null), which matches hasChildren
         * returning false.
         */
        static BasicMetaObject<PgExtension> META = new BasicMetaObject<>(ObjectKind.EXTENSION, PgExtension.class, LightExtension::new,
                                                                         LightExtension::importProperties, LightExtension._PROPERTIES,
                                                                         LightExtension._REFERENCES, null);
        private int myHashCode;

        /**
         * The check runs only with assertions enabled; without them any meta object is accepted.
         */
        LightExtension(@NotNull BasicMetaObject<PgExtension> meta) {
          assert META == meta : "Invalid meta passed";
        }

        /**
         * Always null here, as are getParentFamily, getDatabase and getSchema. Callers must handle
         * a missing parent.
         */
        @Override
        @Nullable
        public Database getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<PgExtension> getParentFamily() {
          return null;
        }

        @Override
        public PgDatabase getDatabase() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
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
          // Elements of another kind get no relative order (0); only two extensions are compared.
          if (!(other instanceof PgExtension)) return 0;
          return PgGeneratedModelUtil.getDisplayOrder(this, (PgExtension)other);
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
        public boolean isAutoCreated() {
          return PgGeneratedModelUtil.getAutoCreated(this);
        }

        // packed flags: outdated (bit 0), nameQuoted (bit 1), nameScripted (bit 2), nameSurrogate (bit 3)
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        /**
         * Defaults to an empty list, so the getter never returns null.
         */
        @NotNull
        private List<String> myAvailableUpdates = PgGeneratedModelUtil.immutable(Collections.emptyList());

        @Override
        @NotNull
        public List<String> getAvailableUpdates() {
          return myAvailableUpdates;
        }

        /**
         * checkFrozen runs before the field is touched, so a frozen element throws and keeps its
         * old list.
         */
        @Override
        public void setAvailableUpdates(@Nullable List<String> availableUpdates) {
          checkFrozen();
          myAvailableUpdates = PgGeneratedModelUtil.immutable(availableUpdates);
        }

        @Override
        public void setAvailableUpdates(String... availableUpdates) {
          // Arrays.asList makes a fixed-size view and passes it to the list overload, so the
          // freeze check and wrapping apply in one place. Passing a null array throws
          // NullPointerException from Arrays.asList.
          setAvailableUpdates(Arrays.asList(availableUpdates));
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
          // Null is accepted and means no comment; export skips it.
          myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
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
          // Unlike the comment, the name must be non-null. NO_NAME is the unnamed value.
          myName = PgGeneratedModelUtil.deduplicate(name);
        }

        /**
         * Each flag getter and setter must use the same shift and mask pair: (1, 2) here, (2, 4),
         * (3, 8) and (0, 1) for the others.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // applyCompact rewrites only bit 1, leaving the other three flags in the byte as they
          // were.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }

        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        /**
         * Long.MIN_VALUE restores the "no object id" state.
         */
        @Override
        public void setObjectId(long objectId) {
          checkFrozen();
          myObjectId = objectId;
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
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

        @Nullable
        private String myVersion = null;

        @Override
        @Nullable
        public String getVersion() {
          return myVersion;
        }

        @Override
        public void setVersion(@Nullable String version) {
          checkFrozen();
          myVersion = PgGeneratedModelUtil.deduplicateNullable(version);
        }

        /**
         * Always null. The schema is reachable only through getExtSchemaRef and
         * getExtSchemaRefInfo.
         */
        @Override
        @Nullable
        public PgSchema getExtSchema() {
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgSchema> getExtSchemaRefInfo() {
          return BasicReferenceInfo.create(this, EXT_SCHEMA_REF, getExtSchemaRef());
        }

        private BasicReference myExtSchema = null;

        @Override
        @Nullable
        public BasicReference getExtSchemaRef() {
          return myExtSchema;
        }

        @Override
        public void setExtSchemaRef(@Nullable BasicReference ref) {
          myExtSchema = ref;
        }

        /**
         * Always empty. Members exist only as references, through getMemberRefs and
         * getMemberRefInfos.
         */
        @Override
        @NotNull
        public List<? extends BasicModElement> getMembers() {
          return Collections.emptyList();
        }

        @Override
        @NotNull
        public List<? extends BasicReferenceInfo<? extends BasicModElement>> getMemberRefInfos() {
          return BasicReferenceInfo.create(this, MEMBER_REFS, getMemberRefs());
        }

        private List<BasicReference> myMembers = Collections.emptyList();

        @Override
        @NotNull
        public List<BasicReference> getMemberRefs() {
          return myMembers;
        }

        @Override
        public void setMemberRefs(@NotNull List<BasicReference> ref) {
          myMembers = ref;
        }

        /**
         * Extensions hold no child elements in this model.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }
      }
    }
  }
}
