/*
 * Declares the stored NotifyContent accessors: title and content as Strings.
 */
package io.realm;

/**
 * Accessor pairs for each stored NotifyContent field. time is a primitive long.
 */
public interface NotifyContentRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public long realmGet$time();
    public void realmSet$time(long value);
}
