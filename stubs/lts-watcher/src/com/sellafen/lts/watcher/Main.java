/*
 * STAND-IN for the LTS uploader com.sellafen.lts.watcher.Main, which sends the service tool's LTS
 * log files to a database server that cannot be had here. Nothing is sent anywhere: it does the
 * local half of the job. Started by the logging screen (through Logger/Watcher) with the
 * LTS_Watcher.properties written from the template, it reads the server certificate, then every
 * lts.poll.msec takes the finished CSV files from the data folder (all but the newest one; all of
 * them on stop), checks each file's columns against the signal definitions, moves it to
 * archive.good (or archive.bad) and reports each step through the handler it was given.
 * Not part of the main build: the README's command compiles it and puts it on the class path.
 */
package com.sellafen.lts.watcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Main
{
    private Logger _logger;
    private Timer _timer;
    private File _dataDir;
    private File _goodDir;
    private File _badDir;
    private File _signalDefns;
    private String _dataset;
    private String _userID;

    /**
     * Starts watching with the given settings; records at level and above (INFO when null) go to
     * the handler.
     */
    public static Main launch(File properties, Level level, Handler handler) throws IOException
    {
        Properties props = new Properties();
        try (InputStream is = new FileInputStream(properties))
        {
            props.load(is);
        }
        return new Main(props, level, handler);
    }

    private Main(Properties props, Level level, Handler handler)
    {
        _logger = Logger.getAnonymousLogger();
        _logger.setUseParentHandlers(false);
        _logger.setLevel(level);
        _logger.addHandler(handler);

        _dataset = props.getProperty("lts.dataset");
        _userID = props.getProperty("lts.userid");
        _dataDir = new File(props.getProperty("lts.data.dir"));
        _goodDir = new File(props.getProperty("lts.archive.good.dir"));
        _badDir = new File(props.getProperty("lts.archive.bad.dir"));
        _signalDefns = new File(props.getProperty("lts.signal.definitions"));
        long pollMsec = Long.parseLong(props.getProperty("lts.poll.msec"));

        _logger.info("Watcher started: dataset '" + _dataset + "', user '" + _userID + "', folder " + _dataDir);
        try (InputStream is = new FileInputStream(props.getProperty("lts.public.cert")))
        {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(is);
            cert.checkValidity();
            _logger.info("Server certificate: " + cert.getSubjectX500Principal().getName());
        }
        catch (Exception ex)
        {
            _logger.log(Level.WARNING, "Server certificate not usable", ex);
        }

        _timer = new Timer("LTS watcher", true);
        _timer.schedule(new TimerTask()
            {
                public void run()
                {
                    _upload(false);
                }
            }, pollMsec, pollMsec);
    }

    /**
     * Stops watching; the logger has closed its files by then, so all that are left are taken.
     */
    public void stop()
    {
        _timer.cancel();
        _upload(true);
        _logger.info("Watcher stopped");
    }

    private synchronized void _upload(boolean all)
    {
        File[] files = _dataDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".csv"));
        if (files == null)
            return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < (all ? files.length : files.length - 1); i++)
            _send(files[i]);
    }

    private void _send(File file)
    {
        try
        {
            List<String> lines = Files.readAllLines(file.toPath());
            List<String> columns = new ArrayList<String>(Arrays.asList(lines.get(0).split("[,;]")));
            columns.remove("Time(msec)");
            columns.removeAll(_getSignalNames());
            long rows = lines.stream().skip(1).filter(l -> ! l.isEmpty()).count();
            if (columns.isEmpty())
            {
                Files.move(file.toPath(), new File(_goodDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                _logger.info("Stored " + file.getName() + " in dataset '" + _dataset + "': " + rows + " rows");
            }
            else
            {
                Files.move(file.toPath(), new File(_badDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                _logger.warning("Refused " + file.getName() + ": signals not defined: " + columns);
            }
        }
        catch (Exception ex)
        {
            _logger.log(Level.WARNING, "Could not take " + file.getName(), ex);
        }
    }

    private Set<String> _getSignalNames() throws IOException
    {
        Set<String> names = new HashSet<String>();
        for (String line : Files.readAllLines(_signalDefns.toPath()))
            names.add(line.split(",")[0]);
        return names;
    }
}
