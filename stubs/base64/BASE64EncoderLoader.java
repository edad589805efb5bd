// Loads the stand-in sun.misc.BASE64Encoder (sun/misc/) into the module that owns the
// package sun.misc, where twitter4j looks for it. The jar's manifest names it Launcher-Agent-Class,
// so "java -jar" runs it before Suittar.main.
import java.io.InputStream;
import java.lang.invoke.MethodHandles;

public class BASE64EncoderLoader {

	public static void agentmain(String args) throws Exception {
		try (InputStream in = BASE64EncoderLoader.class.getResourceAsStream("/sun/misc/BASE64Encoder.class")) {
			MethodHandles.privateLookupIn(sun.misc.Unsafe.class, MethodHandles.lookup()).defineClass(in.readAllBytes());
		}
	}
}
