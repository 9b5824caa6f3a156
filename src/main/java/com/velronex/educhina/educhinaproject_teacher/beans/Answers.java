/*
 * Realm-stored answer record that is also Serializable and Parcelable. It holds four strings
 * (answer, content, seq, tag) and an int flag. Getters and setters route through the
 * realmGet$/realmSet$ accessors, which here touch the fields directly. writeToParcel reads through
 * those accessors, so a managed Realm proxy parcels its stored values rather than the plain
 * fields. The protected Parcel constructor assigns fields directly in the same order, and CREATOR
 * uses it to rebuild an unmanaged copy.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.AnswersRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class Answers extends RealmObject implements Serializable, Parcelable, AnswersRealmProxyInterface {

	private String answer;
	private String content;
	private String seq;
	private String tag;
	private int flag;

	/**
	 * Public no-argument constructor, which Realm needs to create instances.
	 */
	public Answers() {
	}

    /**
     * Used by CREATOR. It reads answer, content, seq, tag and then flag as an int, the same order
     * and types that writeToParcel writes.
     */
    protected Answers(Parcel in) {
        answer = in.readString();
        content = in.readString();
        seq = in.readString();
        tag = in.readString();
        flag = in.readInt();
    }

	public String getAnswer() {
		return realmGet$answer();
	}

	public void setAnswer(String answer) {
		realmSet$answer(answer);
	}

	public String getSeq() {
		return realmGet$seq();
	}

	public void setSeq(String seq) {
		realmSet$seq(seq);
	}

	public String getTag() {
		return realmGet$tag();
	}

	public void setTag(String tag) {
		realmSet$tag(tag);
	}

	public int getFlag() {
		return realmGet$flag();
	}

	public void setFlag(int flag) {
		realmSet$flag(flag);
	}

	public String getContent() {
		return realmGet$content();
	}

	public void setContent(String content) {
		realmSet$content(content);
	}

	/**
	 * Android finds this CREATOR by name to rebuild Answers objects from a Parcel.
	 */
	public static final Creator<Answers> CREATOR = new Creator<Answers>() {
		@Override
		public Answers createFromParcel(Parcel in) {
			return new Answers(in);
		}

		@Override
		public Answers[] newArray(int size) {
			return new Answers[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Values are read through realmGet$ so a Realm-managed proxy parcels its stored data. The
		// write order must stay answer, content, seq, tag, flag to match the Parcel constructor.
		dest.writeString(realmGet$answer());
		dest.writeString(realmGet$content());
		dest.writeString(realmGet$seq());
		dest.writeString(realmGet$tag());
		dest.writeInt(realmGet$flag());
	}

	@Override
	public String realmGet$answer() {
		return answer;
	}

	@Override
	public String realmGet$content() {
		return content;
	}

	@Override
	public int realmGet$flag() {
		return flag;
	}

	@Override
	public String realmGet$seq() {
		return seq;
	}

	@Override
	public String realmGet$tag() {
		return tag;
	}

	@Override
	public void realmSet$answer(String answer) {
		this.answer = answer;
	}

	@Override
	public void realmSet$content(String content) {
		this.content = content;
	}

	@Override
	public void realmSet$flag(int flag) {
		this.flag = flag;
	}

	@Override
	public void realmSet$seq(String seq) {
		this.seq = seq;
	}

	@Override
	public void realmSet$tag(String tag) {
		this.tag = tag;
	}
}
