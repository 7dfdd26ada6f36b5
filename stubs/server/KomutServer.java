/*
 * Stand-in for the command server that the help screen tells users to run on their PC. The real
 * one presses keys and clicks on the PC; this one only listens on TCP port 7889 of this machine,
 * takes connections one after another and prints each command line as it arrives, then a line
 * when the connection ends.
 *
 * Start it from the project's root: java stubs/server/KomutServer.java
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class KomutServer {

	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(7889, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Dinleniyor: " + server.getLocalSocketAddress());
			while (true) {
				try (Socket client = server.accept();
						BufferedReader in = new BufferedReader(
								new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
					String line;
					while ((line = in.readLine()) != null)
						System.out.println(line);
					System.out.println("Bağlantı kapandı: " + client.getRemoteSocketAddress());
				} catch (IOException e) {
					System.out.println("Bağlantı hatası: " + e.getMessage());
				}
			}
		}
	}
}
