/*
 * Holds one ECU initialization setting as a mutable bean: a channel number, an init type and two
 * string parameters, each with a getter and setter.
 */
package com.priralio.diag;

public class EcuInitInformation{
	private int Channel;
	private int InitType;
	private String InitParm1;
	private String InitParm2;

	
	public int getChannel() {
		return Channel;
	}
	public void setChannel(int channel) {
		Channel = channel;
	}
	
	public int getInitType() {
		return InitType;
	}
	public void setInitType(int initType) {
		InitType = initType;
	}
	
	public String getInitParm1() {
		return InitParm1;
	}
	public void setInitParm1(String initParm1) {
		InitParm1 = initParm1;
	}
	
	public String getInitParm2() {
		return InitParm2;
	}
	public void setInitParm2(String initParm2) {
		InitParm2 = initParm2;
	}
	
	/**
	 * Joins all four fields as label:value pairs, each followed by four spaces; a null parameter
	 * prints as the text null.
	 */
	public String toString(){
		String strText = "Channel:" + Channel + "    ";
		strText += "InitType:" + InitType + "    ";
		strText += "InitParm1:" + InitParm1 + "    ";
		strText += "InitParm2:" + InitParm2 + "    ";
		return strText;	
	}
	
};
