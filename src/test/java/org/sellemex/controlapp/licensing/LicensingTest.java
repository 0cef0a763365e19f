package org.sellemex.controlapp.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.utils.EncryptedPreferences;
import org.sellemex.controlapp.utils.ValidationException;
import org.sellemex.controlapp.utils.ValueObfuscator;
import org.sellemex.util.Digest;
import org.sellemex.util.DigestAlgorithm;

public class LicensingTest extends HostTest {
	private static final String DONATE = "org.sellemex.controlappdonate";

	@Test
	public void responsesParseOnlyWithAllSixFields() {
		LicenseResponse r = LicenseResponse.parse("0|5|" + DONATE + "|101|user|99:extra");
		assertEquals(5, r.nonce);
		assertEquals(99, r.timestamp);
		assertEquals("extra", r.extra);
		for (String bad : new String[] { "", "0|5|" + DONATE + "|101|user", "x|5|p|101|user|99" }) {
			try {
				LicenseResponse.parse(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void verifyRefusesEveryResponseItCannotTrust() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Licensing.nonce = 5;
		String[][] errors = { { "0", "1|5|" + DONATE + "|101|user|9" }, { "1", "1|6|" + DONATE + "|101|user|9" },
				{ "1", "1|5|other.package|101|user|9" }, { "1", "1|5|" + DONATE + "|100|user|9" },
				{ "1", "1|5|" + DONATE + "|101||9" }, { "1", "not a response" } };
		for (String[] e : errors) {
			assertEquals(e[1], LicenseResult.ERROR,
					Licensing.verify(keys.getPublic(), Integer.parseInt(e[0]), e[1], sign(keys, e[1])));
		}
		String good = "1|5|" + DONATE + "|101|user|9";
		assertEquals(LicenseResult.NOT_LICENSED, Licensing.verify(keys.getPublic(), 1, good, sign(keys, good)));
		assertEquals(LicenseResult.ERROR, Licensing.verify(keys.getPublic(), 1, good, "%%%"));
		assertEquals(LicenseResult.ERROR, Licensing.verify(keys.getPublic(), 1, good, sign(
				KeyPairGenerator.getInstance("RSA").generateKeyPair(), good)));
		assertEquals(LicenseResult.NOT_LICENSED, Licensing.verify(keys.getPublic(), 561, good, ""));
		assertEquals(LicenseResult.ERROR, Licensing.verify(keys.getPublic(), Integer.MIN_VALUE, good, ""));
	}

	private static String sign(KeyPair keys, String data) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(keys.getPrivate());
		s.update(data.getBytes());
		return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
	}

	@Test
	public void theObfuscatorReadsBackOnlyWhatItMade() throws Exception {
		ValueObfuscator mine = new ValueObfuscator(Licensing.getObfuscationSalt(), "pkg", "device");
		String stored = mine.encrypt("561");
		assertEquals("561", mine.decrypt(stored));
		for (String foreign : new String[] { new ValueObfuscator(Licensing.getObfuscationSalt(), "pkg", "other")
				.encrypt("561"), "561", "bm90IG1pbmU=" }) {
			try {
				mine.decrypt(foreign);
				fail(foreign);
			} catch (ValidationException expected) {
			}
		}
		EncryptedPreferences store = Licensing.getResultStore();
		store.putString("bar", "561");
		assertNull(store.getString("bar", null));
		store.commit();
		assertEquals("561", store.getString("bar", null));
	}

	@Test
	public void accountDigestsAreLowercaseHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Digest.hash(DigestAlgorithm.MD5, "abc"));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				Digest.hash(DigestAlgorithm.SHA256, "abc"));
	}
}
