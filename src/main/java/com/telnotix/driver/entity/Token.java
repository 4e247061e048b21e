/*
 * Plain bean pairing a tokenId with a tokenTel string; both stay null until their setters are
 * called.
 */
package com.telnotix.driver.entity;

public class Token {
	private String	tokenId;
	private String tokenTel;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getTokenTel() {
		return tokenTel;
	}

	public void setTokenTel(String tokenTel) {
		this.tokenTel = tokenTel;
	}

}
