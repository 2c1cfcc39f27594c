/*
 * Tests an InetAddress against a semicolon-separated list of specs and reports a match if any spec
 * matches. A spec starting with a digit is a four-octet value plus mask compared against the
 * address bytes. Any other spec is a domain name: the address is reverse-resolved, the name must
 * equal or end in the domain, and it must resolve forward to the same address. Domain specs
 * remember their last accepted addresses in a small ring to skip DNS on repeats. Any parse failure
 * becomes a ConfigurationException.
 */
package com.sellafen.util.misc;

import com.sellafen.util.system.ConfigurationException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * <P>The <B>IpFilter</B> is a very simple way to verify if an <I>InetAddress</I> matches a set of criteria specified
 * in textual (string) form.</P>
 */

public class IpFilter 
{
    /**
     * Number of recently accepted address strings each domain spec remembers.
     */
    private static final int _CACHE_SIZE = 20;
    private ArrayList<FilterSpec> _specList;
    private String _filterStr;
    
    public IpFilter(String filter) 
        throws ConfigurationException 
    {
        _filterStr = filter;
        
        _specList = new ArrayList<FilterSpec>();
        // StringTokenizer skips empty tokens, so consecutive semicolons add no spec; an empty
        // filter yields no specs and isMatch then returns false for every address.
        StringTokenizer tk = new StringTokenizer(filter, ";");
        while(tk.hasMoreTokens())
            _specList.add(new FilterSpec(tk.nextToken()));
    }
    
    public boolean isMatch(InetAddress address)
    {
        for(FilterSpec spec : _specList)
            if(spec.isMatch(address)) 
                return true;
        return false;
    }

    public String getFilterSpec()
    {
        return _filterStr;
    }

    @Override
    public String toString()
    {
        return _filterStr;
    }
    
    /**
     * Maps a signed byte to 0..255, e.g. byte -64 gives 0x100 + (-64) = 192.
     */
    private static int _unsigned(byte  in)
    {
        if(in >= 0)
           return in;
        else 
           return 0x100 + (int)in;
    }

    private static class FilterSpec
    {
        private int[] _value;
        private int[] _mask;
        
        private String _domain;
        private String[] _recentSuccesses;
        private int _nextIn;
            
        private FilterSpec(String filterStr) 
            throws ConfigurationException 
        {
            try
            {
                if(Character.isDigit(filterStr.charAt(0)))
                {
                    // e.g. 203.0.113.0/255.255.255.0
                    //      0 1 2 3 / 4 5 6 7

                    StringTokenizer tk = new StringTokenizer(filterStr, "./ ");
                    // Exactly eight numbers are read, separated by dots, slashes or spaces: four
                    // value octets then four mask octets. Too few tokens raise
                    // NoSuchElementException, which the catch below turns into a
                    // ConfigurationException; extra tokens are ignored.
                    _value = new int[4];
                    _mask = new int[4];
         
                    for(int x = 0; x < _value.length; x++)
                        _value[x] = Integer.parseInt(tk.nextToken());
                    for(int x = 0; x < _mask.length; x++)
                        _mask[x] = Integer.parseInt(tk.nextToken());
                }
                else
                {
                    // then it's a "domain match" for dynamic
                    _domain = filterStr;
                    // Ring buffer of accepted addresses; empty slots stay null and never equal a
                    // host string.
                    _recentSuccesses = new String[_CACHE_SIZE];
                    _nextIn = 0;
                }
            }
            catch(Exception e)
            {
                // Reached for any exception from parsing, such as a non-numeric octet.
                StringBuffer buf = new StringBuffer();
                buf.append("Badly formatted IP-Filter: '");
                buf.append(filterStr);
                buf.append("'.");
                throw new ConfigurationException(buf.toString());
            }
        }

        public boolean isMatch(InetAddress address)
        {
            if(_domain != null)
            {
                // check for a "dynamic match"
                try
                {
                    // need to check the host and its DNS name for matches
                    String host = address.getHostAddress();
                    // Linear scan of the cache before any DNS work.
                    for(int x = 0; x < _recentSuccesses.length; x++)
                        if(host.equals(_recentSuccesses[x]))
                            return true;
    
                    // resolve the hostname so we can see what the machine's name/domain is
                    String hostname = InetAddress.getByName(host).getHostName();
    
                    // now see if the name is in our domain
                    if(hostname.equals(_domain) || hostname.endsWith("." + _domain))
                    {
                        // the name must resolve back to the same address
                        if(!_resolvesTo(hostname, host))
                            return false;
                        // Overwrites the oldest slot: after slot 19 the index wraps to 0.
                        _recentSuccesses[_nextIn] = host;
                        _nextIn = (_nextIn + 1) % _recentSuccesses.length;
                        return true;
                    }
                    else return false;
                }
                catch(UnknownHostException e)
                {
                    // A failed lookup counts as no match, not an error.
                    return false;
                }
            }
            else
            {
                // fall through into value/mask matching
                
                byte[] addr = address.getAddress();
                // IPv6 addresses have 16 bytes, so they never match a value/mask spec.
                if(addr.length != _value.length)
                    return false;
                
                // Each address octet is ANDed with the mask octet and must equal the value octet;
                // a mask of 255 demands an exact octet and a mask of 0 accepts any.
                for(int x = 0; x < 4; x++)
                    if(_value[x] != (_unsigned(addr[x]) & _mask[x]))
                        return false;
                    
                // if we got here, then must be ok
                return true;
            }
        }

        /**
         * Forward check: true if any address the name resolves to has the same text form as the
         * original address.
         */
        private static boolean _resolvesTo(String hostname, String host)
            throws UnknownHostException
        {
            for(InetAddress resolved : InetAddress.getAllByName(hostname))
                if(host.equals(resolved.getHostAddress()))
                    return true;
            return false;
        }
    }
}
