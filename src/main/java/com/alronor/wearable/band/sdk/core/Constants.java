/*
 * Sets DEBUG_LOG once, when the class loads: it is true only when DeployConfig.phase is Debug, and
 * Release leaves it false.
 */
package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.DeployConfig;

class Constants {
	public static boolean DEBUG_LOG = isDebugBuild();
	
	private static boolean isDebugBuild(){
		boolean debug = false;
		
		switch(DeployConfig.phase){
		case Debug:
			debug = true;
			break;
		case Release:
			break;
		}
		return debug;
	}
}
