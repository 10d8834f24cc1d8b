package com.selmera.connector;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.selmera.wifi.StopwatchTimer;
import com.selmera.wifi.WifiController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Keeps a TCP connection to host on port 9090, reconnecting forever, and passes each block it
 * reads to the listener on a separate handler thread.
 */
public final class TcpClient
 implements Handler.Callback, Runnable
{
  private BusListener callback;
  private Context context;
  private String host;
  private OutputStream outputStream;
  private int port;
  private WifiController wifiController;
  private Handler workerHandler;
  private StopwatchTimer stopwatch;
  private final int bufferSize;
  private boolean stopped = false;
  private String threadName = "NativeDaemonConnector";
  private Object writeLock = new Object();

  public TcpClient(BusListener callback, String host, Context context)
  {
    this.bufferSize = 64;
    this.context = context;
    this.callback = callback;
    this.host = host;
    this.port = 9090;
    this.stopwatch = StopwatchTimer.getInstance();
    this.wifiController = WifiController.getInstance(context);
  }

  // Reads blocks from the socket until it closes and hands each one to the callback thread
  private void connectAndRead()
    throws IOException
  {
    Socket socket = null;
    try
    {
      socket = new Socket(this.host, this.port);
      InputStream inputStream = socket.getInputStream();
      this.outputStream = socket.getOutputStream();
      BusListener listener = this.callback;
      byte[] buffer = new byte[64];
      int received;
      // The loop ends when the peer closes the stream or the thread is interrupted; a block that
      // arrives after the interrupt is dropped. Read errors propagate to run, which retries.
      while ((received = inputStream.read(buffer)) >= 0 && !Thread.currentThread().isInterrupted())
      {
        try
        {
          // The SSID is read for every block, so each message records the network at the moment it
          // was received.
          String ssid = this.wifiController.getCurrentSsid();
          ConnectorMessage message = new ConnectorMessage(this, ssid, java.util.Arrays.copyOf(buffer, received));
          this.workerHandler.sendMessage(this.workerHandler.obtainMessage(0, message));
        }
        catch (NumberFormatException ignored)
        {
        }
      }
    }
    finally
    {
      // The stream is closed and nulled under writeLock, so getOutputStream returns null once the
      // connection is gone.
      synchronized (this.writeLock)
      {
        if (this.outputStream != null)
        {
          try
          {
            this.outputStream.close();
          }
          catch (IOException ignored)
          {
          }
          this.outputStream = null;
        }
      }
      if (socket != null)
      {
        try
        {
          socket.close();
        }
        catch (IOException ignored)
        {
        }
      }
    }
  }

  public static void init()
  {
  }

  public final OutputStream getOutputStream()
  {
    return this.outputStream;
  }

  /**
   * Runs on the CallbackHandler thread. Listener exceptions are dropped so one bad reply cannot
   * stop that thread; returning true marks the message handled.
   */
  @Override
  public final boolean handleMessage(Message message)
  {
    ConnectorMessage connectorMessage = (ConnectorMessage)message.obj;
    try
    {
      this.callback.handleReply(connectorMessage.data, connectorMessage.message);
    }
    catch (Exception ignored)
    {
    }
    return true;
  }

  /**
   * Returns once its thread is interrupted, so it must run on its own thread. The handler thread
   * is created before the first connect because connectAndRead posts to workerHandler.
   */
  @Override
  public final void run()
  {
    HandlerThread handlerThread = new HandlerThread(String.valueOf(this.threadName) + ".CallbackHandler");
    handlerThread.start();
    this.workerHandler = new Handler(handlerThread.getLooper(), this);
    while (!Thread.currentThread().isInterrupted())
      try
      {
        connectAndRead();
      }
      catch (Exception exception)
      {
        // Waits 200 ms after a failed connect or read; a clean close by the peer reconnects at
        // once.
        SystemClock.sleep(200L);
      }
  }
}
