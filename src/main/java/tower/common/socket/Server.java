/*
 * Accepts TCP connections on one port and hands each accepted socket to a thread pool as a
 * ServerRunnable that shares the one worker. The pool is sized from the constructor arguments.
 * startServer blocks its caller in the accept loop. stopServer clears runFlag and closes the
 * listening socket, which makes the pending accept throw; that exception is printed, and the loop
 * then sees the cleared flag and exits.
 */
package tower.common.socket;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * 接收xml数据服务端
 */
public class Server
{
  ServerWorker worker;

  int port;

  boolean runFlag;

  PooledExecutor pooledExecutor;

  private static ServerSocket serverSocket = null;

  private static Socket socket;

  /**
   * 构造函数
   *@param worker ServerWorker 服务器逻辑实现类
   *@param port   int　服务端口号
   */
  public Server(ServerWorker worker, int port, int poolMinSize, int poolMaxSize, long keepAliveTime)
  {
    if (worker == null)
    {
      throw new NullPointerException("没有传入worker参数！");
    }
    this.worker = worker;
    this.port = port;

    pooledExecutor = new PooledExecutor();
    pooledExecutor.setMinimumPoolSize(poolMinSize);
    pooledExecutor.setMaximumPoolSize(poolMaxSize);
    pooledExecutor.setKeepAliveTime(keepAliveTime);
  }

  /**
   * 启动服务端
   * 并不断等待客户端连接
   *@throws IOException
   */
  public void startServer() throws IOException
  {
    try
    {
      serverSocket = new ServerSocket(port);
      System.out.print("在" + port + "端口等待");
    }
    catch (SocketException e)
    {
      System.out.println("端口号被占用!" + e);
      throw e;
    }
    catch (IOException e)
    {
      throw e;
    }
    this.runFlag = true;
    while (runFlag)
    {
      try
      {
        socket = serverSocket.accept();
        ServerRunnable serverRunnable = new ServerRunnable(socket, worker);
        pooledExecutor.execute(serverRunnable);
      }
      catch (Exception e)
      {
        System.out.println(e);
      }
    }
  }

  /**
   * 关闭服务端
   * @throws IOException
   */
  public void stopServer() throws IOException
  {
    // Requires startServer to have created the listening socket first.
    this.runFlag = false;
    serverSocket.close();
  }

  public static void main(String arg[]) throws SocketException
  {

  }
}
