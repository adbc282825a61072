package com.intellij.database.dialects.maria.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlSslType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLogin;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModLogin;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

    /**
     * The initial packed byte is built from the same (shift, mask) pairs the accessors use. Each
     * mask is the field's bits at its position, so masks must never overlap.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * Collations, schemas and users are the only kinds registered as children of the root.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                   LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                   new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    static final class LightUser extends BaseModel.LightBaseRegularElement implements MariaUser {

      @Override
      public boolean isCanLogin() {
        // CanLogin sits at shift 2, mask 4 of _compact0, a byte that holds several properties. The
        // full layout is sslType in bits 0-1 (mask 3), canLogin bit 2 (4), outdated bit 3 (8),
        // nameQuoted bit 4 (16), nameScripted bit 5 (32) and nameSurrogate bit 6 (64). For
        // example, outdated and nameQuoted set with the other flags clear gives 8 | 16 = 24, plus
        // the SSL type bits. Only bit 7 is free, and the byte cast makes it the sign bit.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setCanLogin(boolean canLogin) {
        // Every setter checks the frozen state before touching any field, so a rejected change
        // leaves the user as it was.
        checkFrozen();
        // applyCompact rewrites only the bits under mask 4, so the SSL type and the name flags
        // keep their values. The cast back to byte keeps every bit while all masks stay within
        // 0-127.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(canLogin), 2, 4);
      }

      @Nullable
      private String myHost = null;

      @Override
      @Nullable
      public String getHost() {
        return myHost;
      }

      @Override
      public void setHost(@Nullable String host) {
        checkFrozen();
        // Null is accepted. It is also the value importProperties uses when the Host key is
        // absent.
        myHost = MariaGeneratedModelUtil.deduplicateNullable(host);
      }

      private int myMaxConnections = 0;

      @Override
      public int getMaxConnections() {
        return myMaxConnections;
      }

      @Override
      public void setMaxConnections(int maxConnections) {
        checkFrozen();
        // Zero is the default and is left out of the export. Any other int, including negatives,
        // is stored and exported as is.
        myMaxConnections = maxConnections;
      }

      private int myMaxQuestions = 0;

      @Override
      public int getMaxQuestions() {
        return myMaxQuestions;
      }

      @Override
      public void setMaxQuestions(int maxQuestions) {
        checkFrozen();
        myMaxQuestions = maxQuestions;
      }

      private int myMaxUpdates = 0;

      @Override
      public int getMaxUpdates() {
        return myMaxUpdates;
      }

      @Override
      public void setMaxUpdates(int maxUpdates) {
        checkFrozen();
        myMaxUpdates = maxUpdates;
      }

      private int myMaxUserConnections = 0;

      @Override
      public int getMaxUserConnections() {
        return myMaxUserConnections;
      }

      @Override
      public void setMaxUserConnections(int maxUserConnections) {
        checkFrozen();
        myMaxUserConnections = maxUserConnections;
      }

      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @NotNull
      public String getName() {
        // The @NotNull contract is checked on read as well, and each check site passes its own
        // index to $$$reportNull$$$0.
        String myName = this.myName;
        if (myName == null) {
          $$$reportNull$$$0(5);
        }

        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        // A null name is reported before the frozen check and before any field changes.
        if (name == null) {
          $$$reportNull$$$0(6);
        }

        checkFrozen();
        myName = MariaGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
      }

      /**
       * Password has no key in exportProperties or importProperties. It does not travel through
       * the name/value form and changes only via setPassword or its meta property.
       */
      @Nullable
      private OneTimeString myPassword = null;

      @Override
      @Nullable
      public OneTimeString getPassword() {
        return myPassword;
      }

      @Override
      public void setPassword(@Nullable OneTimeString password) {
        checkFrozen();
        myPassword = password;
      }

      @Nullable
      private String myPlugin = null;

      @Override
      @Nullable
      public String getPlugin() {
        return myPlugin;
      }

      @Override
      public void setPlugin(@Nullable String plugin) {
        checkFrozen();
        myPlugin = MariaGeneratedModelUtil.deduplicateNullable(plugin);
      }

      @NotNull
      private List<MysqlRoleGrant> myRoleGrants = MariaGeneratedModelUtil.<MysqlRoleGrant>immutable(Collections.<MysqlRoleGrant>emptyList());

      @Override
      @NotNull
      public List<MysqlRoleGrant> getRoleGrants() {
        List myRoleGrants = this.myRoleGrants;
        if (myRoleGrants == null) {
          $$$reportNull$$$0(7);
        }

        return myRoleGrants;
      }

      @Override
      public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
        checkFrozen();
        // The value goes through immutable(...). The field starts as an empty list, and export
        // skips the list while it is empty.
        myRoleGrants = MariaGeneratedModelUtil.<MysqlRoleGrant>immutable(roleGrants);
      }

      @Override
      public void setRoleGrants(MysqlRoleGrant... roleGrants) {
        // Arrays.asList views the varargs array without copying it, so how the grants end up held
        // is decided by the List overload.
        this.setRoleGrants(Arrays.asList(roleGrants));
      }

      @Nullable
      private String mySslCipher = null;

      @Override
      @Nullable
      public String getSslCipher() {
        return mySslCipher;
      }

      @Override
      public void setSslCipher(@Nullable String sslCipher) {
        checkFrozen();
        mySslCipher = MariaGeneratedModelUtil.deduplicateNullable(sslCipher);
      }

      @Override
      @NotNull
      public MysqlSslType getSslType() {
        // The SSL type is decoded from the two bits under mask 3, so at most four encoded values
        // fit. A null decode breaks the @NotNull contract and is reported.
        MysqlSslType type = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), MysqlBasePropertyConverter.T_MYSQL_SSL_TYPE);
        if (type == null) {
          $$$reportNull$$$0(8);
        }

        return type;
      }

      @Override
      public void setSslType(@NotNull MysqlSslType sslType) {
        if (sslType == null) {
          $$$reportNull$$$0(9);
        }

        checkFrozen();
        // The code from compactEnum must fit the two bits of mask 3. A null argument is reported
        // before checkFrozen runs.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(sslType), 0, 3);
      }

      @Nullable
      private String myX509Issuer = null;

      @Override
      @Nullable
      public String getX509Issuer() {
        return myX509Issuer;
      }

      @Override
      public void setX509Issuer(@Nullable String x509Issuer) {
        checkFrozen();
        myX509Issuer = MariaGeneratedModelUtil.deduplicateNullable(x509Issuer);
      }

      @Nullable
      private String myX509Subject = null;

      @Override
      @Nullable
      public String getX509Subject() {
        return myX509Subject;
      }

      @Override
      public void setX509Subject(@Nullable String x509Subject) {
        checkFrozen();
        myX509Subject = MariaGeneratedModelUtil.deduplicateNullable(x509Subject);
      }

      @Override
      public boolean hasChildren() {
        // Users are leaves: their META registers no child kinds.
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          $$$reportNull$$$0(10);
        }

        // Export writes a value only when it differs from its default. CanLogin is written only
        // when false, the numbers only when nonzero and the strings only when non-null. Name is
        // skipped when it equals NO_NAME, RoleGrants when empty, and SslType when it is NONE.
        // importProperties restores exactly these defaults for absent keys, so the skip conditions
        // and the import fallbacks must change together or a round trip alters the user.
        boolean canLogin = this.isCanLogin();
        if (!canLogin) {
          consumer.accept("CanLogin", PropertyConverter.export(canLogin));
        }

        String host = this.getHost();
        if (host != null) {
          consumer.accept("Host", PropertyConverter.export(host));
        }

        int maxConnections = this.getMaxConnections();
        if (maxConnections != 0) {
          consumer.accept("MaxConnections", PropertyConverter.export(maxConnections));
        }

        int maxQuestions = this.getMaxQuestions();
        if (maxQuestions != 0) {
          consumer.accept("MaxQuestions", PropertyConverter.export(maxQuestions));
        }

        int maxUpdates = this.getMaxUpdates();
        if (maxUpdates != 0) {
          consumer.accept("MaxUpdates", PropertyConverter.export(maxUpdates));
        }

        int maxUserConnections = this.getMaxUserConnections();
        if (maxUserConnections != 0) {
          consumer.accept("MaxUserConnections", PropertyConverter.export(maxUserConnections));
        }

        String name = this.getName();
        if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }

        boolean nameQuoted = this.isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }

        boolean nameScripted = this.isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }

        boolean nameSurrogate = this.isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }

        boolean outdated = this.isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }

        String plugin = this.getPlugin();
        if (plugin != null) {
          consumer.accept("Plugin", PropertyConverter.export(plugin));
        }

        List<MysqlRoleGrant> roleGrants = this.getRoleGrants();
        if (!roleGrants.isEmpty()) {
          consumer.accept("RoleGrants", MysqlBasePropertyConverter.exportListOfMysqlRoleGrant(roleGrants));
        }

        String sslCipher = this.getSslCipher();
        if (sslCipher != null) {
          consumer.accept("SslCipher", PropertyConverter.export(sslCipher));
        }

        MysqlSslType sslType = this.getSslType();
        if (sslType != null && !MariaGeneratedModelUtil.eq(sslType, MysqlSslType.NONE)) {
          consumer.accept("SslType", PropertyConverter.export(sslType));
        }

        String x509Issuer = this.getX509Issuer();
        if (x509Issuer != null) {
          consumer.accept("X509Issuer", PropertyConverter.export(x509Issuer));
        }

        String x509Subject = this.getX509Subject();
        if (x509Subject != null) {
          consumer.accept("X509Subject", PropertyConverter.export(x509Subject));
        }
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        if (_properties == null) {
          $$$reportNull$$$0(11);
        }

        importProperties(this, _properties);
      }

      /**
       * This is static and typed on MariaUser so META can use it as the importer for any user
       * instance. All keys are read first and then every setter runs, so properties missing from
       * the input are reset to their defaults rather than left as they were. Each setter calls
       * checkFrozen, so importing into a frozen user fails at the first setter.
       */
      static void importProperties(@NotNull MariaUser _obj, @NotNull NameValueGetter<String> _properties) {
        if (_obj == null) {
          $$$reportNull$$$0(12);
        }

        if (_properties == null) {
          $$$reportNull$$$0(13);
        }

        String canLogin = _properties.get("CanLogin");
        String host = _properties.get("Host");
        String maxConnections = _properties.get("MaxConnections");
        String maxQuestions = _properties.get("MaxQuestions");
        String maxUpdates = _properties.get("MaxUpdates");
        String maxUserConnections = _properties.get("MaxUserConnections");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String outdated = _properties.get("Outdated");
        String plugin = _properties.get("Plugin");
        String roleGrants = _properties.get("RoleGrants");
        String sslCipher = _properties.get("SslCipher");
        String sslType = _properties.get("SslType");
        String x509Issuer = _properties.get("X509Issuer");
        String x509Subject = _properties.get("X509Subject");
        // A missing CanLogin key means true, matching the export rule that omits CanLogin only
        // when it is true.
        _obj.setCanLogin(canLogin != null ? PropertyConverter.importBoolean(canLogin) : true);
        _obj.setHost(host != null ? PropertyConverter.importString(host) : null);
        _obj.setMaxConnections(maxConnections != null ? PropertyConverter.importInt(maxConnections) : 0);
        _obj.setMaxQuestions(maxQuestions != null ? PropertyConverter.importInt(maxQuestions) : 0);
        _obj.setMaxUpdates(maxUpdates != null ? PropertyConverter.importInt(maxUpdates) : 0);
        _obj.setMaxUserConnections(maxUserConnections != null ? PropertyConverter.importInt(maxUserConnections) : 0);
        // NO_NAME is the fallback here, and the name that export skips, so an unnamed user
        // round-trips as unnamed.
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setPlugin(plugin != null ? PropertyConverter.importString(plugin) : null);
        //noinspection unchecked
        _obj.setRoleGrants(roleGrants != null ? MysqlBasePropertyConverter.importListOfMysqlRoleGrant(roleGrants) : Collections.<MysqlRoleGrant>emptyList());
        _obj.setSslCipher(sslCipher != null ? PropertyConverter.importString(sslCipher) : null);
        // NONE is the fallback for a missing SslType, matching the export rule that omits NONE.
        _obj.setSslType(sslType != null ? MysqlBasePropertyConverter.importMysqlSslType(sslType) : MysqlSslType.NONE);
        _obj.setX509Issuer(x509Issuer != null ? PropertyConverter.importString(x509Issuer) : null);
        _obj.setX509Subject(x509Subject != null ? PropertyConverter.importString(x509Subject) : null);
      }

      /**
       * Each entry pairs a property with its default value, getter and setter. The defaults here
       * (true, 0, null, NO_NAME, empty list, NONE) must stay equal to the import fallbacks and to
       * the export skip conditions.
       */
      static final BasicMetaProperty<MariaUser, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(LightUser.CAN_LOGIN, true, MysqlBaseUser::isCanLogin, MysqlBaseUser::setCanLogin, 0),
        new BasicMetaProperty<>(LightUser.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(LightUser.HOST, null, MysqlBaseUser::getHost, MysqlBaseUser::setHost, 0),
        new BasicMetaProperty<>(LightUser.MAX_CONNECTIONS, 0, MysqlBaseUser::getMaxConnections, MysqlBaseUser::setMaxConnections, 0),
        new BasicMetaProperty<>(LightUser.MAX_QUESTIONS, 0, MysqlBaseUser::getMaxQuestions, MysqlBaseUser::setMaxQuestions, 0),
        new BasicMetaProperty<>(LightUser.MAX_UPDATES, 0, MysqlBaseUser::getMaxUpdates, MysqlBaseUser::setMaxUpdates, 0),
        new BasicMetaProperty<>(LightUser.MAX_USER_CONNECTIONS, 0, MysqlBaseUser::getMaxUserConnections, MysqlBaseUser::setMaxUserConnections, 0),
        new BasicMetaProperty<>(LightUser.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(LightUser.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(LightUser.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(LightUser.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(LightUser.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(LightUser.PASSWORD, null, BasicLogin::getPassword, BasicModLogin::setPassword, 0),
        new BasicMetaProperty<>(LightUser.PLUGIN, null, MysqlBaseUser::getPlugin, MysqlBaseUser::setPlugin, 0),
        new BasicMetaProperty<>(LightUser.ROLE_GRANTS, Collections.emptyList(), MysqlBaseUser::getRoleGrants, (user, roleGrants) -> {
          ((MysqlBaseUser)user).setRoleGrants((List)roleGrants);
        }, 1),
        new BasicMetaProperty<>(LightUser.SSL_CIPHER, null, MysqlBaseUser::getSslCipher, MysqlBaseUser::setSslCipher, 0),
        new BasicMetaProperty<>(LightUser.SSL_TYPE, MysqlSslType.NONE, MysqlBaseUser::getSslType, MysqlBaseUser::setSslType, 0),
        new BasicMetaProperty<>(LightUser.X509_ISSUER, null, MysqlBaseUser::getX509Issuer, MysqlBaseUser::setX509Issuer, 0),
        new BasicMetaProperty<>(LightUser.X509_SUBJECT, null, MysqlBaseUser::getX509Subject, MysqlBaseUser::setX509Subject, 0)};
      static final BasicMetaProperty<MariaUser, ?>[] _REFERENCES = null;
      static BasicMetaObject<MariaUser> META = new BasicMetaObject<>(ObjectKind.USER, MariaUser.class, LightUser::new, LightUser::importProperties,
                                                                     LightUser._PROPERTIES, LightUser._REFERENCES, null);

      @Override
      @NotNull
      public BasicMetaObject<MariaUser> getMetaObject() {
        // All users return this single shared META.
        BasicMetaObject object = META;
        if (object == null) {
          $$$reportNull$$$0(14);
        }

        return object;
      }
    }
  }
}
