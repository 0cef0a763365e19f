/*
 * Results checkUpgradeNeed returns for the detected sound driver.
 */
package org.sellemex.controlapp.legacy;

public enum UpgradeNeed {
	NOT_REPLACABLE, NO_NEED, NEED
}
