/*
 * Parses the signed license payload. Text up to the first colon holds pipe-separated fields, and
 * the piece after it, if any, is kept as extra. parse needs at least six fields, in the order
 * response code, nonce, package name, version code, user id and timestamp; any further fields are
 * ignored. toString joins those six back with pipes and leaves out extra.
 */
package org.sellemex.controlapp.licensing;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.regex.Pattern;

class LicenseResponse {
	public int 			responseCode;
	public int 			nonce;
	public String 		packageName;
	public String 		versionCode;
	public String 		userId;
	public long 		timestamp;
	public String 		extra;
	
	public static LicenseResponse parse(String responseData) {
        // Parse response data.
        TextUtils.StringSplitter ss = new TextUtils.SimpleStringSplitter(':');
        ss.setString(responseData);
        Iterator<String> iterator = ss.iterator();
        if (iterator.hasNext()) {
            String responseDataStr = iterator.next();
            String extra = "";
            if (iterator.hasNext()) {
                // Only the second colon-separated piece is kept; text after any further colon is
                // dropped.
                extra = iterator.next();
            }
            // For example, 0|12|pkg|105|u|99:x gives six fields and extra x.
            String[] fields = TextUtils.split(responseDataStr,
                    Pattern.quote("|"));
            if (fields.length < 6) {
                throw new IllegalArgumentException("Wrong number of fields.");
            }

            LicenseResponse response = new LicenseResponse();
            response.extra = extra;
            // Response data
            response.responseCode = Integer.parseInt(fields[0]);
            response.nonce = Integer.parseInt(fields[1]);
            response.packageName = fields[2];
            response.versionCode = fields[3];
            // Application-specific user identifier.
            response.userId = fields[4];
            response.timestamp = Long.parseLong(fields[5]);

            return response;
        }
        // An empty string yields no pieces and ends here.
        throw new IllegalArgumentException("Blank response.");
	}

	@Override
    public String toString() {
        return TextUtils.join("|", new Object[]{
                responseCode, nonce, packageName, versionCode, userId, timestamp
        });
    }
	
}
