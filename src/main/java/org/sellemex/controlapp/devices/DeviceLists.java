/*
 * Holds the model pattern arrays that device classes expose through their static b fields; as
 * declared, every array is empty, so those fields give detection nothing to match.
 */
package org.sellemex.controlapp.devices;

public class DeviceLists {
	public static String[]
			firstDeviceModels = new String[] {},
			secondDeviceModels = new String[] {},
			thirdDeviceModels = new String[] {},
			fourthDeviceModels = new String[] {},
			fifthDeviceModels = new String[]{},
			galaxyTab7Models = new String[]{},
			lgOptimus2xModels = new String[]{},
			eighthDeviceModels = new String[]{},
			ninthDeviceModels = new String[] {};
	
}
