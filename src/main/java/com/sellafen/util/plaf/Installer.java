package com.sellafen.util.plaf;

import java.lang.reflect.Method;

import javax.swing.UIManager;

public class Installer
{
	private Installer()
	{
	}

	// Registers the look and feel, then runs the main method of the class named by the first argument
	public static void main(String args[])
	{
		try
		{
			UIManager.installLookAndFeel("IDI", "com.sellafen.util.plaf.IdiLookAndFeel");
			// args[0] must name a class with a public static main; with no arguments this throws
			// and the trace is printed.
			Class clazz = Class.forName(args[0]);
			Method m = clazz.getMethod("main", args.getClass());

			// Passes on the remaining arguments, dropping the class name.
			String newArgs[] = new String[args.length - 1];
			System.arraycopy(args, 1, newArgs, 0, newArgs.length);
	
			m.invoke(null, new Object[] { newArgs });

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
