/*
 * Checks the update request against a local HTTP server that records each raw query string and
 * answers 200 with no body. The serial number must have 16 characters, be sent unchanged as sn,
 * and stay the same between calls. A new non-empty one must appear after the file serialNumber is
 * deleted from the working directory.
 */
package app.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class UpdateCheckerTest {

    @Test
    void updateCheckSendsTheKeptSerialNumber() throws Exception {
        // Starts with no stored serial number, so getSerialNumber has to make one.
        new File("serialNumber").delete();
        List<String> queries = new ArrayList<>();
        // Port 0 lets the system choose a free port, which the URL then reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/projects/tuner/updates.php", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String serialNumber = UpdateChecker.getSerialNumber();
            assertEquals(16, serialNumber.length());
            String url = "http://localhost:" + server.getAddress().getPort() + "/projects/tuner/updates.php";
            UpdateChecker.checkForUpdate(null, url, "Tuner", "V1.5", serialNumber, "os:Linux, duration:0:00:05");
            // The info text is form-encoded: a colon becomes %3A, a comma %2C and a space +.
            assertEquals(List.of("appName=Tuner&version=V1.5&sn=" + serialNumber + "&info=os%3ALinux%2C+duration%3A0%3A00%3A05"), queries);
            assertEquals(serialNumber, UpdateChecker.getSerialNumber());
            new File("serialNumber").delete();
            assertNotEquals("", UpdateChecker.getSerialNumber());
        } finally {
            server.stop(0);
        }
    }
}
