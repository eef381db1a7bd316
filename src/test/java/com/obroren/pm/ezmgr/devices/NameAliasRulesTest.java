/*
 * Checks that isValidAlias accepts only names that begin with a letter and hold letters, digits
 * and underscores, up to 64 characters, and that NameAliasWizardContext proposes valid, distinct
 * aliases for five devices built by the device helper. The expected string fixes each proposal,
 * including the case where two devices share one host name.
 */
package com.obroren.pm.ezmgr.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.pm.ezsetup.somImpl.Device;
import com.obroren.pm.ezsetup.somImpl.DeviceNode;
import com.obroren.pm.ezsetup.somImpl.DevicePort;

import org.junit.Test;

/**
 * What makes an alias valid, and the aliases the name alias wizard proposes for devices without
 * one.
 */
public class NameAliasRulesTest
{
    /**
     * Builds a Device from a fresh node and port; the port number also ends the WWN, so each test
     * device gets a distinct WWN.
     */
    private static Device device(int port, int hostVsTarget, String hostName)
    {
        DeviceNode node = new DeviceNode();
        node.setHostVsTarget(String.valueOf(hostVsTarget));
        node.setFDMIHostName(hostName);
        DevicePort p = new DevicePort();
        p.setPortNumber((short) port);
        p.setWWN("21:00:00:e0:8b:00:00:" + port);
        Device d = new Device();
        d.setNode(node);
        d.setPort(p);
        return d;
    }

    @Test
    public void anAliasStartsWithALetterAndHoldsLettersDigitsAndUnderscores()
    {
        assertTrue(AliasNameDocument.isValidAlias("hba_1"));
        assertFalse(AliasNameDocument.isValidAlias("1hba"));
        assertFalse(AliasNameDocument.isValidAlias("_hba"));
        assertFalse(AliasNameDocument.isValidAlias("hba-1"));
        assertFalse(AliasNameDocument.isValidAlias("hba 1"));
        assertFalse(AliasNameDocument.isValidAlias(""));
        // Length limit traced: "h" plus 63 letters is 64 characters and passes; one more letter,
        // 65 characters, fails.
        assertTrue(AliasNameDocument.isValidAlias("h" + "a".repeat(63)));
        assertFalse(AliasNameDocument.isValidAlias("h" + "a".repeat(64)));
    }

    @Test
    public void proposedAliasesAreValidAndUnique()
    {
        NameAliasWizardContext context = new NameAliasWizardContext();
        // All five proposals come from one context, so the second device with host name
        // "9rules.host" is expected to get a "dvc2_" prefix instead of repeating the first one's
        // alias.
        String[] proposed = {
            context.createDefaultAliasNameForDevice(device(11, 1, "9rules.host")),
            context.createDefaultAliasNameForDevice(device(12, 1, "9rules.host")),
            context.createDefaultAliasNameForDevice(device(13, 2, "array")),
            context.createDefaultAliasNameForDevice(device(14, 1, "")),
            context.createDefaultAliasNameForDevice(device(15, 1, "r" + "x".repeat(70)))};
        // The dot in the host name becomes an underscore, devices 13 and 14 fall back to PORT_
        // with their port number, and the 71-character host name is cut to its first 64
        // characters.
        assertEquals("[HBA_9rules_host, dvc2_HBA_9rules_host, PORT_13, PORT_14, r" + "x".repeat(63) + "]", java.util.Arrays.toString(proposed));
        for (int i = 0; i < proposed.length; i++)
        {
            // The alias is the failure message, so a failing check shows which proposal broke the
            // rule.
            assertTrue(proposed[i], AliasNameDocument.isValidAlias(proposed[i]));
        }
    }
}
