/*
 * Collects this machine's hardware (MAC) addresses as strings and compares them.
 * getAllMacAddresses picks a parser from the os.name prefix: on Linux it runs ifconfig, on Windows
 * it runs ipconfig /all, and in both cases it scans each output line. When that finds nothing, or
 * the OS is neither, it falls back to Java's NetworkInterface enumeration. The three sources spell
 * addresses differently, so getStdMacFormat maps dashes, dots and colons to dashes and uppercases
 * letters, and match and containsMatch compare only normalised forms.
 */
package com.sellafen.util.misc;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Find the MAC addresses of this machine.
 */
public class MacAddress
{
    /**
     * Find all the MAC-addresses of this machine.
     */
    public static List<String> getAllMacAddresses()
    {
        // What OS are we running?
        String ossys = System.getProperty("os.name", null);
        // retval is assigned by every branch below, so the isEmpty check never sees this null.
        List<String> retval = null;
        if (ossys == null)
            {
                // With no os.name no platform can be chosen; this returns an immutable empty list
                // and also skips the generic fallback.
                return Collections.emptyList();
            }

        // Call OpSys specific one
        if (ossys.startsWith("Linux"))
            {
                retval = _linuxGetAll();
            }
        else if (ossys.startsWith("Windows"))
            {
                retval = _winGetAll();
            }
        else
            {
                retval = Collections.emptyList();
            }

        // If OpSys specific didn't get reasonable value, use a generic
        // method.
        if (retval.isEmpty())
            {
                // Reached when the OS-specific parser found nothing or failed, since both cases
                // return an empty list; the generic result may itself be empty.
                retval = _getAllGeneric();
            }

        return retval;
    }

    /**
     * Find all mac addresses on Windows.
     */
    private static List<String> _winGetAll()
    {
        try
            {
                List<String> retval = new ArrayList<String>();
                Runtime rt = Runtime.getRuntime();
                Process p = rt.exec("ipconfig /all");

                InputStream is = p.getInputStream();
                InputStreamReader ir = new InputStreamReader(is);
                BufferedReader ou = new BufferedReader(ir);
                String line;

                while ((line = ou.readLine()) != null)
                    {
                        // Trimming removes ipconfig's leading indentation and trailing blanks, so
                        // the last-space search below lands just before the value.
                        line = line.trim();
                        if (_lineHasMacWin(line))
                            {
                                // Takes the text after the last space, e.g. "Physical Address. . .
                                // : 00-1A-2B-3C-4D-5E" gives "00-1A-2B-3C-4D-5E".
                                String retmac = line.substring(
                                        line.lastIndexOf(" ") + 1).trim();
                                // Only 17-character values (six two-digit groups and five
                                // separators) are kept; the value is added as printed, not passed
                                // through getStdMacFormat.
                                if (retmac.length() == 17)
                                    retval.add(retmac);
                            }
                    }
                return retval;
            }
        catch (Exception e)
            {
                // Any failure starting the command or reading its output discards addresses
                // already collected and returns an empty list, which triggers the generic
                // fallback.
                return Collections.emptyList();
            }
    }

    /**
     * Find all mac addresses on linux.
     */
    private static List<String> _linuxGetAll()
    {
        try
            {
                List<String> retval = new ArrayList<String>();
                Runtime rt = Runtime.getRuntime();
                Process p = rt.exec("ifconfig");

                InputStream is = p.getInputStream();
                InputStreamReader ir = new InputStreamReader(is);
                BufferedReader ou = new BufferedReader(ir);
                String line;

                while ((line = ou.readLine()) != null)
                    {
                        line = line.trim();
                        // One ifconfig layout puts the address as the last token of a line
                        // containing " HWaddr ".
                        if (line.contains(" HWaddr "))
                            {
                                String retmac = line.substring(line.lastIndexOf(" ") + 1);
                                retval.add(getStdMacFormat(retmac));
                            }
                        else if (line.startsWith("ether "))
                            {
                                // The other layout starts the line with "ether " followed by the
                                // address and more fields; e.g. "ether 00:1a:2b:3c:4d:5e
                                // txqueuelen 1000" yields "00-1A-2B-3C-4D-5E" after normalisation.
                                line = line.substring(6).trim();
                                String retmac = line.substring(0, line.indexOf(" "));
                                retval.add(getStdMacFormat(retmac));
                            }
                    }
                return retval;
            }
        catch (Exception e)
            {
                // Any exception, from exec or from the substring calls above, drops all matches
                // and returns an empty list.
                return Collections.emptyList();
            }
    }

    /**
     * Lower-case labels matched as substrings of the lower-cased ipconfig line, covering three
     * output languages; output in any other language finds no address here.
     */
    private static final String[] _MAC_WIN_LABEL = new String[]
    { "physical address", // english
            "dirección física", // spanish
            "adresse physique" // french
    };

    private static boolean _lineHasMacWin(String line)
    {
        // Lower-casing makes the match independent of how ipconfig capitalises the label.
        line = line.toLowerCase();
        for (String m_label : _MAC_WIN_LABEL)
            {
                if (line.contains(m_label))
                    return true;
            }
        return false;
    }

    /**
     * Format for a mac address.
     */
    public static String getStdMacFormat(String mac)
    {
        // Characters are mapped one for one, so the length is unchanged; "00:1a.2B" becomes
        // "00-1A-2B". Hex digits and group count are not checked.
        StringBuilder retval = new StringBuilder();
        for (int i = 0; i < mac.length(); i ++)
            {
                final char chr = mac.charAt(i);
                if ((chr == '-') || (chr == '.') || (chr == ':'))
                    {
                        retval.append('-');
                    }
                else
                    {
                        retval.append(Character.toUpperCase(chr));
                    }
            }

        return retval.toString();
    }

    /**
     * @see #getStdMacFormat(String)
     */
    public static boolean match(String mac1, String mac2)
    {
        // Both sides are normalised first, so "00:1a:2b" matches "00-1A-2B"; a null argument
        // throws NullPointerException from mac.length().
        return (MacAddress.getStdMacFormat(mac1).equals(getStdMacFormat(mac2)));
    }

    /**
     * @see #getStdMacFormat(String)
     */
    public static boolean containsMatch(List<String> macs, String mac2)
    {
        // Linear scan that returns true at the first normalised match and false for an empty list.
        for (String mac1 : macs)
            {
                if (match(mac1, mac2))
                    return true;
            }
        return false;
    }

    /**
     * Enumerate only generic values.
     */
    private static List<String> _getAllGeneric()
    {
        List<String> retval = new ArrayList<String>();

        Enumeration<NetworkInterface> nis;
        try
            {
                nis = NetworkInterface.getNetworkInterfaces();
                while (nis.hasMoreElements())
                    {
                        NetworkInterface ni = nis.nextElement();
                        byte[] values = ni.getHardwareAddress();
                        // Interfaces without a hardware address give null and are skipped.
                        if (values != null)
                            {
                                StringBuilder mac = new StringBuilder();
                                for (int i = 0; i < values.length; i ++)
                                    {
                                        if (i != 0)
                                            {
                                                // Octets are joined with dots; getStdMacFormat later
                                                // turns these into dashes.
                                                mac.append('.');
                                            }
                                        // Masking with 0xFF maps a negative byte to 0..255, so
                                        // (byte)0xAB gives "ab" rather than "ffffffab";
                                        // single-digit results get a leading zero so each octet
                                        // has two characters.
                                        String octetStr = Integer.toHexString(values[i] & 0xFF);
                                        if (octetStr.length() < 2)
                                            {
                                                octetStr = "0" + octetStr;
                                            }
                                        mac.append(octetStr);
                                    }
                                retval.add(mac.toString());
                            }
                    }
            }
        catch (SocketException e)
            {
            }

        // If enumeration throws SocketException, whatever was collected before the failure is
        // returned.
        return retval;
    }
}
