/*
 * Describes a TLS socket helper: whether it is supported, whether it fits a given SSLSocket, how
 * to configure TLS with a hostname and protocol list, and how to read the selected protocol.
 */
package unnamed;

import java.io.EOFException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException;

    boolean isSupported();

    boolean matchesSocket(SSLSocket socket);

    void configureTls(SSLSocket socket, String hostname, List protocols, SocketContext context) throws EOFException, NoSuchMethodException;
}
