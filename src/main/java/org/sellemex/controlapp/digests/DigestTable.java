package org.sellemex.controlapp.digests;

/**
 * Handed to the native library's account check; it holds nothing on the Java side.
 */
public class DigestTable {
}
