package com.sellafen.util.misc;

import java.io.Serializable;

/**
 * Holds a password - it is much harder to find this in a core-dump than
 * if you store a String.
 * 
 * The encoding is only a simple XOR; it needs to be changed greatly if you
 * want at least a _bit_ of security.
 * 
 * Meant to be immutable.
 */
public final class Password implements Serializable
{
    /**
     * Encodes and stores the password passed as first constructor argument.
     **/
    public Password(char[] rawPassword)
    {
        // Takes no copy of rawPassword and never clears it, so the caller still owns that array
        // and should clear it.
        _data = _encode(rawPassword);
    }

    /**
     * Copies
     */
    public Password(Password copyFrom)
    {
        // The clone means dispose() on one copy does not wipe the other.
        _data = copyFrom._data.clone();
    }

    /**
     * Decodes and returns the stored password.
     * @return  the password
     */
    public char[] getPassword()
    {
        return _decode(_data);
    }

    /**
     * Sets the password data to be equal to the character 0 (to attempt to reduce footprint in core-dump).
     * Note that if the user calls getPassword() to obtain the char[] and stores a copy of 
     * this char[] somewhere else, then this dispose() 
     * method will no longer clear the password from memory.
     */
    public void dispose() 
    {
        // After this, getPassword returns characters built from the key byte alone, not empty,
        // because zeros are not the encoded form of zero.
        for (int i = 0; i < _data.length; i++ ) 
            {
                _data[i] = 0;
            }
    }

    private static int _unsigned(byte i)
    {
        return (i & 0xff);
    }

    private static byte[] _encode(char[] in)
    {
        // Each char becomes two bytes, high byte first, e.g. 'A' (0x0041) gives 0x00,0x41 before
        // the XOR.
        byte[] retval = new byte[in.length * 2];
        for (int i = 0; i < in.length; i ++)
            {
                retval[(i * 2)] = (byte)(((in[i] & 0xFF00) >> 8));
                retval[(i * 2) + 1] = (byte)(((in[i] & 0x00FF) >> 0));
            }
        for (int i = 0; i < retval.length; i ++)
            {
                // XOR with 0x12 can be undone; it only keeps the plain text out of memory dumps.
                retval[i] = (byte)(retval[i] ^ 0x12);
            }
        return retval;
    }
    
    private static char[] _decode(byte[] in)
    {
        byte[] tmp = new byte[in.length];
        for (int i = 0; i < in.length; i ++)
            {
                tmp[i] = (byte)(in[i] ^ 0x12);
            }
        // The byte length is always even for data made by _encode, so the division is exact.
        char[] retval = new char[tmp.length / 2];
        for (int i = 0; i < retval.length; i ++)
            {               
               // set the bytes of the chars.
               retval[i] = (char)((_unsigned(tmp[i * 2]) << 8) | _unsigned(tmp[(i * 2) + 1]));
            }
        return retval;
    }

    public int hashCode() {
        int retval = 1;
        for (int i = 0; i < _data.length; i ++)
            {
                // Shift and XOR over all bytes; sign-extended bytes spread into the high bits.
                // This is consistent with equals, which compares the same bytes.
                retval = retval << 1;
                retval ^= _data[i];
            }
        return retval;
    }
    
    public boolean equals(Object other)
    {
        if (other instanceof Password)
            {
                Password op = (Password)other;
                if (op._data.length == _data.length)
                    {
                        for (int i = 0; i < _data.length; i ++)
                            {
                                if (_data[i] != op._data[i])
                                    return false;
                            }
                        return true;
                    }
            }
        return false;
    }

    public String toString() 
    {
        StringBuilder retval = new StringBuilder();
        // Gives one '*' per character, so the length of the password still shows.
        for (int i = 0; i < _data.length / 2; i ++)
            {
                retval.append("*");
            }
        return retval.toString();
    }
    
    /**
     * Clears the password data when the object is garbage collected.
     */
    public void finalize() throws Throwable
    {
        dispose();
        super.finalize();
    }
    
    private final byte[] _data;

	private static final long serialVersionUID = -1805563502966522248L;
}
