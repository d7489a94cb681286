// Stand-in for the Downjoy billing SDK's payment order (see com/downjoy/Downjoy.java).
package com.downjoy.data.to;

public class PayTo {
	private String dcnPayCode;

	public void setDcnPayCode(String dcnPayCode) {
		this.dcnPayCode = dcnPayCode;
	}
}
