// Stand-in for sun.misc.BASE64Encoder, which Java 9 and later no longer have: twitter4j 1.0.4
// encodes its Basic auth header with it. Compiled into the module jdk.unsupported, which owns the
// package sun.misc, and defined there at start by BASE64EncoderLoader. Hands on to java.util.Base64.
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
