package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts data a payment page passes with the page's RSA public key, and decrypts data sent to
 * the app with the app's private key kept in the Android key store under an alias. Both answer ""
 * when they can't.
 */
public class CryptoUtil {
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /** The scheme the page's data was encrypted with: version 1 is the RSA public key. */
    public static final VersionInfo versionInfo = new VersionInfo("1");

    /** The page's newer key type (isec) needs an engine this app does not have. */
    public static boolean useNewKey() {
        return false;
    }

    public static String encrypt(String data, String publicKey, String scene, String extra) {
        try {
            String pem = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String data, String alias, String scene) {
        try {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            PrivateKey key = (PrivateKey) store.getKey(alias, null);
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static class VersionInfo {
        private final String version;

        VersionInfo(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }
}
