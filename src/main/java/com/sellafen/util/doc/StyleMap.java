/*
 * Style table keyed by Key, which is a base style name plus up to MAX_MODIFIERS modifiers parsed
 * from a colon-separated id such as "heading1:bold". Keys compare without regard to modifier
 * order, so "a:x:y" and "a:y:x" find the same style. getStyle never returns null, because unknown
 * keys resolve to the default style. addStyle refuses a second style under an equal key.
 */
package com.sellafen.util.doc;

import com.sellafen.util.misc.MemorySensitiveMap;

import java.util.List;
import java.util.StringTokenizer;

import javax.swing.text.Style;

public class StyleMap extends MemorySensitiveMap
{
	public static final String DEFAULT_STYLE = "default" ;

	public static final int MAX_MODIFIERS = 10 ;

	public StyleMap()
	{
		MemorySensitiveStyle style = new MemorySensitiveStyle( DEFAULT_STYLE );

		put( new Key( DEFAULT_STYLE ), style );
	}

	public int getMaxHeadingLevel()
	{
		// Counts heading1, heading2 and so on until the first name that is missing. With heading1
		// and heading2 defined and heading3 missing, the result is 2, and a gap stops the count
		// even if higher levels exist.
		int n = 1;

		while( true )
		{
			Object s = get( new Key( "heading" + n ) );
			
			if( s == null )
				break ;
				
			++n ;
		}
		
		return( n-1 );
	}
	
	protected Style getDefinedStyle( Key key )
	{
		return( ( Style )get( key ) );
	}

	public Style getStyle ( String styleId ) // colon-separated
	{
		return getStyle( new Key( styleId ) );
	}

	public Style getStyle( Key key )
	{
		Style style = getDefinedStyle( key );

		if( style != null )
			return style ;

		// Unknown keys fall back to the default style. If the default style is missing, it is
		// created again.
		Key defaultKey = new Key( DEFAULT_STYLE );

		style = getDefinedStyle( defaultKey );

		if( style == null )
		{
			style = new MemorySensitiveStyle( DEFAULT_STYLE );

			put( defaultKey, style );
		}

		return style ;
	}

	public void removeStyle( String currentStyleName )
	{
		remove( new Key( currentStyleName ) );
	}

	public Style addStyle( String name, Style parent )
	{
		Key key = new Key( name );

		// Equality ignores modifier order, so "a:y:x" counts as a duplicate of an existing
		// "a:x:y".
		if( get( key ) != null )
			throw new IllegalStateException( "A style named '" + name + "' is already defined." );
			
		MemorySensitiveStyle newStyle = new MemorySensitiveStyle( name );
		
		newStyle.setResolveParent( parent );
		
		put( key, newStyle );
		
		return newStyle ;
	}

	public static class Key
	{
		private String   _baseStyleName ;
		private String[] _modifiers     ;

		public Key( String s )
		{
			_baseStyleName = s                              ;
			_modifiers     = new String[ MAX_MODIFIERS ]    ;

			// The first token becomes the base name and every later one becomes a modifier. An id
			// with no characters other than colons makes nextToken throw NoSuchElementException,
			// and more than MAX_MODIFIERS modifiers throws IllegalStateException.
			StringTokenizer	st  = new StringTokenizer( s, ":" );

			_baseStyleName = st.nextToken();

			while( st.hasMoreTokens() )
				addModifier( st.nextToken() );
		}
		
		public String getStyleName()
		{
			// Rebuilds the id in slot order, so "heading1:bold:italic" comes back unchanged.
			StringBuffer sb = new StringBuffer( _baseStyleName );
			
			for( int i_=0; i_ < _modifiers.length; ++i_ )
			{
				if( _modifiers[ i_ ] != null )
				{
					sb.append( ":" );
					sb.append( _modifiers[ i_ ] );
				}
			}
			
			return( sb.toString() );
		}

		public void addModifier( String m )
		{
			// Fills the first empty slot, so modifiers keep the order in which they were added.
			for( int i_=0; i_ < _modifiers.length; ++i_ )
			{
				if( _modifiers[ i_ ] == null )
				{
					_modifiers[ i_ ] = m;

					return ;
				}
			}

			throw new IllegalStateException( "too many modifiers" );
		}
		
		public void addModifiers( List mods )
		{
			for( int i_=0; i_ < mods.size(); ++i_ )
				addModifier( ( String )mods.get( i_ ) );
		}
		
		public int hashCode()
		{
			// Adds the modifier hashes instead of combining them in order, so keys that differ
			// only in modifier order hash alike, as equals requires.
			int hc = _baseStyleName.hashCode();
			
			for( int a=0; a < _modifiers.length; ++a )
				if( _modifiers[ a ] != null )
					hc += _modifiers[ a ].hashCode();
					
			return hc;
		}
		
		private int _getNumModifiers()
		{
			int ii = 0;
			
			for( int a=0; a < _modifiers.length; ++a )
				if( _modifiers[ a ] != null )
					++ii ;
					
			return ii  ;
		}

		public boolean equals( Object _other )
		{
			if( _other instanceof Key )
			{
				Key other = ( Key )_other;

				if( ! other._baseStyleName.equals( _baseStyleName ) )
					return false ;

				if( other._getNumModifiers() != _getNumModifiers() )
					return false ;
					
				String[] _otherMods = other._modifiers;		

				// After the base names and modifier counts match, each modifier of this key must
				// appear somewhere among the other key's slots; position is ignored.
				for( int i=0; i < _modifiers.length; ++i )
				{
					if( _modifiers[ i ] == null )
						continue ;

					int j=0;
					for(; j < _otherMods.length; ++j )
					{
						if( _modifiers[ i ].equals( _otherMods[ j ] ) )
							break ;
					}
					if( j == _otherMods.length )
						return false ;
				}
				return true ;
			}
			else
			{
				return false ;
			}
		}
	}
}
