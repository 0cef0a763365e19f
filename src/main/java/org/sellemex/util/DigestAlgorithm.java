/*
 * Digest passes these enum names to MessageDigest.getInstance as algorithm names.
 */
package org.sellemex.util;

public enum DigestAlgorithm {
	MD5,
	SHA,
	SHA1,
	SHA256,
	SHA384,
	SHA512
}
