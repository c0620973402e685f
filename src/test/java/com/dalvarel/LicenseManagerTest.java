/*
 * Checks that LicenseManager stays invalid when the licence file is missing or its signature
 * doesn't verify. tick mirrors the last VerifyLicense result, and the key is read from the file
 * whether or not it verifies.
 */
package com.dalvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void missingFileLeavesLicenceInvalid() {
        LicenseManager manager = new LicenseManager();
        // The file is never created, so loading logs the failure and leaves key and signature
        // null. VerifyLicense then returns false without trying any crypto.
        manager.loadLicenseFormWebXml(new File(folder.getRoot(), "license.xml"));
        assertFalse(manager.VerifyLicense());
        assertFalse(manager.tick());
        assertNull(manager.licenseKey());
    }

    @Test
    public void signatureThatDoesNotVerifyIsRefused() throws Exception {
        File file = folder.newFile("license.xml");
        // An arbitrary 256-byte signature is well-formed Base64 but is not expected to verify
        // against the issuer's key.
        byte[] signature = new byte[256];
        String xml = "<license><key>customer-1</key><signature>"
                + java.util.Base64.getEncoder().encodeToString(signature) + "</signature></license>";
        Files.write(file.toPath(), xml.getBytes("UTF-8"));
        LicenseManager manager = new LicenseManager();
        manager.loadLicenseFormWebXml(file);
        assertFalse(manager.VerifyLicense());
        assertFalse(manager.tick());
        // Loading and verifying are separate, so the key stays readable even though the licence is
        // invalid.
        assertEquals("customer-1", manager.licenseKey());
    }
}
