/*
 * The three outcomes of Licensing.verify: not licensed, licensed, or a response that could not be
 * obtained or checked.
 */
package org.sellemex.controlapp.licensing;

public enum LicenseResult {
	NOT_LICENSED, LICENSED, ERROR
}
