/*
 * Requires a realmGet$/realmSet$ pair for idVcodeNo.
 */
package io.realm;

/**
 * Accessor pair for the single stored PinInfo field.
 */
public interface PinInfoRealmProxyInterface {
    public String realmGet$idVcodeNo();
    public void realmSet$idVcodeNo(String value);
}
