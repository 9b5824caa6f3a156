/*
 * Declares the getter and setter a stored AddressInfo must offer for address, telephone and name,
 * each taking or returning a String.
 */
package io.realm;

/**
 * Accessor pairs for each stored AddressInfo field. All three are typed String.
 */
public interface AddressInfoRealmProxyInterface {
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$telephone();
    public void realmSet$telephone(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
