/*
 * Replaces every occurrence of a pattern in a string by splicing in the replacement at the first
 * match until none is left.
 */
package com.sellafen.dd.cfg.motohawk;

public class MotoHawkUtilities
{
    public static String replace(String pattern, String replaceWith, String s)
    {
        while (true)
        {
            int index = s.indexOf(pattern);
            if (index == -1)
            { return s; }
            else
            { s = s.substring(0, index) + replaceWith + s.substring(index+pattern.length()); }
        }
    }
}
