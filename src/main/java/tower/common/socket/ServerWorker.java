package tower.common.socket;

import java.net.Socket;

import tower.tmvc.ErrorException;

/**
 * 接收xml数据服务端数据分析、保存接口
 */
public interface ServerWorker
{
  /**
   * 进行数据分析、保存的操作
   *@param clientSocket Socket 客户端的Socket
   *@param xmlData      byte[] 客户端发送的数据数组
   *@throws ErrorException
   */
  public void doBusiness(Socket clientSocket, byte[] xmlData) throws ErrorException;
}
