// Stand-in for the ad SDK's request: the ad service is not rebuilt here. See README.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { NO_FILL }
}
