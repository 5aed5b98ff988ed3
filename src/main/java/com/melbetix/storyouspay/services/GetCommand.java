/*
 * A GET command that carries no connection request, only a payment session code; its toString
 * prints just "GET".
 */
package com.melbetix.storyouspay.services;

public class GetCommand extends CommandImpl {

	private String paymentSessionCode;

	public GetCommand(String paymentSessionCode) {
		super(null, CommandType.GET);
		this.paymentSessionCode = paymentSessionCode;
	}
	
	public String getPaymentSessionCode() {
		return paymentSessionCode;
	}
}
