/*
 * Declares the stored Answers accessors: four String fields (answer, content, seq, tag) and the
 * int flag, each as a realmGet$/realmSet$ pair.
 */
package io.realm;

/**
 * Accessor pairs for each stored Answers field. flag is a primitive int and reads as 0 when never
 * set.
 */
public interface AnswersRealmProxyInterface {
    public String realmGet$answer();
    public void realmSet$answer(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$seq();
    public void realmSet$seq(String value);
    public String realmGet$tag();
    public void realmSet$tag(String value);
    public int realmGet$flag();
    public void realmSet$flag(int value);
}
