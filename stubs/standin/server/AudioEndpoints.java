/*
 * Stand-in for the narrated-audio server (bible-audio.example), which can't be had: every chapter
 * of the narrated Bible (audio/narrated_kjv/<book>/<chapter>.mp3) and every morning or evening
 * message (audio/devotional/...) is the one short tone of the data folder,
 * bible-audio.example/tone.mp3.
 */
package standin.server;

import java.io.File;
import java.nio.file.Files;

final class AudioEndpoints {

    static void register(StandInServer server) {
        File tone = new File(server.getDataDir(), "bible-audio.example/tone.mp3");
        StandInServer.Handler handler = request -> request.path.endsWith(".mp3")
                ? new StandInServer.Response(200, "audio/mpeg", Files.readAllBytes(tone.toPath()))
                : new StandInServer.Response(404, "text/plain", new byte[0]);
        server.register("bible-audio.example/audio/narrated_kjv/*", handler);
        server.register("bible-audio.example/audio/devotional/*", handler);
    }
}
