package com.dalvarel;

import com.common.utils.Dom4jUtils;
import com.common.utils.LogUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Checks the licence file: its key must carry a SHA256withRSA signature (Base64) made by the
 * licence issuer, whose public key this class holds. A missing or unreadable file leaves the
 * licence invalid.
 */
public class LicenseManager {
    private static final String ISSUER_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArzrx6NZeeFWt8/C7KPrGCXX85+R/m3FQ31qkp7n99Vri1MHlPb484VxgVENf+koWhpc0b4c9R2IgDtJAAVQauQLTZ/mXAem28Y9GaRpRnzfrtoOXSGr2p9SpDr376Jf8SarZR4SqbOYg5/tiS/ONNqIX06xcsdOkCUyJ4+6tIKML01klUoEpoEKrBmeDdJdzhbAzn7DN/0EXR2/70TGAJV25RcuYY3s04jEGOtGe+NuLEhZYLXRf7FlTRYBv9CI457wmhPpPVYA3ppmCksuyPlrAQjRzaUYypqCzUQXIBbNv+SEvURCagFWEYR1QcbNqdat3JL96790N0BxzB6TcgQIDAQAB";

    String key;
    String signature;
    boolean valid;

    /**
     * Reads the key and signature elements of a file such as
     * &lt;license&gt;&lt;key&gt;...&lt;/key&gt;&lt;signature&gt;...&lt;/signature&gt;&lt;/license&gt;.
     */
    public void loadLicenseFormWebXml(File file) {
        try {
            Document xdoc = Dom4jUtils.readXmlFile(file);
            Element keyElement = Dom4jUtils.xpath(xdoc, "/license/key");
            Element signatureElement = Dom4jUtils.xpath(xdoc, "/license/signature");
            key = keyElement == null ? null : keyElement.getTextTrim();
            signature = signatureElement == null ? null : signatureElement.getTextTrim();
        } catch (Exception ex) {
            LogUtils.logException("license file not readable: " + file, ex);
        }
    }

    /**
     * Verifies the signature of the key against the issuer's public key and remembers the result.
     */
    public boolean VerifyLicense() {
        valid = false;
        if (key == null || signature == null) {
            return false;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(ISSUER_PUBLIC_KEY)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(publicKey);
            verifier.update(key.getBytes(StandardCharsets.UTF_8));
            valid = verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception ex) {
            LogUtils.logException("license signature not valid", ex);
        }
        return valid;
    }

    /**
     * Called on every page request; answers the result of the last verification.
     */
    public boolean tick() {
        return valid;
    }

    public String licenseKey() {
        return key;
    }
}
