package com.sellafen.util.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditorLauncher subclass that contains file launch implementation for
 * Windows machines.
 */
public class WindowsEditorLauncher extends EditorLauncher {    

    /**
     * Maps an extension including its dot, such as ".txt", to a command line. The map is static,
     * so setOverrides affects every instance.
     */
    private static final HashMap<String, String> _mExtToCmdOverrides = new HashMap<String, String>();

    /* 
     * Route every extension that has a known association through Explorer
     */
    static {
        // Runs "assoc" once when the class loads. Any output line containing "=" sends that
        // extension to Explorer, so launch normally uses the override map before the ftype lookup.
        // If the command fails, the map is left empty.
        try {
            final String cmd = new String("cmd.exe /c assoc");
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while( true ) {
                String line = r.readLine();
                if (line == null) {
                    break;
                }
                int pos = line.indexOf("=");
                if( pos != -1) {
                    String ext = line.substring(0, pos);
                    _mExtToCmdOverrides.put(ext, "%SystemRoot%\\Explorer.exe %1");
                } // if contains an "="
            } // For each line of output
        } catch(Exception ex) {
            // Could not determine associations - no overrides possible
        }
    } // Static block

    protected WindowsEditorLauncher() {
    }
    
    /**
     * Launch a file with the associated file type's application.
     */
    @Override
    protected void launch(File f) throws IOException {
    
        // Files without an extension are rejected because both the override lookup and assoc are
        // keyed by extension.
        String name = f.getName();
        int idx = name.lastIndexOf('.');
        if (idx == -1) {
            throw new IOException("Cannot launch " + f);
        }
        
        // Given a file named "input.txt", the suffix will be ".txt"
        String ext = name.substring(idx);

        // See if we have some command line overrides first
        String cmdLine = _mExtToCmdOverrides.get(ext);
        if (cmdLine == null) {
            // Find the command line by looking up the file's extension.
            cmdLine = _getByAssoc(f, ext);
        }

        // If the commandLine contains a reference to %1 it must be
        // replaced by the input file.  We add quotes around the input
        // file because file names can have embedded spaces.
        cmdLine = _replaceAll(cmdLine, "%1", "\"" + f.toString() + "\"");
        cmdLine = _resolveEnvironment(cmdLine);
        
        // Each argument is a run of non-whitespace and quoted text, quotes dropped, so a quoted
        // path containing spaces stays a single argument.
        List<String> args = new ArrayList<String>();
        Matcher m = Pattern.compile("(?:\"[^\"]*\"|[^\\s\"])+").matcher(cmdLine);
        while (m.find()) {
            args.add(m.group().replace("\"", ""));
        }
        Runtime rt = Runtime.getRuntime();
        rt.exec(args.toArray(new String[0]));
    }

    public Map<String, String> getOverrides() {
        return Collections.unmodifiableMap(_mExtToCmdOverrides);
    }

    public void setOverrides(Map<String, String> overrides) {
        _mExtToCmdOverrides.clear();
        _mExtToCmdOverrides.putAll(overrides);
    }

    private static String _getByAssoc(final File f, String ext) throws IOException {
    
        String cmd = "cmd.exe /c assoc " + ext;
        String fileType = _getOutputValue(cmd, f);
        if (fileType == null) {
            throw new IOException("No editor found for " + f);
        }
        
        // See if there is a file type associated with this extension
        cmd = "cmd.exe /c ftype " + fileType;
        String cmdLine = _getOutputValue(cmd, f);
        if( cmdLine == null ) {
            // None, so using explorer, which can handle just about anything.
            cmdLine = "explorer.exe %1";
        }

        // Normalize the file placeholder: replace %0, %L and %l with %1,
        // and drop the quotes around "%1" since quotes are added later.

        cmdLine = _replaceAll(cmdLine, "%0", "%1");
        cmdLine = _replaceAll(cmdLine, "%L", "%1");
        cmdLine = _replaceAll(cmdLine, "%l", "%1");
        cmdLine = _replaceAll(cmdLine, "\"%1\"", "%1");

        return cmdLine;
    }

    /**
     * The search resumes just past each inserted replacement, so text that comes from after is
     * not searched again.
     */
    private static String _replaceAll(String commandLine, String before, String after) {
 
        int foundIdx = commandLine.indexOf(before);
        
        // Replacement
        while (foundIdx != -1) {
            // Found the text, but the point where the substring starts...
            
            String copyBefore = commandLine.substring(0, foundIdx);
            String copyAfter = commandLine.substring(foundIdx + before.length());
            commandLine = copyBefore + after + copyAfter;
            
            foundIdx = commandLine.indexOf(before, foundIdx + after.length());
        }

        return commandLine;
    }
    
    private static   Map<String, String> _windowsEnv = null;

    /** Evaluate all the environment variables, returning a command line with all variables resolved */ 
    private static String _resolveEnvironment(String commandLine) {

        if(_windowsEnv == null) {
            _windowsEnv = System.getenv();
        }

        // Look at all environment variables, not variables already  resolved
        Set variableNames = _windowsEnv.keySet();
        Iterator itr = variableNames.iterator();
        
        while (itr.hasNext()) {
            
            String name = (String) itr.next();
            String match = "%" + name + "%";

            // See if the commandLine contains %ENV%
            if (commandLine.indexOf(match) != -1) {
                String value = _windowsEnv.get(name);

                // Skip values that themselves contain a %ENV% reference
                if (value.contains("%")) { 
                    continue;
                }
                commandLine = _replaceAll(commandLine, match, value);
            }
        }
        return commandLine;
    }
    
    /**
     * Returns whatever follows the first "=" in the output, including any trailing newline. The
     * process is not waited for, and its stream is not closed.
     */
    private static String _getOutputValue(String cmd, File f) throws IOException {
    
        Runtime rt  = Runtime.getRuntime();
        Process proc = rt.exec(cmd);
        InputStream is = proc.getInputStream();
        String fileType = _read(new InputStreamReader(is));
        
        int idx = fileType.indexOf("=");
        if (idx == -1) {
            return null;
        }

        fileType = fileType.substring(idx + 1);
        return fileType;
    }

    private static String _read(InputStreamReader reader) throws IOException {

        // Collect all output
        StringBuilder sb = new StringBuilder();
        boolean doneReading = false;
        
        while (!doneReading) {
            int oneByte = reader.read();
            if (oneByte != -1) {
                sb.append((char) oneByte);
            }
            doneReading = (oneByte == -1);
        }
        
        return sb.toString();
    }
    
}
