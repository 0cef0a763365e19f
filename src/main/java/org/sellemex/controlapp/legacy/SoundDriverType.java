/*
 * Kinds of sound driver detectDriverType can report: none, built-in, or module.
 */
package org.sellemex.controlapp.legacy;

public enum SoundDriverType {
	NONE, BUILTIN, KMOD
}
