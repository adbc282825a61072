package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignDataWrapper;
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
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Covers the raw BasicMetaProperty and BasicMetaReference arrays and the List<String> cast in the
 * options setter.
 */
@SuppressWarnings("unchecked")
final class PgImplModel extends BaseModel implements PgModel {
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);
  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;

    /**
     * Packs three root properties into one byte: a boolean at shift 4 (mask 16), and two nullable
     * enums at shift 2 (mask 12, bits 2 and 3) and shift 0 (mask 3, bits 0 and 1). Each enum
     * therefore has two bits, room for four codes. The masks must not overlap, or writing one
     * property would change its neighbour.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3))
      ;

    /**
     * The root has no references, so META receives null for them.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties,
      LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META}
    );

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      private @Nullable String myComment = null;

      private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private long myObjectId = Long.MIN_VALUE;

      static final class LightForeignDataWrapper extends BaseModel.LightBaseRegularElement implements PgForeignDataWrapper {
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String comment = getComment();
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          String name = getName();
          // A name equal to NO_NAME counts as absent and is left out. Import puts NO_NAME back
          // when the key is missing.
          if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameQuoted = isNameQuoted();
          // Booleans are written only when true, since import maps a missing key to false.
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          long objectId = getObjectId();
          // Long.MIN_VALUE marks an unset object id. It is also the default in importProperties
          // and in _PROPERTIES, so an unset id is left out on export and comes back on import.
          // Real ids of 0 or below are still exported.
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          List<String> options = getOptions();
          // An empty list is left out, and import restores Collections.emptyList().
          if (!options.isEmpty()) consumer.accept("Options", PropertyConverter.exportListOfString(options));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          long stateNumber = getStateNumber();
          // Zero is the default state number, so it is left out, and import restores 0 when the
          // key is missing.
          if (stateNumber != 0) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          BasicReference handler = getHandlerRef();
          // References are exported through refImporter under their own meta keys, apart from the
          // plain properties above. Import reads them back with the same keys.
          PgGeneratedModelUtil.refImporter().exportReference(handler, HANDLER_REF, consumer);
          BasicReference owner = getOwnerRef();
          PgGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, consumer);
          BasicReference validator = getValidatorRef();
          PgGeneratedModelUtil.refImporter().exportReference(validator, VALIDATOR_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Static so META can use it as the importer for any PgForeignDataWrapper, not only this
         * class. A missing key sets that property to the same default that exportProperties skips,
         * so exporting and then importing gives back the same values.
         */
        static void importProperties(@NotNull PgForeignDataWrapper _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String options = _properties.get("Options");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOptions(options != null ? PropertyConverter.importListOfString(options) : Collections.emptyList());
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0);
          _obj.setHandlerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), HANDLER_REF, _properties));
          _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
          _obj.setValidatorRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), VALIDATOR_REF, _properties));
        }

        /**
         * Defaults here must stay equal to the values that exportProperties skips and
         * importProperties falls back to. If one of the three changes alone, default values start
         * being written out, or missing keys import as something else.
         */
        static final BasicMetaProperty<PgForeignDataWrapper, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(OPTIONS, Collections.emptyList(), PgGPlumBaseForeignDataWrapper::getOptions, (wrapper, options) -> ((PgGPlumBaseForeignDataWrapper)wrapper).setOptions((List<String>)options), 0),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
        };

        static final BasicMetaProperty<PgForeignDataWrapper, ?>[] _REFERENCES = new BasicMetaReference[]{
          new BasicMetaReference<>(HANDLER_REF, PgGPlumBaseForeignDataWrapper::getHandlerRef, PgGPlumBaseForeignDataWrapper::setHandlerRef, 0),
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
          new BasicMetaReference<>(VALIDATOR_REF, PgGPlumBaseForeignDataWrapper::getValidatorRef, PgGPlumBaseForeignDataWrapper::setValidatorRef, 0),
        };

        /**
         * No nested kinds are listed for foreign data wrappers.
         */
        static BasicMetaObject<PgForeignDataWrapper> META = new BasicMetaObject<>(
          ObjectKind.FOREIGN_DATA_WRAPPER, PgForeignDataWrapper.class, LightForeignDataWrapper::new, LightForeignDataWrapper::importProperties,
          _PROPERTIES, _REFERENCES, null
        );

        @NotNull
        @Override
        public BasicMetaObject<PgForeignDataWrapper> getMetaObject() {
          return META;
        }

      }

      static final class LightLanguage extends BaseModel.LightBaseRegularElement implements PgLanguage {
        LightLanguage(@NotNull BasicMetaObject<PgLanguage> meta) {
          // The factory must pass this class's META. The check only runs when assertions are
          // enabled.
          assert META == meta : "Invalid meta passed";
        }

        static BasicMetaObject<PgLanguage> META = new BasicMetaObject<>(
          ObjectKind.LANGUAGE, PgLanguage.class, LightLanguage::new, LightLanguage::importProperties,
          LightLanguage._PROPERTIES, LightLanguage._REFERENCES, null
        );

        private int myHashCode;

        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingIdentifyingFamily<PgLanguage> getParentFamily() {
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
        public @Nullable String getRealName() {
          return PgGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return PgGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return PgGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return PgGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          // An element of another kind gets 0, which gives it no order relative to languages.
          if (!(other instanceof PgLanguage)) return 0;
          return PgGeneratedModelUtil.getDisplayOrder(this, (PgLanguage)other);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return PgGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return PgGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public boolean hasChildren() {
          // Languages never report children.
          return false;
        }

        // bit-packed flags: nameSurrogate (bit 4), nameScripted (3), nameQuoted (2), outdated (1), trusted (0)
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1))
          ;

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Every setter calls checkFrozen before it changes any field, so the check always
          // happens before the write.
          checkFrozen();
          myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
        }

        private @Nullable String myHandlerName = null;

        @Override
        public @Nullable String getHandlerName() {
          return myHandlerName;
        }

        @Override
        public void setHandlerName(@Nullable String handlerName) {
          checkFrozen();
          myHandlerName = PgGeneratedModelUtil.deduplicateNullable(handlerName);
        }

        private @Nullable String myHandlerSchema = null;

        @Override
        public @Nullable String getHandlerSchema() {
          return myHandlerSchema;
        }

        @Override
        public void setHandlerSchema(@Nullable String handlerSchema) {
          checkFrozen();
          myHandlerSchema = PgGeneratedModelUtil.deduplicateNullable(handlerSchema);
        }

        private @Nullable String myInlineHandlerName = null;

        @Override
        public @Nullable String getInlineHandlerName() {
          return myInlineHandlerName;
        }

        @Override
        public void setInlineHandlerName(@Nullable String inlineHandlerName) {
          checkFrozen();
          myInlineHandlerName = PgGeneratedModelUtil.deduplicateNullable(inlineHandlerName);
        }

        private @Nullable String myInlineHandlerSchema = null;

        @Override
        public @Nullable String getInlineHandlerSchema() {
          return myInlineHandlerSchema;
        }

        @Override
        public void setInlineHandlerSchema(@Nullable String inlineHandlerSchema) {
          checkFrozen();
          myInlineHandlerSchema = PgGeneratedModelUtil.deduplicateNullable(inlineHandlerSchema);
        }

        /**
         * The default name goes through deduplicate just like values passed to setName, so both
         * paths handle the string the same way.
         */
        private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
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
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // Shift 2 and mask 4 must match isNameQuoted and the initializer. Each flag owns one
          // bit, so a wrong pair would overwrite another flag.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
        }

        /**
         * Long.MIN_VALUE means no object id has been set. It is not a real id.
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
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
        }

        /**
         * Zero is the unset state number, which is why export skips it.
         */
        private long myStateNumber = 0;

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
        public boolean isTrusted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setTrusted(boolean trusted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(trusted), 0, 1);
        }

        private @Nullable String myValidatorName = null;

        @Override
        public @Nullable String getValidatorName() {
          return myValidatorName;
        }

        @Override
        public void setValidatorName(@Nullable String validatorName) {
          checkFrozen();
          myValidatorName = PgGeneratedModelUtil.deduplicateNullable(validatorName);
        }

        private @Nullable String myValidatorSchema = null;

        @Override
        public @Nullable String getValidatorSchema() {
          return myValidatorSchema;
        }

        @Override
        public void setValidatorSchema(@Nullable String validatorSchema) {
          checkFrozen();
          myValidatorSchema = PgGeneratedModelUtil.deduplicateNullable(validatorSchema);
        }
      }
    }
  }
}
