/*
 * Lets a second launch of the application hand a file name to an already running instance over a
 * loopback TCP socket. The first instance calls listenForExternalOpenRequests, which binds a fixed
 * port and serves requests on a daemon thread; later launches call openInExistingProcess. The
 * client sends three lines: the magic string, its user name and the file name. The server checks
 * the first two, asks the Listener, and replies with the magic string, its user name and "ok" or
 * "refused". The client returns true only when all three reply lines match, ending in "ok".
 */
package com.sellafen.dd.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Find/open documents within a multiple document application.
 *
 */
public class MultiDocLocator
{
   ////////////////////
   // Public Methods //
   ////////////////////

   public static void listenForExternalOpenRequests(final Listener listener)
   {
      // open server thread
      ServerSocket serverSocketTmp = null;
      try {

         // Binds only on loopback with a backlog of 100; if binding fails, no listener thread runs
         // and other launches cannot hand files over.
         serverSocketTmp = new ServerSocket(_PORT, 100, _LOCAL_HOST);
      }
      catch (Exception ex) {

         // failure, likely port already in use (the application is already running)
         return;
      }

      final ServerSocket serverSocket = serverSocketTmp;
      Thread th = new Thread() {

         public void run()
         {
            // A request must carry this process's user.name, so a launch under another account
            // gets no answer.
            String userName = System.getProperty("user.name");

            for( ; ; ) {

               PrintSocket ps = null;
               try {

                  // block waiting for request
                  Socket sock = serverSocket.accept();
                  ps = new PrintSocket(sock);
                  // Any mismatch throws, which the catch below swallows; the finally closes the
                  // socket and the loop waits for the next connection.
                  _checkLine(ps, _MAGIC);
                  _checkLine(ps, userName);

                  // read file name
                  String fileName = ps.readLine();

                  // open file if not null
                  if (fileName != null) {

                     // Only an "ok" reply makes openInExistingProcess return true.
                     if (listener.openRequest(fileName)) {

                        ps.println(_MAGIC);
                        ps.println(userName);
                        ps.println("ok");
                     }

                     // the listener refused the request
                     else {

                        ps.println(_MAGIC);
                        ps.println(userName);
                        ps.println("refused");
                     }

                     // flush and finish
                     ps.flush();

                     // wait briefly before the socket is closed
                     Thread.sleep(1000);
                  }
               }
               catch (Exception ex) {

               }
               finally {

                  // Each connection serves at most one request and is then closed.
                  if (ps != null) ps.close();
               }
            }
         }
      };

      // Daemon, so the endless accept loop does not keep the JVM alive after the other threads
      // end.
      th.setDaemon(true);
      th.start();
   }

   public static boolean openInExistingProcess(String fileName)
   {
      PrintSocket ps = null;
      try {

         // A null name is turned into an exception so it takes the same false path as any other
         // failure.
         if (fileName == null) throw new NullPointerException("Null file name");

         String userName = System.getProperty("user.name");
         int port = _PORT;

         // open connection
         Socket sock = new Socket(_LOCAL_HOST, port);
         // Rejects a connection whose remote end is not the loopback address.
         if (! sock.getInetAddress().equals(_LOCAL_HOST)) throw new Exception("bad-remote-address");

         // send the file name to the running process
         ps = new PrintSocket(sock);
         ps.println(_MAGIC);
         ps.println(userName);
         ps.println(fileName);
         ps.flush();

         // read response code
         _checkLine(ps, _MAGIC);
         _checkLine(ps, userName);
         // A "refused" reply, a closed stream or a short reply all fail here and lead to false.
         _checkLine(ps, "ok");

         return true;
      }
      catch (Exception ex) {

         // failure to connect to local server, likely because
         // we are running for the first time (not already
         // running)
         return false;
      }
      finally {

         if (ps != null) ps.close();
      }
   }

   ///////////////////////////////
   // Client-Server Low Support //
   ///////////////////////////////

   private static void _checkLine(PrintSocket ps, String expectedLine) throws Exception
   {
      String line = ps.readLine();
      // A null line, from end of stream or a read error in PrintSocket.readLine, fails the same
      // way as a wrong line.
      if ((line == null) || (! line.equals(expectedLine))) {

         throw new Exception("expected: " + expectedLine + ", found: " + line);
      }
   }

   ///////////////////////
   // Private Inner Class
   ///////////////////////

   private static class PrintSocket
   {
      ///////////////////
      // Public Methods//
      ///////////////////

      public void println(String msg)
      {
         // The writer is created lazily on the first println; write errors are swallowed, so a
         // failed send shows up only as a missing reply.
         try {

            if (_pw == null) {

               OutputStream os = _sock.getOutputStream();
               OutputStreamWriter osw = new OutputStreamWriter(os);
               _pw = new PrintWriter(osw);
            }

            _pw.println(msg);
         }
         catch (Exception ex) {

         }
      }

      public void flush()
      {
         // Needs a prior println, since _pw is only created there.
         _pw.flush();
      }

      public String readLine()
      {
         try {

            // The reader is created lazily; any read error returns null.
            if (_br == null) {

               InputStream is = _sock.getInputStream();
               InputStreamReader isr = new InputStreamReader(is);
               _br = new BufferedReader(isr);
            }

            return _br.readLine();
         }
         catch (Exception ex) {

            return null;
         }
      }

      public void close()
      {
         try {

            _sock.close();
         }
         catch (Exception ex) {
         }
      }

      //////////////////
      // Constructors //
      //////////////////

      private PrintSocket(Socket sock) throws IOException
      {
         _sock = sock;
      }

      ////////////////////
      // Instance State //
      ////////////////////

      private Socket          _sock;
      private PrintWriter     _pw;
      private BufferedReader  _br;
   }

   ///////////////
   // Constants //
   ///////////////

   private static final InetAddress _LOCAL_HOST;
   /**
    * Both sides use this fixed port, so only one process per machine can hold the listener.
    */
   private static final int _PORT = 23102;
   private static final String _MAGIC = "dd-multi-doc-locator";
   static {

      InetAddress localAddress;
      try {

         // The loopback address is built from raw bytes, so no name lookup is needed; on failure
         // the constant is null.
         localAddress = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
      }
      catch (Exception ex) {

         localAddress = null;
      }

      _LOCAL_HOST = localAddress;
   }

   ///////////////////////
   // Public Inner Class//
   ///////////////////////

   public static interface Listener
   {
      /**
       * Return true to accept the file; false is reported to the sender as refused.
       */
      public boolean openRequest(String fileName);
   }
}
