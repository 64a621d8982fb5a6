package cc.gallera.gallera.Utils;

import com.android.apksig.ApkSigner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;

/**
 * Signs an APK or a ROM zip with apksig, v1 (JAR) signing included.
 * Arguments: the .x509.pem certificate, the .pk8 key, the input file, the output file. A key or
 * input that can't be read, or a failed signing, is thrown to the caller.
 */
public class SignApk {
    private static final String SIGNER_NAME = "CERT";
    /**
     * Minimum SDK given to apksig for every input: a ROM zip has no AndroidManifest.xml to read it
     * from, and from 18 on apksig signs v1 with SHA-256, which current jarsigner accepts (below it,
     * SHA-1, which jarsigner refuses).
     */
    private static final int MIN_SDK = 18;

    public static void main(String[] args) throws Exception {
        X509Certificate cert = readCertificate(new File(args[0]));
        PrivateKey key = readPrivateKey(new File(args[1]));
        File input = new File(args[2]);
        File output = new File(args[3]);

        ApkSigner.SignerConfig signer = new ApkSigner.SignerConfig.Builder(
                SIGNER_NAME, key, Collections.singletonList(cert)).build();
        ApkSigner.Builder builder = new ApkSigner.Builder(Collections.singletonList(signer))
                .setInputApk(input)
                .setOutputApk(output)
                .setV1SigningEnabled(true)
                .setMinSdkVersion(MIN_SDK);
        builder.build().sign();
    }

    private static X509Certificate readCertificate(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    private static PrivateKey readPrivateKey(File file) throws Exception {
        byte[] encoded = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(encoded);
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }
}
