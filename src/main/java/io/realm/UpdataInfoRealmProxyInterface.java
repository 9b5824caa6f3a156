package io.realm;

/**
 * Declares get and set pairs for five string fields: type, name, id, flag and url.
 */
public interface UpdataInfoRealmProxyInterface {
    public String realmGet$type();

    public void realmSet$type(String value);

    public String realmGet$name();

    public void realmSet$name(String value);

    public String realmGet$id();

    public void realmSet$id(String value);

    public String realmGet$flag();

    public void realmSet$flag(String value);

    public String realmGet$url();

    public void realmSet$url(String value);
}
