/*
 * Builds socket factories for plain TCP or for SSL/TLS. The server side reads a keystore path and
 * password from a Properties object, loads that keystore and returns the server socket factory of
 * an SSLContext. The client side reads two static settings shared by every caller: a list of
 * certificate locations and an optional host regex. These are set through the add/set methods and
 * read each time getSocketFactory builds a factory. When a regex is set, the platform default
 * trust manager checks the chain and the server's subject name must match the regex; otherwise an
 * in-memory keystore built from the listed certificates decides trust.
 */
package com.sellafen.util.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SocketFactoryGenerator
{
    /*------------------------------------------------------------------------*\
    |*				Public Types					  *|
    \*------------------------------------------------------------------------*/

    // Defines constants for connection types
    public enum Protocol {
        // Name           isDeprecated
        TCP      ("TCP",      false),
        /**
         * Entries flagged true are refused by getServerSocketFactory unless
         * allowDeprecatedProtocol is set to something other than "false"; the client path never
         * checks the flag.
         */
        SSL      ("SSL",      true),
        SSLv2    ("SSLv2",    true),
        SSLv3    ("SSLv3",    true),
        TLS      ("TLS",      true),
        TLSv1_1  ("TLSv1.1",  true),
        TLSv1_2  ("TLSv1.2",  false);

        /**
         * The name is the algorithm string handed to SSLContext.getInstance, so TLSv1_2 maps to
         * "TLSv1.2", a dot an enum identifier cannot hold.
         */
        Protocol(String name, boolean isDeprecated) {
            _name = name;
            _isDeprecated = isDeprecated;
        }

        public String getName() {
            return _name;
        }
        public boolean isDeprecated() {
            return _isDeprecated;
        }

        private final String _name;
        private final boolean _isDeprecated;
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    public static boolean isSecure(String connectionType) {
        // The comparison is exact and case-sensitive, so "tcp" counts as secure, and a null
        // argument throws NullPointerException.
        return !connectionType.equals("TCP");
    }

    /*------------------------------------------------------------------------*\
    |*			     Public Class Methods				  *|
    \*------------------------------------------------------------------------*/

    public static ServerSocketFactory getServerSocketFactory(
            Properties properties,
            Protocol   connectionType
        ) throws Exception {

        // TCP returns before any property lookup, so no keystore properties are needed for it.
        if (connectionType.equals(Protocol.TCP))
            return ServerSocketFactory.getDefault();

        // Both keystore properties are required; a missing one throws an Exception naming the full
        // prefixed property.
        String ksLoc           = _getProperty(properties, "keyStoreFile");
        String ksPw            = _getProperty(properties, "keyStorePw");
        String allowDeprecated = _getProperty(properties, "allowDeprecatedProtocol", "false");

        // Only the exact string "false" blocks deprecated protocols, so a value such as "FALSE" or
        // "no" lets them through.
        if (connectionType.isDeprecated() && "false".equals(allowDeprecated)) {
            throw new Exception(connectionType + " is deprecated");
        }

        // The file is checked up front, so a missing keystore is reported with its path before any
        // security objects are created.
        File   ksFile = new File (ksLoc);
        if (!ksFile.exists())
            throw new Exception("No such keystore file: " + ksLoc);

        SecureRandom      prng = new SecureRandom();
        SSLContext        sc   = SSLContext.getInstance(connectionType.getName());
        KeyManagerFactory kmf  = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        KeyStore          ks   = KeyStore.getInstance(KeyStore.getDefaultType());

        try (FileInputStream ksStream = new FileInputStream(ksFile)) {
            // try-with-resources closes the stream even when load fails, for example on a wrong
            // password.
            ks.load(ksStream, ksPw.toCharArray());
        }
        // The store password also unlocks the private keys, so key entries must share the
        // keystore's password.
        kmf.init(ks, ksPw.toCharArray());
        // Passing null trust managers makes the context use the platform defaults; only the key
        // managers come from the loaded keystore.
        sc.init(kmf.getKeyManagers(), null, prng);

        return sc.getServerSocketFactory();
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    public static SocketFactory getSocketFactory(
            Protocol connectionType
        ) throws Exception {

        if (connectionType.equals(Protocol.TCP)) {
            // Logged at level 40 as a warning; the default factory opens unencrypted sockets.
            Log.getDefaultLog().println(40, "Connecting to server with plain TCP protocol. [NOT RECOMMENDED FOR USE ON THE INTERNET.]");
            return SocketFactory.getDefault();
        }

        return getSSLSocketFactory(connectionType);
    }

    /*------------------------------------------------------------------------*\
    |*			    Package Class Methods				  *|
    \*------------------------------------------------------------------------*/

    static SSLSocketFactory getSSLSocketFactory(
            Protocol connectionType
        ) throws Exception {

        // An unsupported protocol name makes getInstance throw before any trust setup.
        SSLContext sslContext = SSLContext.getInstance(connectionType.getName());
        Log log = Log.getDefaultLog();

        // The regex takes precedence, so any certificates added to the list are ignored in this
        // mode and only reported at level 50.
        if (_trustedHostsRegex != null) {

            // Use patterns to trust specific hosts
            RestrictedHostX509TrustManager trustMgr = new RestrictedHostX509TrustManager();
            // Null key managers mean the client presents no certificate, and a null SecureRandom
            // makes the context use the default source.
            sslContext.init(null, new TrustManager[] { trustMgr }, null);
            if (!_publicCertLoc.isEmpty())
                log.println(50, "Ignoring public certs " + _publicCertLoc + "; using built-in CA for trusting server");
        }
        else {

            // Public key specified - trust CA Certs if they exist.

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            KeyStore          ks  = KeyStore.getInstance(KeyStore.getDefaultType());

            // Loading with null input creates an empty in-memory keystore, which must happen
            // before entries can be added.
            ks.load(null, null);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // ix builds the aliases "public-0", "public-1" and so on; it only advances once a
            // certificate has parsed, so a skipped entry uses up no alias.
            int                ix = 0;

            for (String certLoc : _publicCertLoc) {
                try {
                    InputStream   stream = _getPublicCertStream(certLoc);
                    Certificate   cert   = cf.generateCertificate(stream);

                    ks.setCertificateEntry("public-" + ix++, cert);
                    // A date-validity failure only adds a level-50 log line; the certificate has
                    // already been stored and stays trusted.
                    try {
                        if (cert instanceof X509Certificate)
                            ((X509Certificate)cert).checkValidity();
                        log.println(10, "Trusting public cert: " + certLoc);
                    }
                    catch (CertificateExpiredException ee) {
                        log.println(50, "Trusting Expired Certificate: \"" + certLoc + "\" - " + ee.getMessage());
                    }
                    catch (CertificateNotYetValidException ee) {
                        log.println(50, "Trusting Not-Yet-Valid Certificate: \"" + certLoc + "\" - " + ee.getMessage());
                    }
                    finally {
                        stream.close();
                    }
                }
                catch (Exception ee) {
                    // A location that cannot be opened or parsed is logged and skipped, so one bad
                    // entry does not stop the others.
                    log.println(50, "Ignoring Certificate: \"" + certLoc + "\" - " + ee.getMessage());
                }
            }

            // This is reached when the list is empty or every entry failed.
            if (ks.size() == 0)
                throw new Exception("No Valid Certificates Found");

            // The store holds only certificate entries, so these key managers have no private key
            // to present; the password "public" only satisfies init.
            kmf.init(ks, "public".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The listed certificates become the only trust anchors for this context.
            tmf.init(ks);

            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }

        log.println(10, "Preparing to connect using protocol '" + connectionType + "'");

        return sslContext.getSocketFactory();
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    /**
     * Adds a path to a public key certificate to verify a server as trustworthy.
     * The server must have a certificate that derives from the specified certificate.
     *
     * @param url the path and filename of the public certificate.
     */
    public static void addPublicCertUrlString(String url)
    {
        // A value such as "jar:file:/app.jar!/ca.pem" has no "://" but is still accepted; any
        // accepted value contains ':' and is therefore opened as a URL later.
        if (!url.contains("://") && !url.startsWith("jar:file:/"))
            throw new IllegalArgumentException("Malformed URL: " + url);

        // Duplicates are ignored, and insertion order decides the order in which aliases are
        // assigned.
        if (!_publicCertLoc.contains(url))
            _publicCertLoc.add(url);
    }

    /**
     * Replaces the list of paths to public key certificates used to validate the server as trustworthy.
     *
     * @see #addPublicCertUrlString
     */
    public static void setPublicCertUrlString(String url)
    {
        // The list is cleared before validation, so a malformed URL leaves it empty.
        _publicCertLoc.clear();
        addPublicCertUrlString(url);
    }

    /**
     * Adds a classpath resource path to a public key certificate used to verify the server
     * as trustworthy.  The server must have a certificate that derives from the specified
     * certificate keychain.
     *
     * @param loc the path and filename of the public certificate
     */
    public static void addPublicCertResource(String loc)
    {
        // A colon is the marker _getPublicCertStream uses to choose between URL and classpath
        // loading, so a resource name containing one would be misread.
        if (loc.contains(":"))
            throw new IllegalArgumentException("Resource names cannot contain the ':' character");

        if (!_publicCertLoc.contains(loc))
            _publicCertLoc.add(loc);
    }

    /**
     * Replaces the list of classpath resource paths to public key certificates used to validate
     * the server as trustworthy.
     *
     * @see #addPublicCertResource
     */
    public static void setPublicCertResource(String loc)
    {
        // As with the URL variant, a rejected name leaves the list empty.
        _publicCertLoc.clear();
        addPublicCertResource(loc);
    }

    /**
     * Specifies a regular expression matching the subject names of
     * servers that a client can trust as authentic.
     */
    public static void setTrustedHostRegex(String hostRegex)
    {
        // Passing null switches getSSLSocketFactory back to certificate-list mode; the regex is
        // not compiled here but on every server check.
        _trustedHostsRegex = hostRegex;
    }

    /*------------------------------------------------------------------------*\
    |*			    Private Types					  *|
    \*------------------------------------------------------------------------*/

    private static class RestrictedHostX509TrustManager implements X509TrustManager
    {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            // Client checks are passed straight to the platform manager.
            _delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            // An empty chain has no leaf whose subject could be matched.
            if (chain.length == 0) {
                throw new CertificateException("nothing to trust");
            }
            // The delegate is null when no default X509 trust manager could be obtained.
            if (_delegate == null) {
                throw new CertificateException("no default X509 trust manager - can't check cert validity");
            }
            // Standard chain validation runs first; the name check then applies to the leaf
            // certificate chain[0].
            _delegate.checkServerTrusted(chain, authType);
            // In CANONICAL form the distinguished name is normalized and lowercased, for example
            // "CN=Host.Example,O=Org" becomes "cn=host.example,o=org", so the regex must be
            // written in that form.
            String subjectDN = chain[0].getSubjectX500Principal().getName("CANONICAL");
            // Pattern.matches requires the whole DN to match, so a regex naming only the CN, such
            // as "cn=.*\\.example", fails unless it also covers the remaining attributes with
            // ",.*".
            if (!Pattern.matches(_trustedHostsRegex, subjectDN)) {
                throw new CertificateException("Untrusted server - confirmed \"" + subjectDN + "\", but doesn't match pattern: \"" + _trustedHostsRegex + "\"");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            // The accepted issuers are those of the platform default trust store.
            return _delegate.getAcceptedIssuers();
        }

        private final X509TrustManager _delegate;

        {
            // The default manager is looked up again for each new instance, that is, on each
            // regex-mode call to getSSLSocketFactory.
            _delegate = _getDefaultTrustManager();
        }
    }

    /*------------------------------------------------------------------------*\
    |*			    Private Class Methods			  	  *|
    \*------------------------------------------------------------------------*/

    private static X509TrustManager _getDefaultTrustManager()
    {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore makes the factory use the platform's default trust
            // store.
            tmf.init((KeyStore)null);
            for (TrustManager manager : tmf.getTrustManagers()) {
                if (manager instanceof X509TrustManager)
                    return (X509TrustManager)manager;
            }
            // A null result leaves RestrictedHostX509TrustManager rejecting every server chain.
            return null;
        }
        catch (Exception ee) {
            // A lookup failure is printed and treated the same as finding no X509 manager.
            ee.printStackTrace();
            return null;
        }
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    private static String _getProperty(
            Properties properties,
            String   name,
            String   defaultValue
    )
            throws Exception
    {
        // Keys are prefixed with this class's fully qualified name, e.g.
        // "com.sellafen.util.misc.SocketFactoryGenerator.keyStoreFile".
        String propName = SocketFactoryGenerator.class.getName() + "." + name;

        String value = properties.getProperty(propName);
        if (value != null)
            return value;

        // A null default marks the property as required.
        if (defaultValue != null)
            return defaultValue;

        throw new Exception("Missing required system property: " + propName);
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    private static String _getProperty(
            Properties properties,
            String   name
    )
            throws Exception
    {
        // Passing a null default makes the property required.
        return _getProperty(properties, name, null);
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    private static InputStream _getPublicCertStream(String certPath) throws IOException
    {
        InputStream istream;

        // A ':' marks a URL, such as one starting "file:"; anything else is loaded from the
        // classpath, matching the checks in the add methods.
        if (certPath.contains(":"))
            istream = new URL(certPath).openStream();
        else
            istream  = SocketFactoryGenerator.class.getClassLoader().getResourceAsStream(certPath);

        // getResourceAsStream returns null for a missing resource; turning that into an
        // IOException lets the caller log and skip it.
        if (istream == null)
            throw new IOException("Missing resource");

        return istream;
    }

    /*------------------------------------------------------------------------*\
    |*			    Private Access Methods			  	  *|
    \*------------------------------------------------------------------------*/

    private SocketFactoryGenerator()
    {
        // this space intentionally left blank
    }

    /*------------------------------------------------------------------------*\
    |*			  Private Class Fields			  	  *|
    \*------------------------------------------------------------------------*/

    private final static ArrayList<String> _publicCertLoc = new ArrayList<String>();
    /**
     * A null value selects certificate-list mode; _publicCertLoc holds URLs and resource names
     * without duplicates, shared by every caller.
     */
    private static           String   _trustedHostsRegex;

}
