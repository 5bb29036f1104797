/*
 * Carries the owner's store details as strings, with no logic beyond get and set. Id differs from
 * the others: it is a public field and also has accessors, so direct reads and getId/setId see the
 * same value.
 */
package com.rendavik.storeofstreet.domain;

/**
 * The owner's own store (GetMyStore). Id is public: FragmentMyStore reads myStore.Id.
 */
public class MyStore {
	public String Id;
	/**
	 * Every field is a String, counters such as Visited included, so callers that need a number
	 * must parse it and handle null or non-numeric text themselves.
	 */
	private String No, Name, Description, Hawking, DistributionType, Logo, Scope, Visited, Street, Address, Phone, Nickname;

	public String getNo() { return No; }
	public void setNo(String no) { No = no; }
	public String getName() { return Name; }
	public void setName(String name) { Name = name; }
	public String getDescription() { return Description; }
	public void setDescription(String description) { Description = description; }
	public String getHawking() { return Hawking; }
	public void setHawking(String hawking) { Hawking = hawking; }
	public String getDistributionType() { return DistributionType; }
	public void setDistributionType(String distributionType) { DistributionType = distributionType; }
	public String getLogo() { return Logo; }
	public void setLogo(String logo) { Logo = logo; }
	public String getScope() { return Scope; }
	public void setScope(String scope) { Scope = scope; }
	public String getVisited() { return Visited; }
	public void setVisited(String visited) { Visited = visited; }
	public String getStreet() { return Street; }
	public void setStreet(String street) { Street = street; }
	public String getAddress() { return Address; }
	public void setAddress(String address) { Address = address; }
	public String getPhone() { return Phone; }
	public void setPhone(String phone) { Phone = phone; }
	public String getNickname() { return Nickname; }
	public void setNickname(String nickname) { Nickname = nickname; }
	/**
	 * Either path, this accessor or the public field, reads and writes the same Id.
	 */
	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
}
