/*
 * Realm-stored address record holding an address, a telephone number and a name, and it is also
 * Serializable. The public getters and setters go through the realmGet$/realmSet$ accessors, which
 * in this class read and write the fields directly. This lets a Realm proxy subclass supply its
 * own storage when the object is managed.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.AddressInfoRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class AddressInfo extends RealmObject implements Serializable, AddressInfoRealmProxyInterface {
	private String address;
	private String telephone;
	private String name;

	/**
	 * Goes through realmGet$ rather than the field, so a managed Realm proxy can return its stored
	 * value instead.
	 */
	public String getTelephone() {
		return realmGet$telephone();
	}

	public void setTelephone(String telephone) {
		realmSet$telephone(telephone);
	}

	public String getAddress() {
		return realmGet$address();
	}

	public void setAddress(String address) {
		realmSet$address(address);
	}

	public String getName() {
		return realmGet$name();
	}

	public void setName(String name) {
		realmSet$name(name);
	}

	@Override
	public String realmGet$address() {
		return address;
	}

	@Override
	public String realmGet$name() {
		return name;
	}

	@Override
	public String realmGet$telephone() {
		return telephone;
	}

	@Override
	public void realmSet$address(String address) {
		this.address = address;
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	@Override
	public void realmSet$telephone(String telephone) {
		this.telephone = telephone;
	}
}
