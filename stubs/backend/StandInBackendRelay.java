// Stand-in for the C++ language backend's program (a separate program, not rebuilt here), as the protocol layer starts
// it: it connects to the frontend's protocol on the port it is given (--Port=N) and hands what crosses it, both ways, to
// the stand-in backend, which runs in the IDE's process and listens on the port its environment names
// (STANDIN_BACKEND_PORT); it tells the stand-in first which frontend port it serves. It ends when either side closes.
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class StandInBackendRelay {
  public static void main(String[] args) throws Exception {
    int frontendPort = -1;
    for (String arg : args) if (arg.startsWith("--Port=")) frontendPort = Integer.parseInt(arg.substring("--Port=".length()));
    String backendPort = System.getenv("STANDIN_BACKEND_PORT");
    if (frontendPort < 0 || backendPort == null) {
      System.err.println("stand-in backend: no --Port=N argument or no STANDIN_BACKEND_PORT in the environment");
      System.exit(2);
    }
    Socket frontend = new Socket(InetAddress.getLoopbackAddress(), frontendPort);
    Socket backend = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(backendPort));
    new DataOutputStream(backend.getOutputStream()).writeInt(frontendPort);
    System.out.println("stand-in backend: serving the frontend's protocol on port " + frontendPort);
    Thread back = new Thread(() -> pipe(backend, frontend));
    back.start();
    pipe(frontend, backend);
    back.join();
  }

  /** Copies what [from] reads to [to] until [from] closes, then closes both. */
  private static void pipe(Socket from, Socket to) {
    try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
      in.transferTo(out);
    }
    catch (Exception ignored) {
    }
    try { from.close(); to.close(); } catch (Exception ignored) { }
  }
}
