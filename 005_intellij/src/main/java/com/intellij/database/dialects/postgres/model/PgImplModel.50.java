package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignServer;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseUserMapping;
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
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Meta model for the PostgreSQL dialect; LightRoot.META is the top of the element tree, and
   * PgImplModel::new is the factory that builds model instances from this meta model.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    /**
     * Five bits of one byte hold three properties, each at its own position and mask: a boolean at
     * bit 4 (mask 16), and two nullable enums at bits 2–3 (mask 12) and bits 0–1 (mask 3).
     * Accessors for these properties must use the same position/mask pairs, and no two pairs may
     * overlap.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The child meta objects listed here (databases, roles, tablespaces) define the element kinds
     * that can sit directly under the root.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      /**
       * The initial name equals the NAME default in the property tables, so a fresh element and an
       * imported element with no "Name" key end up the same.
       */
      private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE means no object id; it matches the OBJECT_ID default in the property table.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightForeignServer extends LightBaseRegularElement implements PgForeignServer {
        private int myHashCode;

        private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private @NotNull List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());

        /**
         * Each default here must match the field initializer and the fallback used on import, or
         * an export/import round trip changes the value. Entries are kept in alphabetical order of
         * property name.
         */
        static final BasicMetaProperty<PgForeignServer, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0), new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1), new BasicMetaProperty<>(OPTIONS, Collections.emptyList(), PgGPlumBaseForeignServer::getOptions, (target, value) -> ((PgGPlumBaseForeignServer)target).setOptions((List)value), 0), new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1), new BasicMetaProperty<>(TYPE, null, PgGPlumBaseForeignServer::getType, PgGPlumBaseForeignServer::setType, 0), new BasicMetaProperty<>(VERSION, null, PgGPlumBaseForeignServer::getVersion, PgGPlumBaseForeignServer::setVersion, 0)};
        /**
         * References are kept apart from plain properties; a foreign server points to its foreign
         * data wrapper and to its owner.
         */
        static final BasicMetaProperty<PgForeignServer, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference<>(FOREIGN_DATA_WRAPPER_REF, PgGPlumBaseForeignServer::getForeignDataWrapperRef, PgGPlumBaseForeignServer::setForeignDataWrapperRef, 0), new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)};

        /**
         * A user mapping is a leaf: its META lists no child meta objects, and hasChildren always
         * returns false.
         */
        static final class LightUserMapping extends LightBaseRegularElement implements PgUserMapping {
          @Override
          public @NotNull BasicMetaObject<PgUserMapping> getMetaObject() {
            return META;
          }

          /**
           * Holds a hash computed elsewhere; it stays 0 until setStoredHashCode is called.
           */
          private int myHashCode;

          LightUserMapping(@NotNull BasicMetaObject<PgUserMapping> meta) {
            super();
            // Only runs with assertions enabled. META's factory is LightUserMapping::new, so META
            // itself is what gets passed in here.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * The four boolean flags share this byte: outdated at bit 0 (mask 1), nameQuoted at bit
           * 1 (mask 2), nameScripted at bit 2 (mask 4), nameSurrogate at bit 3 (mask 8). Each
           * getter and setter below must use the same pair as this initializer.
           */
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          private @Nullable String myUser = null;
          /**
           * Long.MIN_VALUE is the "no id" value; export leaves it out and import restores it.
           */
          private long myObjectId = Long.MIN_VALUE;
          private @NotNull List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());

          static final BasicMetaProperty<PgUserMapping, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1), new BasicMetaProperty<>(OPTIONS, Collections.emptyList(), PgGPlumBaseUserMapping::getOptions, (target, value) -> ((PgGPlumBaseUserMapping)target).setOptions((List)value), 0), new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), new BasicMetaProperty<>(USER, null, PgGPlumBaseUserMapping::getUser, PgGPlumBaseUserMapping::setUser, 0)};
          static final BasicMetaProperty<PgUserMapping, ?>[] _REFERENCES = null;
          /**
           * This line must stay after _PROPERTIES and _REFERENCES. Static fields are initialized
           * in textual order, so a META declared earlier would capture null tables.
           */
          static BasicMetaObject<PgUserMapping> META = new BasicMetaObject<>(ObjectKind.USER_MAPPING, PgUserMapping.class, LightUserMapping::new, LightUserMapping::importProperties, _PROPERTIES, _REFERENCES, null);

          @Override
          public @Nullable ForeignServer getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<PgUserMapping> getParentFamily() {
            return null;
          }

          @Override
          public BasicSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            // checkFrozen runs before any field is written, so a rejected call leaves the element
            // unchanged.
            checkFrozen();
            myName = PgGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
          }

          @Override
          public @Nullable String getComment() {
            return PgGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            PgGeneratedModelUtil.setComment(this, comment);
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
          public boolean hasChildren() {
            return false;
          }

          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Ordering is defined only between user mappings; any other kind of element compares
            // as 0.
            return other instanceof PgUserMapping ? PgGeneratedModelUtil.getDisplayOrder(this, (PgUserMapping)other) : 0;
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> predecessors = PgGeneratedModelUtil.getPredecessors(this);
            return predecessors;
          }

          @Override
          public boolean isElementSurrogate() {
            return PgGeneratedModelUtil.isElementSurrogate(this);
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
          public @Nullable String getUser() {
            return myUser;
          }

          @Override
          public void setUser(@Nullable String user) {
            checkFrozen();
            myUser = PgGeneratedModelUtil.deduplicateNullable(user);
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
          public @NotNull List<String> getOptions() {
            return myOptions;
          }

          @Override
          public void setOptions(@Nullable List<String> options) {
            checkFrozen();
            // A null argument is passed on to immutable, while getOptions is declared @NotNull.
            // The stored list is the wrapped result, not the caller's list.
            myOptions = PgGeneratedModelUtil.immutable(options);
          }

          @Override
          public void setOptions(String... options) {
            // Delegates instead of assigning directly, so the frozen check and the immutable
            // wrapping also apply to varargs calls.
            setOptions(Arrays.asList(options));
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
          }

          /**
           * Only values that differ from their defaults are emitted, so the output stays short.
           * Keys are written in alphabetical order. importProperties restores each default when
           * its key is missing.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // A name equal to NO_NAME is left out, because import substitutes NO_NAME when "Name"
            // is absent.
            if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
            // Long.MIN_VALUE is the unset marker, so it is never exported.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            List<String> options = getOptions();
            // An empty list is the default and is omitted. Import turns a missing key back into an
            // empty list.
            if (!options.isEmpty()) {
              consumer.accept("Options", PropertyConverter.exportListOfString(options));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            String user = getUser();
            // Null is the default user and is not exported.
            if (user != null) {
              consumer.accept("User", PropertyConverter.export(user));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> properties) {
            // Delegates to the static form, which META also uses as its import function.
            importProperties(this, properties);
          }

          /**
           * Every property is assigned, and any key that is absent resets that property to its
           * default. This replaces the object's state rather than merging into it, so importing
           * into a used element clears values that the input does not mention.
           */
          static void importProperties(@NotNull PgUserMapping obj, @NotNull NameValueGetter<String> properties) {
            final String name;
            final String nameQuoted;
            final String nameScripted;
            final String nameSurrogate;
            final String objectId;
            final String options;
            final String outdated;
            final String user;
            // All raw strings are read first; the converted values are applied afterwards in the
            // same alphabetical order as export.
            name = properties.get("Name");
            nameQuoted = properties.get("NameQuoted");
            nameScripted = properties.get("NameScripted");
            nameSurrogate = properties.get("NameSurrogate");
            objectId = properties.get("ObjectId");
            options = properties.get("Options");
            outdated = properties.get("Outdated");
            user = properties.get("User");
            //noinspection ConstantConditions
            obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            //noinspection ConstantConditions
            obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            //noinspection ConstantConditions
            obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            //noinspection ConstantConditions
            obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            //noinspection ConstantConditions
            obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            //noinspection ConstantConditions
            obj.setOptions(options != null ? PropertyConverter.importListOfString(options) : Collections.emptyList());
            //noinspection ConstantConditions
            obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            //noinspection ConstantConditions
            obj.setUser(user != null ? PropertyConverter.importString(user) : null);
          }
        }

        /**
         * Declared after _PROPERTIES and _REFERENCES so that static initialization hands it filled
         * tables. User mappings are the only child kind of a foreign server.
         */
        static BasicMetaObject<PgForeignServer> META = new BasicMetaObject<>(ObjectKind.SERVER, PgForeignServer.class, LightForeignServer::new, LightForeignServer::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightUserMapping.META});

        @Override
        public @NotNull BasicMetaObject<PgForeignServer> getMetaObject() {
          return META;
        }
      }
    }
  }
}
